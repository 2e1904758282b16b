/*
 * Error that the inherited getException turns into an SVGException with code SVG_INVALID_VALUE_ERR
 * and this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.svg.SVGException;

public class CBFSVGInvalidValueErr extends CBFSVGErr{

  public CBFSVGInvalidValueErr() {
    super();
  }

  public CBFSVGInvalidValueErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return SVGException.SVG_INVALID_VALUE_ERR;
  }

}
