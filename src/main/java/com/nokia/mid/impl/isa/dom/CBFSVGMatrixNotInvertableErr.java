/*
 * Error that the inherited getException turns into an SVGException carrying code
 * SVG_MATRIX_NOT_INVERTABLE and this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.svg.SVGException;

public class CBFSVGMatrixNotInvertableErr extends CBFSVGErr{
  public CBFSVGMatrixNotInvertableErr() {
    super();
  }

  public CBFSVGMatrixNotInvertableErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return SVGException.SVG_MATRIX_NOT_INVERTABLE;
  }
}
