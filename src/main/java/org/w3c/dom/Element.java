package org.w3c.dom;

/**
 * An element of the document tree (JSR-226 subset).
 */
public interface Element extends Node {
}
