/*
 * Stand-in for the handset firmware: the debuggee's threads behind
 * com.belbelio.jrf.data.ThreadInfo. A debug-suspend count is kept per thread; the first suspend
 * really stops the thread (Thread.suspend) and keeps a copy of its stack for StackFrameInfo, the
 * last resume lets it run on and drops that copy. Status comes from the real thread.
 */
package firmware.com.belbelio.jrf.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import firmware.com.belbelio.jrf.kdwp.DbgInfo;

public class ThreadInfo {
    private static final Map<Thread, Integer> counts = new HashMap<>();
    /** The stack of each debug-suspended thread, top frame first. */
    static final Map<Thread, StackTraceElement[]> stacks = new HashMap<>();
    /** Slot words and references of each debug-suspended thread's frames. */
    static final Map<Thread, Map<Long, Object>> slots = new HashMap<>();

    public static boolean isMainThread(Thread t, int appID) {
        return appID == DbgInfo.DEBUGGEE_APP_ID && t == DbgInfo.debuggeeMainThread();
    }

    public static boolean isThreadValid(Thread thread, int appID) {
        return appID == DbgInfo.DEBUGGEE_APP_ID && thread != null
                && thread.getThreadGroup() == DbgInfo.debuggeeGroup();
    }

    public static boolean isThreadDead(Thread thread) {
        return thread.getState() == Thread.State.TERMINATED;
    }

    public static synchronized boolean isThreadDebugSuspended(Thread thread) {
        return debugSuspendCountOf(thread) > 0;
    }

    /**
     * Suspends outside the table's lock, since a thread may suspend itself (an event with a
     * suspend policy); its own stack is copied first, without the stand-in's frames.
     */
    @SuppressWarnings("removal")
    public static void debugSuspendThread(Thread thread, int appID) {
        synchronized (ThreadInfo.class) {
            int n = debugSuspendCountOf(thread);
            counts.put(thread, n + 1);
            if (n > 0) return;
            slots.put(thread, new HashMap<>());
        }
        if (thread == Thread.currentThread()) {
            StackTraceElement[] s = thread.getStackTrace();
            int top = 0;
            while (top < s.length && (s[top].getClassName().startsWith("firmware.")
                    || s[top].getClassName().equals("java.lang.Thread"))) top++;
            keepStack(thread, Arrays.copyOfRange(s, top, s.length));
            thread.suspend();
        } else {
            thread.suspend();
            keepStack(thread, thread.getStackTrace());
        }
    }

    private static synchronized void keepStack(Thread thread, StackTraceElement[] s) {
        stacks.put(thread, s);
    }

    @SuppressWarnings("removal")
    public static void debugResumeThread(Thread thread, int appID) {
        synchronized (ThreadInfo.class) {
            int n = debugSuspendCountOf(thread);
            if (n == 0) return;
            if (n > 1) {
                counts.put(thread, n - 1);
                return;
            }
            counts.remove(thread);
            stacks.remove(thread);
            slots.remove(thread);
        }
        thread.resume();
    }

    /** JDWP thread status: 0 zombie, 1 running, 2 sleeping, 3 monitor, 4 wait. */
    public static int JDWPStatusOf(Thread thread) {
        switch (thread.getState()) {
            case TERMINATED: return 0;
            case BLOCKED: return 3;
            case WAITING: return 4;
            case TIMED_WAITING:
                StackTraceElement[] s = thread.getStackTrace();
                return s.length > 0 && s[0].getClassName().equals("java.lang.Thread")
                        && s[0].getMethodName().equals("sleep") ? 2 : 4;
            default: return 1;
        }
    }

    public static synchronized int JDWPSuspendStatusOf(Thread thread) {
        return isThreadDebugSuspended(thread) ? 1 : 0;
    }

    public static synchronized int debugSuspendCountOf(Thread thread) {
        Integer n = counts.get(thread);
        return n == null ? 0 : n;
    }
}
