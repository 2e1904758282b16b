/*
 * Error that the inherited getException turns into a DOMException carrying code
 * INVALID_MODIFICATION_ERR and this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFInvalidModificationErr extends CBFDOMErr{

  public CBFInvalidModificationErr() {
    super();
  }

  public CBFInvalidModificationErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.INVALID_MODIFICATION_ERR;
  }
}
