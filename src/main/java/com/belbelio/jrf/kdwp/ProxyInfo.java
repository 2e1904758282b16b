/*
 * Native hooks for the link to the debugger proxy: a method index base, a connection query that
 * Debugger.run polls, and a ready signal.
 */
package com.belbelio.jrf.kdwp;

public class ProxyInfo {
// ------------------------ INTERFACE ------------------------
    public static native void setMethodIndexBase(int baseValue);

    public static native boolean isConnected();
    public static native void setVMDebugReady();
// ------------------------ END INTERFACE ------------------------

    private ProxyInfo() {}
}
