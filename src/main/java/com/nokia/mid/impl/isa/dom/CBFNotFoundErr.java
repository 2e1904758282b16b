/*
 * Error that the inherited getException turns into a DOMException with code NOT_FOUND_ERR and this
 * error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFNotFoundErr extends CBFDOMErr{

    public CBFNotFoundErr() {
        super();
    }

    public CBFNotFoundErr(String m_msg) {
        super(m_msg);
    }

    protected short getErrorCode() {
        return DOMException.NOT_FOUND_ERR;
    }
}
