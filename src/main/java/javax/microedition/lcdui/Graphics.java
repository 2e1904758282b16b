/*
 * Keeps translation, clip and colour itself and turns every drawing call into clipped rectangle
 * fills handed to the implementation. The translation is added to coordinates at each call, while
 * the clip is held in the target's coordinates, so getClipX and getClipY subtract the current
 * translation. drawRect, drawImage (one fill per pixel) and drawString (one box) all end in fill,
 * which cuts to the clip and skips empty results or a detached implementation.
 */
package javax.microedition.lcdui;

/**
 * Draws on an Image or on the screen through the runtime's internal graphics implementation.
 * While the implementation is detached (null), drawing has no effect.
 */
public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private com.nokia.mid.impl.isa.ui.gdi.Graphics impl;

    /**
     * The target's size bounds the clip in setClip.
     */
    private int width;
    private int height;
    /**
     * Translation accumulates over calls to translate.
     */
    private int translateX;
    private int translateY;
    /**
     * The clip is in the target's coordinates and starts as the whole target.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    /**
     * Held as 24-bit RGB; fillRect adds an opaque alpha byte before filling.
     */
    private int color;

    Graphics(com.nokia.mid.impl.isa.ui.gdi.Graphics impl, int width, int height) {
        this.impl = impl;
        this.width = width;
        this.height = height;
        clipWidth = width;
        clipHeight = height;
    }

    com.nokia.mid.impl.isa.ui.gdi.Graphics getImpl() {
        return impl;
    }

    void setImpl(com.nokia.mid.impl.isa.ui.gdi.Graphics impl) {
        this.impl = impl;
    }

    public void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setColor(int RGB) {
        // Masking drops any alpha byte, so getColor returns 24 bits only.
        color = RGB & 0xFFFFFF;
    }

    public void setColor(int red, int green, int blue) {
        // For example 255, 128, 0 gives 0xFF8000.
        setColor((red << 16) | (green << 8) | blue);
    }

    public int getColor() {
        return color;
    }

    public int getClipX() {
        // With clipX 0 after translate(10, 0), this returns -10.
        return clipX - translateX;
    }

    public int getClipY() {
        return clipY - translateY;
    }

    /**
     * Width and height do not depend on the translation.
     */
    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    /** The clip is kept in the target's coordinates and never reaches past the target. */
    public void setClip(int x, int y, int w, int h) {
        // For example, on a 100-wide target with no translation, setClip(-10, 0, 50, h) gives
        // clipX 0 and clipWidth min(40, 100) - 0 = 40.
        int x1 = Math.max(x + translateX, 0);
        int y1 = Math.max(y + translateY, 0);
        clipWidth = Math.max(Math.min(x + translateX + w, width) - x1, 0);
        clipHeight = Math.max(Math.min(y + translateY + h, height) - y1, 0);
        clipX = x1;
        clipY = y1;
    }

    public void clipRect(int x, int y, int w, int h) {
        // Intersects with the current clip instead of replacing it; a disjoint rectangle leaves
        // width or height 0, so later fills draw nothing.
        int x1 = Math.max(x + translateX, clipX);
        int y1 = Math.max(y + translateY, clipY);
        int x2 = Math.min(x + translateX + w, clipX + clipWidth);
        int y2 = Math.min(y + translateY + h, clipY + clipHeight);
        clipX = x1;
        clipY = y1;
        clipWidth = Math.max(x2 - x1, 0);
        clipHeight = Math.max(y2 - y1, 0);
    }

    public void fillRect(int x, int y, int w, int h) {
        fill(x + translateX, y + translateY, w, h, 0xFF000000 | color);
    }

    public void drawRect(int x, int y, int w, int h) {
        // The outline covers w + 1 by h + 1 pixels as four one-pixel lines, so drawRect(0, 0, 10,
        // 5) spans x 0..10 and y 0..5.
        fillRect(x, y, w + 1, 1);
        fillRect(x, y + h, w + 1, 1);
        fillRect(x, y, 1, h + 1);
        fillRect(x + w, y, 1, h + 1);
    }

    /** Draws the image's pixels, blending the translucent ones, at the anchor point. */
    public void drawImage(Image img, int x, int y, int anchor) {
        if (img == null) {
            throw new NullPointerException();
        }
        // Pixels are row-major with stride w; each one is passed as a 1x1 fill carrying its own
        // ARGB value.
        int[] pixels = img.pixmap.pixels;
        int w = img.getWidth();
        // The anchor is applied before translation, inside the loop's fill call.
        x = anchorX(x, w, anchor);
        y = anchorY(y, img.getHeight(), anchor);
        for (int j = 0; j < img.getHeight(); j++) {
            for (int i = 0; i < w; i++) {
                fill(x + i + translateX, y + j + translateY, 1, 1, pixels[j * w + i]);
            }
        }
    }

    /** Draws the text's box in the current colour; the screen has no glyphs. */
    public void drawString(String str, int x, int y, int anchor) {
        Font font = Font.getDefaultFont();
        // The default font gives 9 pixels per character and 18 in height, so "abc" is a 27 by 18
        // box.
        int w = font.stringWidth(str);
        fillRect(anchorX(x, w, anchor), anchorY(y, font.getHeight(), anchor), w, font.getHeight());
    }

    private static int anchorX(int x, int w, int anchor) {
        // HCENTER is tested before RIGHT, and LEFT or 0 keeps x; x 50, w 20 with HCENTER gives 40.
        return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
    }

    private static int anchorY(int y, int h, int anchor) {
        // BASELINE is handled like BOTTOM, so the box ends at y; VCENTER takes precedence.
        return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & (BOTTOM | BASELINE)) != 0 ? y - h : y;
    }

    /** Fills a rectangle given in the target's coordinates, cut to the clip. */
    private void fill(int x, int y, int w, int h, int argb) {
        // With clip 0, 0, 100, 100, fill(90, 90, 20, 20) becomes 90, 90, 10, 10.
        int x1 = Math.max(x, clipX);
        int y1 = Math.max(y, clipY);
        int x2 = Math.min(x + w, clipX + clipWidth);
        int y2 = Math.min(y + h, clipY + clipHeight);
        if (impl != null && x2 > x1 && y2 > y1) {
            impl.fillRect(x1, y1, x2 - x1, y2 - y1, argb);
        }
    }
}
