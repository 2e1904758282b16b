package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.jrf.kdwp.Location;

/**
 * Snapshot of a single step event; its location has a fixed type tag of 1 rather than a tag read
 * from the native event.
 */
public class SingleStepEvent extends VMEvent {
    private int threadID;
    private Location location;

    /**
     * Single step event
     * @param eventHandle native handle to the event data
     */
    public SingleStepEvent(int eventHandle) {
        // Event kind 1: single step
        super(eventHandle, (byte) 1);

        // Extract the thread ID from the event
        this.threadID = getThreadID(eventHandle);

        // Create a location object from the event location data that was filled in
        // through the native interface, the type tag is always 1
        this.location = new Location(
            KDWP.TYPE_CLASS,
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

    // Native stubs for accessing the data stored in the event at eventHandle
    private static native int getThreadID(int eventHandle);
    /**
     * Unlike BreakpointEvent, there is no tag accessor, because the tag is fixed.
     */
    private static native int getLocationRefTypeID(int eventHandle);
    private static native int getLocationMethodID(int eventHandle);
    private static native long getLocationOffset(int eventHandle);

}
