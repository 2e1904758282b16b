package com.nokia.mid.impl.isa.ui.gdi;

/**
 * Draws into a Pixmap; coordinates are the pixmap's own, the caller translates and clips.
 */
public class Graphics {
    public Pixmap target;

    public Graphics(Pixmap target) {
        this.target = target;
    }

    /**
     * Fills the rectangle, cut to the pixmap; an opaque colour replaces the pixels, a translucent
     * one is blended over them.
     */
    public void fillRect(int x, int y, int w, int h, int argb) {
        // The far edges are clipped to the pixmap and the near ones in the loops; a zero or
        // negative w or h fills nothing.
        int x2 = Math.min(x + w, target.width);
        int y2 = Math.min(y + h, target.height);
        for (int j = Math.max(y, 0); j < y2; j++) {
            for (int i = Math.max(x, 0); i < x2; i++) {
                setPixel(i, j, argb);
            }
        }
    }

    public void setPixel(int x, int y, int argb) {
        if (x < 0 || y < 0 || x >= target.width || y >= target.height) {
            return;
        }
        // Alpha 0xFF writes the colour unchanged; anything lower is blended over the old pixel.
        int a = argb >>> 24;
        int ix = y * target.width + x;
        if (a != 0xFF) {
            int old = target.pixels[ix];
            // blend keeps only the low byte, so these shifts need no mask.
            int r = blend(argb >> 16, old >> 16, a);
            int g = blend(argb >> 8, old >> 8, a);
            int b = blend(argb, old, a);
            // Resulting alpha, e.g. a = 128 over an opaque pixel: 128 + 255 * 127 / 255 = 255.
            int oa = a + ((old >>> 24) * (255 - a)) / 255;
            argb = (oa << 24) | (r << 16) | (g << 8) | b;
        }
        if (!target.hasAlpha) {
            // A pixmap without alpha always stores opaque pixels.
            argb |= 0xFF000000;
        }
        target.pixels[ix] = argb;
    }

    private static int blend(int src, int dst, int alpha) {
        return ((src & 0xFF) * alpha + (dst & 0xFF) * (255 - alpha)) / 255;
    }
}
