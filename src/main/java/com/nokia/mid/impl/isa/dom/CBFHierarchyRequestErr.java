/*
 * Error that the inherited getException turns into a DOMException with code HIERARCHY_REQUEST_ERR
 * and this error's message.
 */
package com.nokia.mid.impl.isa.dom;

import org.w3c.dom.DOMException;

public class CBFHierarchyRequestErr extends  CBFDOMErr {
  public CBFHierarchyRequestErr() {
    super();
  }

  public CBFHierarchyRequestErr(String m_msg) {
    super(m_msg);
  }

  protected short getErrorCode() {
    return DOMException.HIERARCHY_REQUEST_ERR;
  }
}
