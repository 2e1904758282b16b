/*
 * Stand-in for the handset firmware: the SVG engine's hit test behind the natives of
 * com.nokia.mid.impl.isa.util.CBFLocalEventSupport. A click picks the topmost painted shape whose
 * screen box holds the point (firmware...peers.CBFGraphicsEngine); the pick is a handle of the
 * picked elements. Focus and activation need nothing of the engine.
 */
package firmware.com.nokia.mid.impl.isa.util;

import java.util.List;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Engine;

public class CBFLocalEventSupport {
    public static void activate(com.nokia.mid.impl.isa.util.CBFLocalEventSupport s, int peer) {
    }

    public static void focusOn(com.nokia.mid.impl.isa.util.CBFLocalEventSupport s, int peer, int element) {
    }

    /** The pick of the shape under (x, y), or 0 when there is none. */
    public static int dispatchMouseEvent(com.nokia.mid.impl.isa.util.CBFLocalEventSupport s, int peer, int x, int y) {
        List<Elem> shapes = CBFGraphicsEngine.paintedShapes(((Engine) CBFGraphicsEngine.get(peer)).document());
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Elem e = shapes.get(i);
            float[] box = CBFGraphicsEngine.transformBox(CBFGraphicsEngine.bbox(e), CBFGraphicsEngine.screenCTM(e));
            if (x >= box[0] && y >= box[1] && x <= box[0] + box[2] && y <= box[1] + box[3]) {
                return CBFGraphicsEngine.put(new int[] {e.handle});
            }
        }
        return 0;
    }

    public static int getPickedElementCounter(com.nokia.mid.impl.isa.util.CBFLocalEventSupport s, int peer, int pick) {
        return ((int[]) CBFGraphicsEngine.get(pick)).length;
    }

    public static void getPickedElements(com.nokia.mid.impl.isa.util.CBFLocalEventSupport s, int peer, int pick,
                                         int[] elements) {
        int[] picked = CBFGraphicsEngine.get(pick);
        CBFGraphicsEngine.free(pick);
        System.arraycopy(picked, 0, elements, 0, picked.length);
    }
}
