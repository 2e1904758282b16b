/*
 * Error that the inherited getException turns into a DOMException with code INVALID_STATE_ERR and
 * this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFInvalidStateErr extends CBFDOMErr{

  public CBFInvalidStateErr() {
    super();
  }

  public CBFInvalidStateErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.INVALID_STATE_ERR;
  }
}
