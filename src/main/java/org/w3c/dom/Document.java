package org.w3c.dom;

/**
 * The document: the root of the tree and the factory of its elements (JSR-226 subset).
 */
public interface Document extends Node {
    /**
     * The new element is not in the tree yet; appendChild or insertBefore places it.
     */
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException;

    public Element getDocumentElement();

    /**
     * Returns null when no element has this id.
     */
    public Element getElementById(String id);
}
