package org.w3c.dom.events;

/**
 * Receives the events of the targets it is added to.
 */
public interface EventListener {
    /**
     * Called for each event of the types it was added for.
     */
    public void handleEvent(Event evt);
}
