/*
 * Stand-in for the handset firmware: the SVG engine's root element behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement: document time, zoom, rotate and pan kept on
 * the root (firmware...peers.CBFGraphicsEngine.Elem), and new value handles. A zoom of 0 is
 * refused with INVALID_ACCESS.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFInvalidAccessErr;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Path;

/**
 * Each create method and getCurrentTranslate stores a new object in CBFGraphicsEngine's handle
 * table and returns its handle, so the returned point is a copy of the pan. The scale, rotate and
 * time setters write straight into the root Elem.
 */
public class CBFSVGSVGElement {
    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e) {
    }

    public static int createSVGPath(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj) {
        return CBFGraphicsEngine.put(new Path());
    }

    public static int createSVGMatrixComponents(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj,
                                                float a, float b, float c, float d, float ee, float f) {
        return CBFGraphicsEngine.put(new float[] {a, b, c, d, ee, f});
    }

    public static int createSVGRGBColor(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj,
                                        int red, int green, int blue) {
        return CBFGraphicsEngine.put(new int[] {red, green, blue});
    }

    /** A point holding the root's pan; CBFSVGPoint.translate puts it back. */
    public static int getCurrentTranslate(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj) {
        Elem svg = CBFGraphicsEngine.get(obj);
        return CBFGraphicsEngine.put(new float[] {svg.tx, svg.ty});
    }

    public static float getCurrentScale(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj) {
        return ((Elem) CBFGraphicsEngine.get(obj)).scale;
    }

    public static void setCurrentScale(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj, float value) {
        if (value == 0) {
            throw new CBFInvalidAccessErr("Scale 0");
        }
        ((Elem) CBFGraphicsEngine.get(obj)).scale = value;
    }

    public static void setCurrentRotate(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj, float value) {
        ((Elem) CBFGraphicsEngine.get(obj)).rotate = value;
    }

    public static float getCurrentTime(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj) {
        return ((Elem) CBFGraphicsEngine.get(obj)).time;
    }

    public static void setCurrentTime(com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement e, int obj, float seconds) {
        ((Elem) CBFGraphicsEngine.get(obj)).time = seconds;
    }
}
