/*
 * Stand-in for the handset firmware: binding a render target, behind the natives of
 * javax.microedition.m2g.ScalableGraphics. The engine draws straight into the Graphics it is
 * given (firmware.javax.microedition.m2g.SVGImage), so a binding is only a handle of it.
 */
package firmware.javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

public class ScalableGraphics {
    public static int bindRenderingTarget(javax.microedition.m2g.ScalableGraphics g, Graphics target) {
        return CBFGraphicsEngine.put(target);
    }

    public static void releaseRenderingTarget(javax.microedition.m2g.ScalableGraphics g, Graphics target, int pTask) {
        CBFGraphicsEngine.free(pTask);
    }
}
