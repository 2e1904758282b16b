package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * A 2D affine matrix [a c e; b d f; 0 0 1]; the m-operations change this matrix.
 */
public interface SVGMatrix {
    /**
     * index 0 to 5 gives a, b, c, d, e, f; any other index throws DOMException.
     */
    public float getComponent(int index) throws DOMException;

    public SVGMatrix mMultiply(SVGMatrix secondMatrix);

    /**
     * Throws SVGException when the determinant is zero, e.g. after mScale(0).
     */
    public SVGMatrix inverse() throws SVGException;

    public SVGMatrix mTranslate(float x, float y);

    public SVGMatrix mScale(float scaleFactor);

    public SVGMatrix mRotate(float angle);
}
