package com.belbelio.jrf.events;

/**
 * Check vmEventAvailable before getNextCompositeEventIDs; the returned IDs are handed to
 * EventBuilder.
 */
public class VMEventManager {

    /**
     * Signals whether or not the VM has an event available for the JRF to
     * process.
     * 
     * @return true if the VM has an event to process, otherwise false
     */
    public static native boolean vmEventAvailable();

    /**
     * Retrieves the native IDs of the next available composite event.
     *
     * @return Set of native event ID's
     */
    public static native int[] getNextCompositeEventIDs();
}
