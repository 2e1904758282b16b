/*
 * Registers event requests over a KdwpClient and makes the VM report events. It does so by
 * starting and ending debuggee threads, loading a class, calling VMEventManager directly and
 * exiting. Each composite Event packet is then checked field by field. next takes packets queued
 * while replies were awaited before reading new ones, so events keep their arrival order. The step
 * test also checks the command set 128 exchange, in which the agent asks for stepping info and
 * DbgInfo stores the client's answer. Timeouts bound tests that would otherwise block on a read.
 */
package com.belbelio.ott.debugger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.belbelio.ott.debugger.KdwpClient.Body;
import com.belbelio.ott.debugger.KdwpClient.Packet;
import firmware.com.belbelio.jrf.data.AppInfo;
import firmware.com.belbelio.jrf.events.VMEventManager;
import firmware.com.belbelio.jrf.kdwp.DbgInfo;
import firmware.com.belbelio.jrf.kdwp.IDTable;
import firmware.com.belbelio.jrf.kdwp.ProxyInfo;

/** The VM's events reach the client as composite packets, and the step-info exchange. */
public class VMEventsTest {

    private static int set(KdwpClient c, Body request) throws Exception {
        // Assumes the request is accepted and returns the request ID from the reply.
        return c.send(15, 1, request.bytes()).readInt();
    }

    /** The next event packet: a composite of one event of the kind, read up to its request ID. */
    private static Packet next(KdwpClient c, int policy, int kind) throws Exception {
        Packet p = c.events.isEmpty() ? c.read() : c.events.remove(0);
        // The code is set << 8 | cmd for set 64 command 100, followed by the suspend policy, an
        // event count of 1 and the event kind.
        assertEquals(64 << 8 | 100, p.code);
        assertEquals(policy + " 1 " + kind, p.readByte() + " " + p.readInt() + " " + p.readByte());
        return p;
    }

    private static String location(Packet p) throws Exception {
        // A location as its tag, class ID, method ID and long index.
        return p.readByte() + " " + p.readInt() + " " + p.readInt() + " " + p.readLong();
    }

    private static Thread thread(String name) {
        for (Thread t : AppInfo.threadsOf(DbgInfo.DEBUGGEE_APP_ID)) {
            if (t.getName().equals(name)) return t;
        }
        throw new IllegalArgumentException(name);
    }

