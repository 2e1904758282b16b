/*
 * Stand-in for the handset firmware: the proxy link behind com.belbelio.jrf.kdwp.ProxyInfo. The
 * link is the pair of streams the host hands to the agent; the host may mark it down.
 */
package firmware.com.belbelio.jrf.kdwp;

public class ProxyInfo {
    private static volatile boolean connected = true;
    private static volatile int methodIndexBase;
    private static volatile boolean debugReady;

    public static void setMethodIndexBase(int baseValue) {
        methodIndexBase = baseValue;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setVMDebugReady() {
        debugReady = true;
    }

    // ---- for the other stand-ins, tests and examples ----

    /** The base the proxy counts method indexes from (0, or 1 after a KVM handshake). */
    public static int methodIndexBase() {
        return methodIndexBase;
    }

    /** The host connects or drops the proxy link. */
    public static void setConnected(boolean up) {
        connected = up;
    }
}
