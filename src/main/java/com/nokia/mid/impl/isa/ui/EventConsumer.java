package com.nokia.mid.impl.isa.ui;

/**
 * Receives the runtime events of the category it is attached for.
 */
public interface EventConsumer {
    /**
     * Called on the producer's single dispatch thread; a RuntimeException is printed and later
     * events are still dispatched.
     */
    public void consumeEvent(int category, int type, int param);
}
