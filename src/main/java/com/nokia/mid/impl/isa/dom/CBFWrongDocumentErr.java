/*
 * Error that the inherited getException turns into a DOMException with code WRONG_DOCUMENT_ERR and
 * this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFWrongDocumentErr extends CBFDOMErr{

  public CBFWrongDocumentErr() {
    super();
  }

  public CBFWrongDocumentErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.WRONG_DOCUMENT_ERR;
  }

}
