/*
 * Wraps a Pixmap whose pixels array is row-major, with index y * width + x. Mutable images hand
 * out Graphics over their own pixmap, while region copies come out immutable.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.gdi.Pixmap;

/**
 * An image: its pixels are a Pixmap. Only a mutable image can be drawn on.
 */
public class Image {
    /**
     * Graphics.drawImage reads this pixmap's pixels directly.
     */
    Pixmap pixmap;

    private boolean mutable;

    Image(Pixmap pixmap, boolean mutable) {
        this.pixmap = pixmap;
        this.mutable = mutable;
    }

    /** A mutable image, opaque white. */
    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        return new Image(Pixmap.createPixmap(width, height, false, 0xFFFFFF), true);
    }

    /** An immutable copy of a region of the image; only TRANS_NONE (0) is drawn as it is. */
    public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
        if (x < 0 || y < 0 || width <= 0 || height <= 0
                || x + width > image.getWidth() || y + height > image.getHeight()) {
            throw new IllegalArgumentException();
        }
        // The copy keeps the source's alpha flag; each row is one arraycopy starting at (y + j) *
        // source width + x, so x 2, y 1 in a 10-wide image starts at 12.
        Pixmap copy = new Pixmap(width, height, image.pixmap.hasAlpha);
        for (int j = 0; j < height; j++) {
            System.arraycopy(image.pixmap.pixels, (y + j) * image.getWidth() + x, copy.pixels, j * width, width);
        }
        return new Image(copy, false);
    }

    public Graphics getGraphics() {
        if (!mutable) {
            throw new IllegalStateException();
        }
        // Each call gives a new Graphics with no translation and a full clip over the same pixmap,
        // so its drawing lands in this image.
        return new Graphics(new com.nokia.mid.impl.isa.ui.gdi.Graphics(pixmap), getWidth(), getHeight());
    }

    public int getWidth() {
        return pixmap.width;
    }

    public int getHeight() {
        return pixmap.height;
    }

    public boolean isMutable() {
        return mutable;
    }

    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        // Row j goes to rgbData at offset + j * scanlength; out-of-range arguments surface as
        // System.arraycopy exceptions.
        for (int j = 0; j < height; j++) {
            System.arraycopy(pixmap.pixels, (y + j) * getWidth() + x, rgbData, offset + j * scanlength, width);
        }
    }
}
