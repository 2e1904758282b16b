/*
 * Error that the inherited getException turns into a DOMException with code TYPE_MISMATCH_ERR and
 * this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFTypeMismatchErr extends CBFDOMErr{

  public CBFTypeMismatchErr() {
    super();
  }

  public CBFTypeMismatchErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.TYPE_MISMATCH_ERR;
  }
}
