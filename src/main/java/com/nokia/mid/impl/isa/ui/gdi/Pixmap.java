package com.nokia.mid.impl.isa.ui.gdi;

/**
 * A block of pixels in ARGB, the drawing surface of an Image.
 */
public class Pixmap {
    public int width;

    public int height;

    /** One int per pixel, row by row, 0xAARRGGBB. */
    public int[] pixels;

    /** Without alpha every pixel is opaque. */
    public boolean hasAlpha;

    public Pixmap(int width, int height, boolean hasAlpha) {
        this.width = width;
        this.height = height;
        this.hasAlpha = hasAlpha;
        // One entry per pixel; the pixel (x, y) sits at index y * width + x.
        pixels = new int[width * height];
    }

    /**
     * A pixmap filled with initialColour; without alpha its top byte is ignored.
     */
    public static Pixmap createPixmap(int width, int height, boolean hasAlpha, int initialColour) {
        Pixmap p = new Pixmap(width, height, hasAlpha);
        // Without alpha the top byte is forced to 0xFF, e.g. 0x00112233 is stored as 0xFF112233,
        // so every stored pixel reads as opaque.
        java.util.Arrays.fill(p.pixels, hasAlpha ? initialColour : initialColour | 0xFF000000);
        return p;
    }

    /**
     * A pixmap on the pixels of a shared surface, named by the handle the handset gave for it.
     */
    public static native Pixmap createFromGSurfacePtr(int ptr);
}
