package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;

import javax.microedition.lcdui.Canvas;

/**
 * A component placed on a Canvas, drawn by the handset over the canvas's content.
 */
public abstract class CanvasItem {

    /** The canvas the item is on, or null. */
    Canvas parent;

    /**
     * Stored as setPosition and setSize give them, without checks.
     */
    int x;
    int y;
    int width;
    int height;

    /** Position in the canvas's item stack, 0 at the bottom. */
    int z;

    boolean visible;

    /** Whether the parent canvas is shown. */
    boolean parentVisible;

    /** The item just below this one in the canvas's stack, or null. */
    CanvasItemAccess itemBelow;

    /**
     * Package-private, so only classes of this package can extend it.
     */
    CanvasItem() {
    }

    /**
     * Puts the item on a Canvas, or takes it off with null.
     * 
     * @param parent the Canvas or null
     */
    public abstract void setParent(Object parent);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
