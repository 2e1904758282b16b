package com.nokia.mid.impl.isa.peers;

/**
 * A Java object with a native counterpart, known by its handle.
 */
public class CBFPeer {

    /**
     * The handle of no native object.
     */
    public static final int ILLEGAL_POINTER = 0;

    protected CBFPeer() {
    }

    protected CBFPeer(int pointer) {
        m_obj = pointer;
    }

    public int getPeerPointer() {
        return m_obj;
    }

    /**
     * Stays ILLEGAL_POINTER until a subclass sets it; the no-argument constructor leaves it so.
     */
    protected int m_obj = ILLEGAL_POINTER;
}
