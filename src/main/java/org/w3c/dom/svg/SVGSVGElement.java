/*
 * Declares the root svg element. It creates the value objects that SVGElement's typed setters
 * take, and holds the view's scale, rotation, translation point and document time.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * The root svg element: value factories, zoom, pan, rotate and document time.
 */
public interface SVGSVGElement extends SVGLocatableElement {
    /**
     * Arguments a to f fill the matrix [a c e; b d f; 0 0 1] as SVGMatrix lays it out.
     */
    public SVGMatrix createSVGMatrixComponents(float a, float b, float c, float d, float e, float f);

    public SVGRect createSVGRect();

    public SVGPath createSVGPath();

    public SVGRGBColor createSVGRGBColor(int red, int green, int blue) throws SVGException;

    public void setCurrentScale(float value) throws DOMException;

    public float getCurrentScale();

    public void setCurrentRotate(float value);

    public float getCurrentRotate();

    public SVGPoint getCurrentTranslate();

    public float getCurrentTime();

    public void setCurrentTime(float seconds);
}
