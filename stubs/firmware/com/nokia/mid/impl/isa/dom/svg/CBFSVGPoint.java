/*
 * Stand-in for the handset firmware: the SVG engine's points behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGPoint; a point is a handle of {x, y}, and translate makes
 * it the pan of the root element.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;

public class CBFSVGPoint {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGPoint p) {
    }

    public static void getData(com.nokia.mid.impl.isa.dom.svg.CBFSVGPoint p, int obj, float[] data) {
        System.arraycopy((float[]) CBFGraphicsEngine.get(obj), 0, data, 0, 2);
    }

    public static void set(com.nokia.mid.impl.isa.dom.svg.CBFSVGPoint p, int obj, float x, float y) {
        float[] point = CBFGraphicsEngine.get(obj);
        point[0] = x;
        point[1] = y;
    }

    public static void translate(com.nokia.mid.impl.isa.dom.svg.CBFSVGPoint p, int obj, int svgElementPointer) {
        float[] point = CBFGraphicsEngine.get(obj);
        Elem svg = CBFGraphicsEngine.get(svgElementPointer);
        svg.tx = point[0];
        svg.ty = point[1];
    }
}
