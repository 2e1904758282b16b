/*
 * Static native entry points for the debugger runtime: debugger setup and teardown, stepping
 * setup, the debuggee's and this application's IDs, a debuggee-death query and the ROM classes.
 */
package com.belbelio.jrf.kdwp;

public class DbgInfo {
// ------------------------ INTERFACE ------------------------
    public static native void initDebugger();
    public static native void freeDebuggerMemory();
    public static native void setupStepping(int requestID, long offset, long duplicateOffset, long postDuplicateOffset);
    public static native int debuggeeAppID();
    public static native boolean isDebuggeeAppDead();
    public static native Class[] romClasses();
    public static native int thisAppID();

// ------------------------ END INTERFACE ------------------------

    private DbgInfo() {}
}
