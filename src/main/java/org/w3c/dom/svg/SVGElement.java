/*
 * Declares an element that is both a DOM Element and an EventTarget, so listeners can be added to
 * it. It moves through the tree by first child and next sibling element, and reads or writes its
 * attributes as traits. Traits come either as strings, plain or namespaced, or as typed values:
 * floats, matrices, rectangles, paths and colours.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.events.EventTarget;

/**
 * An SVG element: id, element navigation and traits of each kind.
 */
public interface SVGElement extends Element, EventTarget {
    public String getId();

    public void setId(String id) throws DOMException;

    /**
     * Returns Element, not SVGElement, so a caller who needs traits must cast.
     */
    public Element getFirstElementChild();

    public Element getNextElementSibling();

    /**
     * Each typed getter has a setter of the same trait type, and both may throw DOMException.
     */
    public String getTrait(String name) throws DOMException;

    public String getTraitNS(String namespaceURI, String name) throws DOMException;

    public float getFloatTrait(String name) throws DOMException;

    public SVGMatrix getMatrixTrait(String name) throws DOMException;

    public SVGRect getRectTrait(String name) throws DOMException;

    public SVGPath getPathTrait(String name) throws DOMException;

    public SVGRGBColor getRGBColorTrait(String name) throws DOMException;

    public void setTrait(String name, String value) throws DOMException;

    public void setTraitNS(String namespaceURI, String name, String value) throws DOMException;

    public void setFloatTrait(String name, float value) throws DOMException;

    /**
     * The matrix, rectangle, path and colour objects passed here can be made by SVGSVGElement's
     * create methods.
     */
    public void setMatrixTrait(String name, SVGMatrix matrix) throws DOMException;

    public void setRectTrait(String name, SVGRect rect) throws DOMException;

    public void setPathTrait(String name, SVGPath path) throws DOMException;

    public void setRGBColorTrait(String name, SVGRGBColor color) throws DOMException;
}
