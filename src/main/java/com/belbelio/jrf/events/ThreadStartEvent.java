package com.belbelio.jrf.events;

/**
 * The thread ID is copied at construction.
 */
public class ThreadStartEvent extends VMEvent {
    private int threadID;

    /**
     * Thread start event.
     * @param eventHandle requires a valid event handle
     */
    public ThreadStartEvent(int eventHandle) {
        // Event kind 6: thread start
        super(eventHandle, (byte) 6);
        // Get the thread ID
        this.threadID = getThreadID(eventHandle);
    }

    /**
     * Retrieve the thread ID for this event.
     * @return the thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    /**
     * Reads the thread of the event at the handle; called only from the constructor.
     */
    private static native int getThreadID(int eventHandle);
}
