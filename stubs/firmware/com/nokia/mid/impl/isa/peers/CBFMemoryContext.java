/*
 * Stand-in for the handset firmware: the SVG engine's memory context behind the natives of
 * com.nokia.mid.impl.isa.peers.CBFMemoryContext. The stand-in keeps no memory of its own, so the
 * context is only a handle.
 */
package firmware.com.nokia.mid.impl.isa.peers;

public class CBFMemoryContext {
    public static int createMemoryContext() {
        return CBFGraphicsEngine.put(new Object());
    }

    public static void registerToFinalize(com.nokia.mid.impl.isa.peers.CBFMemoryContext c) {
    }
}
