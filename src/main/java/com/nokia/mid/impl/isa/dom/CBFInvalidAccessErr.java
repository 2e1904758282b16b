/*
 * Error that the inherited getException turns into a DOMException with code INVALID_ACCESS_ERR and
 * this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFInvalidAccessErr extends CBFDOMErr{

  public CBFInvalidAccessErr() {
    super();
  }

  public CBFInvalidAccessErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.INVALID_ACCESS_ERR;
  }
}
