/*
 * Stand-in for the handset firmware: the VM's event queue behind
 * com.belbelio.jrf.events.VMEventManager. A queue of composite events (arrays of event handles,
 * see VMEvent). vmEventAvailable, called on every pass of the agent's loop, first looks at the
 * debuggee as a VM would see it: VM start for each new debuggee; thread start and death in its
 * thread group and class prepare among the classes it has loaded, for the active requests of those
 * kinds; on its death the death of its threads, MIDlet death and VM death. Events a desktop VM
 * cannot see (a breakpoint hit, a step done, an exception) are posted by breakpointHit, stepDone
 * and exceptionThrown, which a test calls as the VM would. An event fires for each active request
 * of its kind whose modifiers all match, with that request's ID and suspend policy; policy 1
 * suspends the event thread, 2 the whole debuggee.
 */
package firmware.com.belbelio.jrf.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import firmware.com.belbelio.jrf.data.AppInfo;
import firmware.com.belbelio.jrf.data.ClassInfo;
import firmware.com.belbelio.jrf.data.StackFrameInfo;
import firmware.com.belbelio.jrf.data.ThreadInfo;
import firmware.com.belbelio.jrf.kdwp.DbgInfo;
import firmware.com.belbelio.jrf.kdwp.IDTable;

public class VMEventManager {
    private static final Queue<int[]> queue = new ConcurrentLinkedQueue<>();
    /** The debuggee last seen, whether its death was reported, its live threads last seen. */
    private static ThreadGroup debuggee;
    private static boolean dead;
    private static Set<Thread> threads = new LinkedHashSet<>();
    /** Its loaded classes last seen, while a class prepare request is active (else null). */
    private static Set<Class> classes;

    public static synchronized boolean vmEventAvailable() {
        ThreadGroup g = DbgInfo.debuggeeGroup();
        if (g != debuggee) {
            debuggee = g;
            dead = false;
            threads = liveThreads();
            VMEvent.Event start = new VMEvent.Event((byte) 90, 0, (byte) 0);
            start.threadID = IDTable.objectID(DbgInfo.debuggeeMainThread());
            queue.add(new int[] { VMEvent.store(start) });
        }
        if (debuggee != null && !dead) {
            if (DbgInfo.isDebuggeeAppDead()) {
                die();
            } else {
                watchThreads();
                watchClasses();
            }
        }
        return !queue.isEmpty();
    }

    public static int[] getNextCompositeEventIDs() {
        return queue.poll();
    }

    // ---- for tests: what only the handset's VM sees ----

    /** A thread reached a code location (class, method index, offset). */
    public static synchronized void breakpointHit(Thread thread, Class type, int methodIndex, long offset) {
        post((byte) 2, thread, type, null, false, location(thread, type, methodIndex, offset));
    }

    /** A stepping thread reached the end of its step. */
    public static synchronized void stepDone(Thread thread, Class type, int methodIndex, long offset) {
        post((byte) 1, thread, type, null, false, location(thread, type, methodIndex, offset));
    }

    /** A thread threw an exception at a location; catchType null means nothing catches it. */
    public static synchronized void exceptionThrown(Thread thread, Throwable exception, Class type, int methodIndex,
            long offset, Class catchType, int catchMethodIndex, long catchOffset) {
        VMEvent.Event e = location(thread, type, methodIndex, offset);
        e.objectID = IDTable.objectID(exception);
        if (catchType != null) {
            e.catchTag = tagOf(catchType);
            e.catchClassID = IDTable.classID(catchType);
            e.catchMethodID = catchMethodIndex;
            e.catchOffset = catchOffset;
        }
        post((byte) 4, thread, type, exception, catchType != null, e);
    }

    // ---- for the other event stand-ins ----

    /** setActive: the request takes part from now on; a Count modifier starts counting. */
    static synchronized void activate(EventRequest.Request r) {
        for (EventModifier.Modifier m : r.modifiers) {
            if (m.kind == 1) r.countLeft = m.count;
        }
        r.active = true;
        if (r.kind == 8 && classes == null) classes = loadedClasses();
    }

    /** A step request wants the stepping thread's place: its top frame if it is suspended. */
    static synchronized void needSteppingInfo(int threadID, int requestID) {
        EventRequest.Request r = EventRequest.request(requestID);
        VMEvent.Event e = new VMEvent.Event((byte) 5, requestID, r.suspendPolicy);
        e.stepEventID = requestID;
        Thread thread = (Thread) IDTable.objectFromID(threadID);
        if (StackFrameInfo.workFrameCount(thread) > 0) {
            Class[] type = new Class[1];
            int[] method = new int[1], offset = new int[1];
            StackFrameInfo.copyMethodsClass(thread, 0, 1, type, 0);
            StackFrameInfo.copyMethodsIndex(thread, 0, 1, method, 0);
            StackFrameInfo.copyMethodsOffset(thread, 0, 1, offset, 0);
            e.classID = IDTable.classID(type[0]);
            e.methodID = method[0];
            e.offset = offset[0];
        }
        queue.add(new int[] { VMEvent.store(e) });
    }

    // ---- the VM's side ----

    private static Set<Thread> liveThreads() {
        Thread[] live = debuggee == null ? new Thread[0] : AppInfo.threadsOf(DbgInfo.DEBUGGEE_APP_ID);
        return new LinkedHashSet<>(Arrays.asList(live));
    }

