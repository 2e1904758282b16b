/*
 * Stand-in for the handset firmware: the SVG engine's paths behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGPath (firmware...peers.CBFGraphicsEngine.Path). A segment
 * or parameter index out of range is INDEX_SIZE.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFIndexSizeErr;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Path;

/**
 * Each path is a CBFGraphicsEngine.Path found by handle. Every builder appends one command letter
 * with its parameter array. getSegmentParam calls getSegment first, so a bad segment index is
 * reported before a bad parameter index.
 */
public class CBFSVGPath {
    private static Path path(int obj) {
        return CBFGraphicsEngine.get(obj);
    }

    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p) {
    }

    public static int getNumberOfSegments(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj) {
        return path(obj).commands.size();
    }

    public static short getSegment(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, int index) {
        if (index < 0 || index >= path(obj).commands.size()) {
            throw new CBFIndexSizeErr("No segment " + index);
        }
        return (short) path(obj).commands.get(index).charValue();
    }

    public static float getSegmentParam(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, int cmdIndex,
                                        int paramIndex) {
        getSegment(p, obj, cmdIndex);
        float[] params = path(obj).params.get(cmdIndex);
        if (paramIndex < 0 || paramIndex >= params.length) {
            throw new CBFIndexSizeErr("No parameter " + paramIndex);
        }
        return params[paramIndex];
    }

    public static void moveTo(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, float x, float y) {
        path(obj).add('M', x, y);
    }

    public static void lineTo(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, float x, float y) {
        path(obj).add('L', x, y);
    }

    public static void quadTo(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, float x1, float y1, float x2,
                              float y2) {
        path(obj).add('Q', x1, y1, x2, y2);
    }

    public static void curveTo(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj, float x1, float y1, float x2,
                               float y2, float x3, float y3) {
        path(obj).add('C', x1, y1, x2, y2, x3, y3);
    }

    public static void close(com.nokia.mid.impl.isa.dom.svg.CBFSVGPath p, int obj) {
        path(obj).add('Z');
    }
}
