package org.w3c.dom.svg;

/**
 * A point: x and y.
 */
public interface SVGPoint {
    /**
     * The setters take user-space values.
     */
    public void setX(float value);

    public void setY(float value);

    public float getX();

    public float getY();
}
