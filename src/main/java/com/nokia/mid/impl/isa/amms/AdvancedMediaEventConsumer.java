package com.nokia.mid.impl.isa.amms;

/**
 * Receives the events that an AdvancedMediaEventHelper passes on.
 */
public interface AdvancedMediaEventConsumer {
}