    @Test(timeout = 20000)
    public void reportsWhatTheVMSeesOfTheDebuggee() throws Exception {
        KdwpClient c = new KdwpClient();
        // Thread IDs are taken up front to compare with the death events read after exit.
        int main = IDTable.objectID(DbgInfo.debuggeeMainThread());
        int worker = IDTable.objectID(thread("worker")), ticker = IDTable.objectID(thread("ticker"));
        int midlet;
        Packet p;
        try {
            int start = set(c, new Body().b(6).b(0).i(0));
            int death = set(c, new Body().b(7).b(0).i(0));
            int prepare = set(c, new Body().b(8).b(0).i(1).b(5).s("java.util.zip.CRC*"));
            midlet = set(c, new Body().b(100).b(0).i(0));
            // Kind 90 arrives first, with request ID 0 and the main thread.
            p = next(c, 0, 90);
            assertEquals("0 " + main, p.readInt() + " " + p.readInt());

            // the debuggee starts a thread, which ends when let go
            CountDownLatch release = new CountDownLatch(1);
            // Made in the debuggee group so its start and death are reported; the latch keeps it
            // alive until the start event has been read.
            Thread late = new Thread(DbgInfo.debuggeeGroup(), () -> {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // ends
                }
            }, "late");
            late.start();
            p = next(c, 0, 6);
            assertEquals(start + " " + IDTable.objectID(late), p.readInt() + " " + p.readInt());
            release.countDown();
            late.join();
            p = next(c, 0, 7);
            assertEquals(death + " " + IDTable.objectID(late), p.readInt() + " " + p.readInt());

            // the debuggee loads a class the request's pattern matches
            Class prepared = Class.forName("java.util.zip.CRC32", false, DbgInfo.debuggeeLoader());
            p = next(c, 0, 8);
            assertEquals(prepare + " " + main + " 1 " + IDTable.classID(prepared) + " Ljava/util/zip/CRC32;",
                    p.readInt() + " " + p.readInt() + " " + p.readByte() + " " + p.readInt() + " " + p.str());
        } finally {
            c.exit();
        }
        // the debuggee's death: its threads', the MIDlet's, the VM's
        p = next(c, 0, 7);
        p.readInt();
        assertEquals(worker, p.readInt());
        p = next(c, 0, 7);
        p.readInt();
        assertEquals(ticker, p.readInt());
        p = next(c, 0, 100);
        assertEquals(midlet + " DebuggeeMIDlet", p.readInt() + " " + p.str());
        assertEquals(0, next(c, 0, 99).readInt());
    }

    @Test(timeout = 20000)
    public void reportsHitsStepsAndExceptionsTheVMPosts() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            Class debuggee = Class.forName("example.debuggee.DebuggeeMIDlet", false, DbgInfo.debuggeeLoader());
            int cls = c.classID("Lexample/debuggee/DebuggeeMIDlet;");
            int m = ProxyInfo.methodIndexBase();
            Thread worker = thread("worker");
            int workerID = IDTable.objectID(worker);
            // A breakpoint at index 7 with policy 2, one at index 9 with count 2, and a request
            // for caught RuntimeExceptions.
            int bp = set(c, new Body().b(2).b(2).i(1).b(7).b(1).i(cls).i(m).l(7));
            int counted = set(c, new Body().b(2).b(0).i(2).b(7).b(1).i(cls).i(m).l(9).b(1).i(2));
            int caught = set(c, new Body().b(4).b(0).i(1).b(8).i(IDTable.classID(RuntimeException.class)).b(1).b(0));
            // The VM start event is consumed before any hit.
            next(c, 0, 90);

            // the counted breakpoint lets its second hit through, then expires
            VMEventManager.breakpointHit(worker, debuggee, m, 9);
            VMEventManager.breakpointHit(worker, debuggee, m, 7);
            Packet p = next(c, 2, 2);
            assertEquals(bp + " " + workerID + " 1 " + cls + " " + m + " 7", p.readInt() + " " + p.readInt() + " " + location(p));
            assertEquals(1, c.send(11, 12, new Body().i(workerID).bytes()).readInt());
            VMEventManager.breakpointHit(worker, debuggee, m, 9);
            VMEventManager.breakpointHit(worker, debuggee, m, 9);
            assertEquals(counted, next(c, 0, 2).readInt());

            // step: the VM asks for stepping info at the thread's place (128/3), the client answers (128/2)
            int step = set(c, new Body().b(1).b(1).i(1).b(10).i(workerID).i(0).i(1));
            // Read raw because its code is 128/3, not the composite event next expects; it carries
            // the step ID and the worker's top frame location.
            p = c.events.isEmpty() ? c.read() : c.events.remove(0);
            assertEquals(128 << 8 | 3, p.code);
            // Top frame: the count, frame ID and tag are skipped, then the class, method and index
            // must match the query.
            Packet frame = c.send(11, 6, new Body().i(workerID).i(0).i(1).bytes());
            frame.readInt();
            frame.readInt();
            frame.readByte();
            assertEquals(step + " " + frame.readInt() + " " + frame.readInt() + " " + frame.readLong(),
                    p.readInt() + " " + p.readInt() + " " + p.readInt() + " " + p.readLong());
            // The step ID and the answer's three longs are recorded in DbgInfo.lastSteppingSetup.
            assertEquals(0, c.send(128, 2, new Body().i(step).l(5).l(6).l(7).bytes()).code);
            assertArrayEquals(new long[] { step, 5, 6, 7 }, DbgInfo.lastSteppingSetup());
            // Reported with policy 1 at index 8.
            VMEventManager.stepDone(worker, debuggee, m, 8);
            p = next(c, 1, 1);
            assertEquals(step + " " + workerID + " 1 " + cls + " " + m + " 8", p.readInt() + " " + p.readInt() + " " + location(p));

            // only the caught exception matches the request
            VMEventManager.exceptionThrown(worker, new IllegalStateException(), debuggee, m, 3, null, 0, 0);
            IllegalStateException thrown = new IllegalStateException();
            VMEventManager.exceptionThrown(worker, thrown, debuggee, m, 4, debuggee, m, 5);
            p = next(c, 0, 4);
            // 76 is the tag 'L' read as a byte; it is followed by the exception's object ID and
            // the catch location at index 5.
            assertEquals(caught + " " + workerID + " 1 " + cls + " " + m + " 4 76 " + IDTable.objectID(thrown) + " 1 " + cls + " " + m + " 5",
                    p.readInt() + " " + p.readInt() + " " + location(p) + " " + p.readByte() + " " + p.readInt() + " " + location(p));
        } finally {
            c.exit();
        }
    }
}
