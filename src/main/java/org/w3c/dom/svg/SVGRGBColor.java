package org.w3c.dom.svg;

/**
 * A colour: red, green and blue, each 0 to 255.
 */
public interface SVGRGBColor {
    /**
     * Each component lies from 0 to 255.
     */
    public int getRed();

    public int getGreen();

    public int getBlue();
}
