/*
 * Holds the runtime's one EventProducer and one MIDletAccess, made as the class loads and handed
 * out by static getters; nothing can instantiate it.
 */
package com.nokia.mid.impl.isa.ui;

/**
 * The runtime's single event producer and MIDlet accessor.
 */
public class InitJALM {
    private static EventProducer eventProducer = new EventProducer();

    private static MIDletAccess midletAccessor = new MIDletAccess();

    private InitJALM() {
    }

    public static EventProducer s_getEventProducer() {
        return eventProducer;
    }

    public static MIDletAccess s_getMIDletAccessor() {
        return midletAccessor;
    }
}
