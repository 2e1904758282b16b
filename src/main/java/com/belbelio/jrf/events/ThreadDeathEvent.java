package com.belbelio.jrf.events;

/**
 * The thread ID is read once, at construction.
 */
public class ThreadDeathEvent extends VMEvent {
    private int threadID;

    /**
     * Thread death event.
     * @param eventHandle native handle to the event data
     */
    public ThreadDeathEvent(int eventHandle) {
        // Event kind 7: thread death
        super(eventHandle, (byte) 7);

        // Copied from the native event before the handle is released.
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
