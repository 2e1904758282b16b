package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * SVG element instances for SVG elements. This class is used for
 * the element instances of the "use" elements.
 * 
 */
public class CBFSVGElementInstance implements EventTarget {

    /**
     * Only stores the references. Neither element is checked against the other or against the
     * engine.
     */
    public CBFSVGElementInstance(CBFGraphicsEngine engine,
            SVGElement correspondingElement, 
            SVGElement correspondingUseElement) 
    {
        m_engine = engine;
        m_correspondingElement = correspondingElement;
        m_correspondingUseElement = correspondingUseElement;
    }

    public SVGElement getCorrespondingElement() {
        return m_correspondingElement;
    }

    public SVGElement getCorrespondingUseElement() {
        return m_correspondingUseElement;
    }

    // <interface>
    /**
     * Register an event listener with the engine for this instance.
     */
    public void addEventListener(final String type,final org.w3c.dom.events.EventListener listener, final boolean useCapture) {
        // Listeners are registered against this instance object itself, so each instance is a
        // separate event target from its corresponding element.
        m_engine.addEventListener(this,type, listener, useCapture);
    }

    /**
     * Unregister an event listener from the engine for this instance.
     */
    public void removeEventListener(final String type, final org.w3c.dom.events.EventListener listener, final boolean useCapture) {
        m_engine.removeEventListener(this,type, listener, useCapture);
    }

    protected CBFGraphicsEngine m_engine;
    private SVGElement m_correspondingElement;
    private SVGElement m_correspondingUseElement;
}
