package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;

/**
 * Base class for all the svg elements that
 * can be located.
 * 
 *
 */
public class CBFSVGLocatableElement extends CBFSVGElement implements SVGLocatableElement{


    public CBFSVGLocatableElement(int peer, CBFGraphicsEngine engine) {
        super(peer, engine);
        // This class registers its own native finalization, on top of the registrations in its
        // superclass constructors.
        registerToFinalize();
    }

    /**
     * Return the bounding box of this element, in the user coordinate space
     */
    public SVGRect getBBox(){
        // Each call wraps a fresh native result in a new object.
        return CBFSVGRect.create(getBBox(m_obj));
    }
    /**
     * Return the screen transformation matrix of this element.
     */
    public SVGMatrix getScreenCTM(){
        // Null when native code returns ILLEGAL_POINTER, because CBFSVGMatrix.create maps that
        // pointer to null.
        return CBFSVGMatrix.create(getScreenCTM(m_obj));
    }
    /**
     * Return the bounding box of this element in screen coordinates.
     */
    public SVGRect getScreenBBox(){
        return CBFSVGRect.create(getScreenBBox(m_obj));
    }
    /* -----------------------------------------------------------------
     * Native
     * ----------------------------------------------------------------- */
    private native void registerToFinalize();
    private native int getBBox(int obj);
    private native int getScreenCTM(int obj);
    private native int getScreenBBox(int obj);
}
