package org.w3c.dom.events;

/**
 * An event delivered to an EventListener (JSR-226 subset).
 */
public interface Event {
    /**
     * The target whose listener is handling the event right now.
     */
    public EventTarget getCurrentTarget();

    public String getType();
}
