package org.w3c.dom.svg;

/**
 * An element with a place on the canvas.
 */
public interface SVGLocatableElement extends SVGElement {
    /**
     * The box is in the element's user space, while getScreenBBox gives it in screen space.
     */
    public SVGRect getBBox();

    public SVGMatrix getScreenCTM();

    public SVGRect getScreenBBox();
}
