/*
 * Base for errors that convert into an SVGException rather than a DOMException, combining the code
 * a subclass supplies with this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.svg.SVGException;

public abstract class CBFSVGErr extends CBFErr {
  public CBFSVGErr() {
    super();
  }

  public CBFSVGErr(String m_msg) {
    super(m_msg);
  }

  /**
   * Generate right exception based on error code
   */
  public final RuntimeException getException() {
    return new SVGException(getErrorCode(), this.getMessage());
  }

  protected abstract short getErrorCode();
}
