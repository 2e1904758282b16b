package com.nokia.mid.impl.isa.ui.style;

import com.nokia.mid.impl.isa.ui.gdi.Graphics;

/**
 * The handset's look: borders and text direction.
 */
public class UIStyle {
    public static final int BORDER_NONE = 0;

    /** The handset's language is written left to right. */
    public static boolean isAlignedLeftToRight = true;

    private static final UIStyle STYLE = new UIStyle();

    private static final int BORDER_COLOR = 0xFF808080;
    private static final int FOCUS_BORDER_COLOR = 0xFF0000FF;

    public static UIStyle getUIStyle() {
        return STYLE;
    }

    /**
     * Draws a border of the type around the rectangle (in the pixmap's coordinates) and returns
     * the cache id to pass on the next call.
     */
    public int drawBorder(Graphics g, int x, int y, int w, int h, int borderType, boolean focus, int cacheId) {
        // A null Graphics or BORDER_NONE draws nothing, but the cache id still advances.
        if (g != null && borderType != BORDER_NONE) {
            int color = focus ? FOCUS_BORDER_COLOR : BORDER_COLOR;
            // Four one-pixel lines on the rectangle's outer edge; corners are set twice with the
            // same opaque colour.
            g.fillRect(x, y, w, 1, color);
            g.fillRect(x, y + h - 1, w, 1, color);
            g.fillRect(x, y, 1, h, color);
            g.fillRect(x + w - 1, y, 1, h, color);
        }
        // Always one more than passed in, e.g. 7 gives 8, whatever was drawn.
        return cacheId + 1;
    }
}
