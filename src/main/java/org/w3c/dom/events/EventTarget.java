package org.w3c.dom.events;

/**
 * A node that listeners can be added to (JSR-226 subset).
 */
public interface EventTarget {
    /**
     * A listener is matched by type, listener and useCapture, so removal needs the same three.
     */
    public void addEventListener(String type, EventListener listener, boolean useCapture);

    public void removeEventListener(String type, EventListener listener, boolean useCapture);
}
