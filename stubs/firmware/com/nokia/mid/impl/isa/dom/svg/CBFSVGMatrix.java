/*
 * Stand-in for the handset firmware: the SVG engine's matrices behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix. A matrix is a handle of {a, b, c, d, e, f}; the
 * m-operations multiply it on the right. A matrix with determinant 0 has no inverse.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFSVGMatrixNotInvertableErr;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

/**
 * Every operation finds the six floats by handle in CBFGraphicsEngine's table. Translate, scale,
 * rotate and multiply write the product back into that same array, while inverse stores a new
 * array under a fresh handle.
 */
public class CBFSVGMatrix {
    private static void replace(int obj, float[] m) {
        System.arraycopy(m, 0, (float[]) CBFGraphicsEngine.get(obj), 0, 6);
    }

    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m) {
    }

    public static float getComponent(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m, int obj, int index) {
        return ((float[]) CBFGraphicsEngine.get(obj))[index];
    }

    public static int inverse(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix matrix, int obj) {
        float[] m = CBFGraphicsEngine.get(obj);
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) {
            throw new CBFSVGMatrixNotInvertableErr("Determinant 0");
        }
        return CBFGraphicsEngine.put(new float[] {m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
            (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det});
    }

    public static void multiply(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m, int peer, int matrix) {
        replace(peer, CBFGraphicsEngine.multiply(CBFGraphicsEngine.get(peer), CBFGraphicsEngine.get(matrix)));
    }

    public static void translate(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m, int peer, float x, float y) {
        replace(peer, CBFGraphicsEngine.multiply(CBFGraphicsEngine.get(peer), new float[] {1, 0, 0, 1, x, y}));
    }

    public static void scale(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m, int peer, float factor) {
        replace(peer, CBFGraphicsEngine.multiply(CBFGraphicsEngine.get(peer), new float[] {factor, 0, 0, factor, 0, 0}));
    }

    public static void rotate(com.nokia.mid.impl.isa.dom.svg.CBFSVGMatrix m, int peer, float angle) {
        replace(peer, CBFGraphicsEngine.multiply(CBFGraphicsEngine.get(peer), CBFGraphicsEngine.rotation(angle)));
    }
}
