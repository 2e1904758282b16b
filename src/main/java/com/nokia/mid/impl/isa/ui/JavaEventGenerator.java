package com.nokia.mid.impl.isa.ui;

/**
 * Puts runtime events on the event queue, for Java code and for the firmware alike.
 */
public class JavaEventGenerator {
    private JavaEventGenerator() {
    }

    /**
     * The event reaches the consumer attached for category after delay milliseconds.
     */
    public static void s_generateEvent(int delay, int category, int type, int param) {
        // Always the producer InitJALM holds, so these events join the runtime's single queue.
        InitJALM.s_getEventProducer().queueEvent(delay, category, type, param);
    }
}
