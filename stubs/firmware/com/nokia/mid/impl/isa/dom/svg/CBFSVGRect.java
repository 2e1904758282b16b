/*
 * Stand-in for the handset firmware: the SVG engine's rects behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGRect; a rect is a handle of {x, y, width, height}.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

public class CBFSVGRect {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGRect r) {
    }

    public static void getData(com.nokia.mid.impl.isa.dom.svg.CBFSVGRect r, int obj, float[] data) {
        System.arraycopy((float[]) CBFGraphicsEngine.get(obj), 0, data, 0, 4);
    }
}
