/*
 * Sends EventRequest Set bodies and checks what EventRequest records for each, or the error a bad
 * body gets. A body is the kind, the suspend policy and a modifier count, then each modifier's
 * kind and its data. The first test sets one request of each kind and inspects the stored
 * modifiers. It then clears one request by ID and then all breakpoints. The second test sends
 * bodies the agent must refuse.
 */
package com.belbelio.ott.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belbelio.ott.debugger.KdwpClient.Body;
import firmware.com.belbelio.jrf.data.AppInfo;
import firmware.com.belbelio.jrf.events.EventModifier.Modifier;
import firmware.com.belbelio.jrf.events.EventRequest;
import firmware.com.belbelio.jrf.kdwp.DbgInfo;
import firmware.com.belbelio.jrf.kdwp.IDTable;
import firmware.com.belbelio.jrf.kdwp.ProxyInfo;

/** Event requests set, cleared and refused through the EventRequest commands. */
public class EventRequestsTest {

    /** Sets a request; the reply's error, or its request ID as the VM recorded it. */
    private static int set(KdwpClient c, Body request) throws Exception {
        KdwpClient.Packet p = c.send(15, 1, request.bytes());
        // Errors come back negated, so -103 means the reply's error was 103; otherwise the int
        // read is the request ID.
        return p.code != 0 ? -p.code : p.readInt();
    }

    /**
     * Kinds of a stored request's modifiers, space separated; trim drops the trailing space, so a
     * request with none gives the empty string.
     */
    private static String modifierKinds(int requestID) {
        StringBuilder s = new StringBuilder();
        for (Modifier m : EventRequest.requestOf(requestID).modifiers) s.append(m.kind).append(' ');
        return s.toString().trim();
    }

    @Test(timeout = 20000)
    public void setsEachKindAndModifierThenClears() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID("Lexample/debuggee/DebuggeeMIDlet;");
            int m = ProxyInfo.methodIndexBase();
            int thread = IDTable.objectID(AppInfo.threadsOf(DbgInfo.DEBUGGEE_APP_ID)[0]);
            int error = IDTable.classID(RuntimeException.class);
            // Kind 2, policy 2, three modifiers: location (tag 1, class, base method, index 4),
            // class, and count 2; read back below as 2 2 7 4 1.
            int bp = set(c, new Body().b(2).b(2).i(3).b(7).b(1).i(cls).i(m).l(4).b(4).i(cls).b(1).i(2));
            // Step on the debuggee's first thread with size 0 and depth 1.
            int step = set(c, new Body().b(1).b(1).i(1).b(10).i(thread).i(0).i(1));
            // Exception request limited to RuntimeException, with caught 1 and uncaught 0.
            int exception = set(c, new Body().b(4).b(0).i(1).b(8).i(error).b(1).b(0));
            int prepare = set(c, new Body().b(8).b(1).i(1).b(5).s("example.*"));
            // Conditional, ThreadOnly, ClassExclude, FieldOnly and InstanceOnly are read and skipped.
            int start = set(c, new Body().b(6).b(0).i(5).b(2).i(1).b(3).i(thread).b(6).s("java.*").b(9).i(1).i(2).b(11).i(3));
            int death = set(c, new Body().b(7).b(0).i(0));
            int midlet = set(c, new Body().b(100).b(0).i(0));
            int unload = set(c, new Body().b(9).b(0).i(0));

            EventRequest.Request r = EventRequest.requestOf(bp);
            assertEquals("2 2 7 4 1", r.kind + " " + r.suspendPolicy + " " + modifierKinds(bp));
            assertTrue(r.active && r.installed);
            Modifier at = r.modifiers.get(0);
            // The location modifier keeps the class, the method and index 4; the third modifier
            // keeps count 2.
            assertEquals(cls + " " + m + " 4 2", at.classID + " " + at.methodID + " " + at.offset + " " + r.modifiers.get(2).count);
            Modifier stepping = EventRequest.requestOf(step).modifiers.get(0);
            assertEquals("10 " + thread + " 0 1", stepping.kind + " " + stepping.threadID + " " + stepping.stepSize + " " + stepping.stepDepth);
            Modifier only = EventRequest.requestOf(exception).modifiers.get(0);
            assertEquals("8 " + error + " true false", only.kind + " " + only.classID + " " + only.caught + " " + only.uncaught);
            assertEquals("example.*", EventRequest.requestOf(prepare).modifiers.get(0).classPattern);
            // All five modifiers of the thread start request were skipped, so none are stored.
            assertEquals("", modifierKinds(start));
            assertEquals("7 100 9", EventRequest.requestOf(death).kind + " " + EventRequest.requestOf(midlet).kind
                    + " " + EventRequest.requestOf(unload).kind);

            // Clearing by kind 8 and ID removes only that request.
            assertEquals(0, c.send(15, 2, new Body().b(8).i(prepare).bytes()).code);
            assertNull(EventRequest.requestOf(prepare));
            // Clearing all breakpoints drops the breakpoint request but leaves the step active.
            assertEquals(0, c.send(15, 3).code);
            assertNull(EventRequest.requestOf(bp));
            assertTrue(EventRequest.requestOf(step).active);
        } finally {
            c.exit();
        }
    }

    @Test(timeout = 20000)
    public void refusesBadKindsPoliciesAndModifiers() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID("Lexample/debuggee/DebuggeeMIDlet;");
            int m = ProxyInfo.methodIndexBase();
            // The debuggee's main thread, used below as a thread that is not live.
            int dead = IDTable.objectID(DbgInfo.debuggeeMainThread());
            // kinds: accepted by the parser but with no request (102), out of range (102), 3 (103)
            assertEquals(-102, set(c, new Body().b(5).b(0).i(0)));
            assertEquals(-102, set(c, new Body().b(50).b(0).i(0)));
            assertEquals(-103, set(c, new Body().b(3).b(0).i(0)));
            // policies: out of range; not 0 for thread death, MIDlet death, uncaught-only exceptions
            assertEquals(-103, set(c, new Body().b(6).b(3).i(0)));
            assertEquals(-99, set(c, new Body().b(7).b(1).i(0)));
            assertEquals(-99, set(c, new Body().b(100).b(2).i(0)));
            assertEquals(-99, set(c, new Body().b(4).b(1).i(1).b(8).i(0).b(0).b(1)));
            // modifiers: unknown kind, negative count, unknown class, location without a class,
            // a breakpoint with no location to install at, a bad step depth
            assertEquals(-103, set(c, new Body().b(6).b(0).i(1).b(12)));
            assertEquals(-103, set(c, new Body().b(6).b(0).i(1).b(1).i(-1)));
            assertEquals(-103, set(c, new Body().b(8).b(0).i(1).b(4).i(99999)));
            assertEquals(-103, set(c, new Body().b(2).b(0).i(1).b(7).b(1).i(0).i(m).l(0)));
            assertEquals(-103, set(c, new Body().b(2).b(0).i(1).b(4).i(cls)));
            // Depth 3 draws 103 rather than the 10 the same thread gets with depth 0 below.
            assertEquals(-103, set(c, new Body().b(1).b(0).i(1).b(10).i(dead).i(0).i(3)));
            // a step needs a Step modifier on a live thread
            assertEquals(-10, set(c, new Body().b(1).b(0).i(0)));
            assertEquals(-10, set(c, new Body().b(1).b(0).i(1).b(10).i(0).i(0).i(0)));
            assertEquals(-10, set(c, new Body().b(1).b(0).i(1).b(10).i(dead).i(0).i(0)));
        } finally {
            c.exit();
        }
    }
}