    private static void watchThreads() {
        Set<Thread> now = liveThreads();
        for (Thread t : now) {
            if (!threads.contains(t)) post((byte) 6, t, null, null, false, thread(t));
        }
        for (Thread t : threads) {
            if (!now.contains(t)) post((byte) 7, t, null, null, false, thread(t));
        }
        threads = now;
    }

    private static void watchClasses() {
        if (classes == null) return;
        if (!anyActive((byte) 8)) {
            classes = null;
            return;
        }
        Thread main = DbgInfo.debuggeeMainThread();
        for (Class c : loadedClasses()) {
            if (!classes.add(c)) continue;
            VMEvent.Event e = thread(main);
            e.refTypeTag = tagOf(c);
            e.refTypeID = IDTable.classID(c);
            e.signature = c.isArray() ? c.getName().replace('.', '/') : "L" + c.getName().replace('.', '/') + ";";
            e.status = ClassInfo.JDWPStatusOf(c, DbgInfo.DEBUGGEE_APP_ID);
            post((byte) 8, main, c, null, false, e);
        }
    }

    /** Its threads end with it; then MIDlet death, VM death, and its requests go. */
    private static void die() {
        dead = true;
        for (Thread t : threads) post((byte) 7, t, null, null, false, thread(t));
        threads = new LinkedHashSet<>();
        VMEvent.Event midlet = new VMEvent.Event((byte) 100, 0, (byte) 0);
        midlet.midletName = DbgInfo.debuggeeName();
        post((byte) 100, null, null, null, false, midlet);
        queue.add(new int[] { VMEvent.store(new VMEvent.Event((byte) 99, 0, (byte) 0)) });
        EventRequest.requests.clear();
        classes = null;
    }

    private static Set<Class> loadedClasses() {
        return new HashSet<>(Arrays.asList(AppInfo.loadedClassesOf(DbgInfo.DEBUGGEE_APP_ID)));
    }

    private static boolean anyActive(byte kind) {
        for (EventRequest.Request r : EventRequest.requests.values()) {
            if (r.active && r.kind == kind) return true;
        }
        return false;
    }

    /**
     * One event of the kind for each active request it matches, copied from the template, queued
     * as one composite; then the largest suspend policy among them is applied.
     */
    private static void post(byte kind, Thread thread, Class type, Throwable exception, boolean caught,
            VMEvent.Event template) {
        List<Integer> handles = new ArrayList<>();
        int policy = 0;
        for (Map.Entry<Integer, EventRequest.Request> entry : EventRequest.requests.entrySet()) {
            EventRequest.Request r = entry.getValue();
            if (!r.active || r.kind != kind || !matches(r, thread, type, template, exception, caught)) continue;
            VMEvent.Event e = template.copy();
            e.kind = kind;
            e.requestID = entry.getKey();
            e.suspendPolicy = r.suspendPolicy;
            handles.add(VMEvent.store(e));
            policy = Math.max(policy, r.suspendPolicy);
        }
        if (handles.isEmpty()) return;
        int[] composite = new int[handles.size()];
        for (int i = 0; i < composite.length; i++) composite[i] = handles.get(i);
        queue.add(composite);
        if (policy == 1 && thread != null) ThreadInfo.debugSuspendThread(thread, DbgInfo.DEBUGGEE_APP_ID);
        if (policy == 2) AppInfo.suspendDebugApp(DbgInfo.DEBUGGEE_APP_ID);
    }

    /** Every modifier must hold; a Count modifier, checked last, lets its n-th match through and expires. */
    private static boolean matches(EventRequest.Request r, Thread thread, Class type, VMEvent.Event at,
            Throwable exception, boolean caught) {
        for (EventModifier.Modifier m : r.modifiers) {
            switch (m.kind) {
                case 4:
                    if (type == null || (m.classID != 0
                            && !IDTable.classFromID(m.classID).isAssignableFrom(type))) return false;
                    break;
                case 5:
                    if (type == null || !nameMatches(type.getName(), m.classPattern)) return false;
                    break;
                case 7:
                    if (m.classID != at.classID || m.methodID != at.methodID || m.offset != at.offset) return false;
                    break;
                case 8:
                    if (exception == null || (m.classID != 0 && !IDTable.classFromID(m.classID).isInstance(exception))
                            || !(caught ? m.caught : m.uncaught)) return false;
                    break;
                case 10:
                    if (thread == null || IDTable.objectFromID(m.threadID) != thread) return false;
                    break;
                default:
                    break;
            }
        }
        if (r.countLeft >= 0) {
            if (--r.countLeft > 0) return false;
            r.active = false;
        }
        return true;
    }

    /** JDWP class patterns: an exact name, or one '*' at the start or the end. */
    private static boolean nameMatches(String name, String pattern) {
        if (pattern.startsWith("*")) return name.endsWith(pattern.substring(1));
        if (pattern.endsWith("*")) return name.startsWith(pattern.substring(0, pattern.length() - 1));
        return name.equals(pattern);
    }

    private static VMEvent.Event thread(Thread t) {
        VMEvent.Event e = new VMEvent.Event((byte) 0, 0, (byte) 0);
        e.threadID = IDTable.objectID(t);
        return e;
    }

    private static VMEvent.Event location(Thread t, Class type, int methodIndex, long offset) {
        VMEvent.Event e = thread(t);
        e.tag = tagOf(type);
        e.classID = IDTable.classID(type);
        e.methodID = methodIndex;
        e.offset = offset;
        return e;
    }

    private static byte tagOf(Class c) {
        return (byte) (c.isArray() ? 3 : c.isInterface() ? 2 : 1);
    }
}
