package org.w3c.dom;

/**
 * A node of the document tree (JSR-226 subset).
 */
public interface Node {
    public String getNamespaceURI();

    public String getLocalName();

    public Node getParentNode();

    /**
     * These return the node that was moved, and throw DOMException when the tree refuses the
     * change.
     */
    public Node appendChild(Node newChild) throws DOMException;

    public Node removeChild(Node oldChild) throws DOMException;

    public Node insertBefore(Node newChild, Node refChild) throws DOMException;
}
