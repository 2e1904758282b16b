/*
 * Error that the inherited getException turns into a DOMException with code NOT_SUPPORTED_ERR and
 * this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFNotSupportedErr extends CBFDOMErr{

  public CBFNotSupportedErr() {
    super();
  }

  public CBFNotSupportedErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.NOT_SUPPORTED_ERR;
  }
}
