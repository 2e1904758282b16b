/*
 * Stand-in for the handset firmware: the SVG engine's colours behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGRGBColor; a colour is a handle of {red, green, blue}.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

public class CBFSVGRGBColor {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGRGBColor c) {
    }

    public static int getRed(com.nokia.mid.impl.isa.dom.svg.CBFSVGRGBColor c, int obj) {
        return ((int[]) CBFGraphicsEngine.get(obj))[0];
    }

    public static int getGreen(com.nokia.mid.impl.isa.dom.svg.CBFSVGRGBColor c, int obj) {
        return ((int[]) CBFGraphicsEngine.get(obj))[1];
    }

    public static int getBlue(com.nokia.mid.impl.isa.dom.svg.CBFSVGRGBColor c, int obj) {
        return ((int[]) CBFGraphicsEngine.get(obj))[2];
    }
}
