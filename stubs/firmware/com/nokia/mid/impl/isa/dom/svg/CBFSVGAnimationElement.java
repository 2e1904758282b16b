/*
 * Stand-in for the handset firmware: the native of com.nokia.mid.impl.isa.dom.svg.CBFSVGAnimationElement;
 * the engine keeps nothing to finalize.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

public class CBFSVGAnimationElement {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGAnimationElement e) {
    }
}
