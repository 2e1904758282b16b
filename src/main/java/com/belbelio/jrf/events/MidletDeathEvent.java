package com.belbelio.jrf.events;

/**
 * Implements the MIDlet death event for when a MIDlet has quit.
 */
public class MidletDeathEvent extends VMEvent {
    /**
     * Read once at construction, like the data of every other event.
     */
    private String midletName;

    /**
     * MIDlet death event.
     * @param eventHandle native handle to the event data
     */
    public MidletDeathEvent(int eventHandle) {
        // Event kind 100: MIDlet death
        super(eventHandle, (byte) 100);
        this.midletName = getMidletName(eventHandle);
    }

    /**
     * Get the MIDlet name of the MIDlet that just died.
     * @return MIDlet name
     */
    public String getMidletName() {
        return(this.midletName);
    }

    // Native access methods
    private static native String getMidletName(int eventHandle);
}
