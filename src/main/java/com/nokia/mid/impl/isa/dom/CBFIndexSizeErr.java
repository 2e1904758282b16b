/*
 * Error that the inherited getException turns into a DOMException with code INDEX_SIZE_ERR and
 * this message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFIndexSizeErr extends CBFDOMErr{

  public CBFIndexSizeErr() {
    super();
  }

  public CBFIndexSizeErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.INDEX_SIZE_ERR;
  }
}
