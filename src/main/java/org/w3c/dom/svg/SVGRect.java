package org.w3c.dom.svg;

/**
 * A rectangle: x, y, width and height.
 */
public interface SVGRect {
    /**
     * x and y place the rectangle's corner; width and height give its size.
     */
    public void setX(float value);

    public float getX();

    public void setY(float value);

    public float getY();

    public void setWidth(float value);

    public float getWidth();

    public void setHeight(float value);

    public float getHeight();
}
