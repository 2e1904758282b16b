/*
 * Stand-in for the handset firmware: the surfaces (windows over a Canvas) behind
 * com.nokia.mid.ui.CanvasGraphicsItem, one per item while it has one. A surface keeps the pixels
 * drawn onto it, so a test can read what the item painted.
 */
package firmware.com.nokia.mid.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

public class CanvasGraphicsItem {
    public static class Surface {
        public final int handle;
        public int x;
        public int y;
        public final int width;
        public final int height;
        public boolean visible;
        /** The window id of the surface this one stands above, -1 for none. */
        public int above = -1;
        /** 0xAARRGGBB, row by row. */
        public final int[] pixels;

        Surface(int handle, int x, int y, int width, int height) {
            this.handle = handle;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            pixels = new int[width * height];
        }
    }

    private static final Map<Object, Surface> surfaces = new IdentityHashMap<>();
    private static int lastHandle;

    public static void nativeStaticInitialize(Class imageClass, Class pixmapClass) {
    }

    public static synchronized int nativeCreateSurface(com.nokia.mid.ui.CanvasGraphicsItem item, int x, int y, int w, int h) {
        Surface s = new Surface(++lastHandle, x, y, w, h);
        surfaces.put(item, s);
        return s.handle;
    }

    /** Copies the region of the image onto the same place of the surface. */
    public static synchronized void nativeDrawSurface(com.nokia.mid.ui.CanvasGraphicsItem item, Image src, int x, int y, int width, int height) {
        Surface s = surfaces.get(item);
        int x1 = Math.max(x, 0);
        int y1 = Math.max(y, 0);
        int w = Math.min(x + width, Math.min(s.width, src.getWidth())) - x1;
        int h = Math.min(y + height, Math.min(s.height, src.getHeight())) - y1;
        if (w > 0 && h > 0) {
            src.getRGB(s.pixels, y1 * s.width + x1, s.width, x1, y1, w, h);
        }
    }

    public static synchronized void nativeDestroySurface(com.nokia.mid.ui.CanvasGraphicsItem item) {
        surfaces.remove(item);
    }

    public static synchronized void nativeSetVisible(com.nokia.mid.ui.CanvasGraphicsItem item, boolean state) {
        Surface s = surfaces.get(item);
        if (s != null) {
            s.visible = state;
        }
    }

    public static synchronized void nativeSetPosition(com.nokia.mid.ui.CanvasGraphicsItem item, int x, int y) {
        Surface s = surfaces.get(item);
        if (s != null) {
            s.x = x;
            s.y = y;
        }
    }

    public static synchronized void nativeSetAboveItem(com.nokia.mid.ui.CanvasGraphicsItem item, int windowId) {
        surfaces.get(item).above = windowId;
    }

    public static synchronized int nativeGetAcmeWindowID(com.nokia.mid.ui.CanvasGraphicsItem item) {
        return surfaces.get(item).handle;
    }

    public static void nativeSetClip(com.nokia.mid.ui.CanvasGraphicsItem item) {
    }

    // ---- for tests ----

    /** The item's surface, or null while it has none. */
    public static synchronized Surface surface(com.nokia.mid.ui.CanvasGraphicsItem item) {
        return surfaces.get(item);
    }
}
