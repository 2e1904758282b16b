package com.belbelio.jrf.events;

/**
 * The thread ID is copied at construction, like the other events.
 */
public class VMInitEvent extends VMEvent {
    private int threadID;

    /**
     * VM initialization event.
     * @param eventHandle native handle to the event data
     */
    public VMInitEvent(int eventHandle) {
        // Event kind 90: VM init
        super(eventHandle, (byte) 90);

        // Read before EventBuilder releases the handle.
        this.threadID = getThreadID(eventHandle);
    }

    /**
     * Get the thread ID for this event.
     * @return thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    private static native int getThreadID(int eventHandle);

}
