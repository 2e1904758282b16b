/*
 * Stand-in for the handset firmware: the SVG engine's renderer behind the native of
 * javax.microedition.m2g.SVGImage. It draws plainly: each painted shape's screen box
 * (firmware...peers.CBFGraphicsEngine) filled with its fill colour, its alpha the transparency,
 * into the pixels of the lcdui Graphics at the image origin (x, y), cut to the viewport and to the
 * clip passed (relative to the origin). The origin is in the pixels' own coordinates, as
 * ScalableGraphics.render reckons it with the Graphics' clip and translation.
 */
package firmware.javax.microedition.m2g;

import com.nokia.mid.impl.isa.ui.InitJALM;

import javax.microedition.lcdui.Graphics;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Engine;

public class SVGImage {
    public static void renderImageToTarget(javax.microedition.m2g.SVGImage image, int engine, Graphics target,
            float transparency, int x, int y, int viewportWidth, int viewportHeight, int clipX1, int clipY1,
            int clipX2, int clipY2, int renderingQuality) {
        com.nokia.mid.impl.isa.ui.gdi.Graphics gdi =
            InitJALM.s_getMIDletAccessor().getDisplayAccessor().getGraphicsImpl(target);
        int alpha = Math.round(transparency * 255) << 24;
        int left = Math.max(clipX1, 0), top = Math.max(clipY1, 0);
        int right = Math.min(clipX2, viewportWidth), bottom = Math.min(clipY2, viewportHeight);
        for (Elem e : CBFGraphicsEngine.paintedShapes(((Engine) CBFGraphicsEngine.get(engine)).document())) {
            float[] box = CBFGraphicsEngine.transformBox(CBFGraphicsEngine.bbox(e), CBFGraphicsEngine.screenCTM(e));
            int[] c = CBFGraphicsEngine.fill(e);
            int x1 = Math.max(Math.round(box[0]), left), y1 = Math.max(Math.round(box[1]), top);
            int x2 = Math.min(Math.round(box[0] + box[2]), right), y2 = Math.min(Math.round(box[1] + box[3]), bottom);
            if (x1 < x2 && y1 < y2) {
                gdi.fillRect(x + x1, y + y1, x2 - x1, y2 - y1, alpha | (c[0] << 16) | (c[1] << 8) | c[2]);
            }
        }
    }
}
