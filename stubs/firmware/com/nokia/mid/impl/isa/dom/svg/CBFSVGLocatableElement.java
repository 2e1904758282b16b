/*
 * Stand-in for the handset firmware: geometry of the SVG engine's elements behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement (geometry in
 * firmware...peers.CBFGraphicsEngine). Boxes and matrices are new handles; no box is 0.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;

public class CBFSVGLocatableElement {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement e) {
    }

    public static int getBBox(com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement e, int obj) {
        float[] box = CBFGraphicsEngine.bbox((Elem) CBFGraphicsEngine.get(obj));
        return box == null ? 0 : CBFGraphicsEngine.put(box);
    }

    public static int getScreenBBox(com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement e, int obj) {
        Elem elem = CBFGraphicsEngine.get(obj);
        float[] box = CBFGraphicsEngine.transformBox(CBFGraphicsEngine.bbox(elem), CBFGraphicsEngine.screenCTM(elem));
        return box == null ? 0 : CBFGraphicsEngine.put(box);
    }

    public static int getScreenCTM(com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement e, int obj) {
        return CBFGraphicsEngine.put(CBFGraphicsEngine.screenCTM((Elem) CBFGraphicsEngine.get(obj)));
    }
}
