package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.Location;

/**
 * Immutable snapshot of a breakpoint hit: every field is copied out of the native event once, in
 * the constructor, so the getters never touch the handle again.
 */
public class BreakpointEvent extends VMEvent {
    private int threadID;
    private Location location;

    /**
     * Breakpoint event
     * @param eventHandle native handle to the event data
     */
    public BreakpointEvent(int eventHandle) {
        // Event kind 2: breakpoint
        super(eventHandle, (byte) 2);

        // Extract the thread ID from the event
        this.threadID = getThreadID(eventHandle);
        // Create a location object from the event location data that was filled in
        // through the native interface
        this.location = new Location(
            getLocationTag(eventHandle),
            getLocationRefTypeID(eventHandle),
            getLocationMethodID(eventHandle),
            getLocationOffset(eventHandle)
        );
    }

    /**
     * Get the thread ID for this event.
     * @return Thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    /**
     * Get the location of this event.
     * @return Location object
     */
    public Location getLocation() {
        return(this.location);
    }

    // Native access to event data
    private static native int getThreadID(int eventHandle);
    /**
     * The tag, type, method and offset accessors together supply the four parts of a Location, and
     * they must all read the same handle.
     */
    private static native byte getLocationTag(int eventHandle);
    private static native int getLocationRefTypeID(int eventHandle);
    private static native int getLocationMethodID(int eventHandle);
    private static native long getLocationOffset(int eventHandle);
}
