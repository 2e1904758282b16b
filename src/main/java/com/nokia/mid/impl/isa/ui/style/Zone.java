package com.nokia.mid.impl.isa.ui.style;

/**
 * A rectangle of the UI style, with the border drawn around it.
 */
public class Zone {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Fixed at construction, while position and size stay public and may change.
     */
    private int borderType;

    public Zone(int x, int y, int width, int height, int borderType) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.borderType = borderType;
    }

    public int getBorderType() {
        return borderType;
    }
}
