/*
 * Error that the inherited getException turns into a DOMException carrying code
 * NO_MODIFICATION_ALLOWED_ERR and this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFNoModificationAllowedErr extends CBFDOMErr{

  public CBFNoModificationAllowedErr() {
    super();
  }

  public CBFNoModificationAllowedErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.NO_MODIFICATION_ALLOWED_ERR;
  }
}
