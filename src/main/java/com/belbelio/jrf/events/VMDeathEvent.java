package com.belbelio.jrf.events;

/**
 * Carries no data beyond its kind, 99.
 */
public class VMDeathEvent extends VMEvent {

    /**
     * VM death event.
     * @param eventHandle native handle to the event data
     */
    public VMDeathEvent(int eventHandle) {
        // Event kind 99: VM death
        super(eventHandle, (byte) 99);
    }
}
