/*
 * The base for SVG value types held as native peers. destroy releases the native object at most
 * once, then sets the pointer to ILLEGAL_POINTER so that later calls do nothing.
 */
package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.peers.CBFPeer;

/**
 * Root of all SVG datatypes that have native counterparts.
 */
abstract class CBFSVGDatatype extends CBFPeer {

    protected CBFSVGDatatype() {
    }

    protected CBFSVGDatatype(int peer) {
        super(peer);
        registerToFinalize();
    }

    protected void destroy() {
        if (m_obj != ILLEGAL_POINTER) {
            destroy(m_obj);
            m_obj = ILLEGAL_POINTER;
        }
    }
    
    // <native>
    private static native void destroy(int peer);
    private native void registerToFinalize();
    // </native>
}
