/*
 * Static native thread queries and debug controls: main-thread and validity tests within an app,
 * dead and suspended state, JDWP status codes, suspend count, and debug suspend and resume; the
 * private constructor prevents instances.
 */
package com.belbelio.jrf.data;

public class ThreadInfo {
    public static native boolean isMainThread(Thread t, int appID);

    public static native boolean isThreadValid(Thread thread, int appID);

    public static native boolean isThreadDead(Thread thread);

    public static native boolean isThreadDebugSuspended(Thread thread);

    public static native void debugSuspendThread(Thread thread, int appID);

    public static native void debugResumeThread(Thread thread, int appID);

    public static native int JDWPStatusOf(Thread thread);

    public static native int JDWPSuspendStatusOf(Thread thread);

    public static native int debugSuspendCountOf(Thread thread);

    private ThreadInfo() {
    }
}
