/*
 * Base for errors that convert into a W3C DOMException, built from the code a subclass supplies
 * plus this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public abstract class CBFDOMErr extends CBFErr {
  public CBFDOMErr() {
    super();
  }

  public CBFDOMErr(String m_msg) {
    super(m_msg);
  }

  protected abstract short getErrorCode();

  public final RuntimeException getException() throws RuntimeException {
    return new DOMException(getErrorCode(), this.getMessage());
  }
}
