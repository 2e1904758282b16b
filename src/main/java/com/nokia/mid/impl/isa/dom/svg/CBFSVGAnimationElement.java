/*
 * An animation element backed by a native peer. Begin and end requests pass this element's peer
 * pointer and the offset in seconds to a timing helper object that each instance creates.
 */
package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import org.w3c.dom.svg.SVGAnimationElement;

/**
 * SVG animation element. Timing calls are delegated to the timed element
 * support helper.
 */
public class CBFSVGAnimationElement
        extends CBFSVGElement
        implements SVGAnimationElement 
{

    public CBFSVGAnimationElement(int peer, CBFGraphicsEngine engine) {
        super(peer, engine);
        // Each class in this hierarchy declares its own private native registerToFinalize, so this
        // call is separate from the one in the superclass constructor.
        registerToFinalize();
    }

    public void beginElementAt(float offsetInSeconds) {
        m_svgTimedElementSupport.beginElementAt(m_obj,offsetInSeconds);
    }

    public void endElementAt(float offsetInSeconds) {
        m_svgTimedElementSupport.endElementAt(m_obj,offsetInSeconds);
	}
    
    // <native>
    private native void registerToFinalize();
    // </native>
    
    private CBFSVGTimedElementSupport m_svgTimedElementSupport = 
        new CBFSVGTimedElementSupport();
}
