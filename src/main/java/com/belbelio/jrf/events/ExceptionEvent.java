package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.Location;

/**
 * Snapshot of an exception event with two locations: the location where the exception was thrown
 * and the location where it is caught.
 */
public class ExceptionEvent extends VMEvent {
    private int threadID;
    private Location location;
    private int objectID;
    private Location catchLocation;

    /**
     * Construct an exception event from event data stored in the native interface.
     * @param eventHandle valid handle pointing to the native event data
     * to construct the event from
     */
    public ExceptionEvent(int eventHandle) {
        // Event kind 4: exception
        super(eventHandle, (byte) 4);

        // Save the thread ID
        this.threadID = getThreadID(eventHandle);
        // Get the thrown location
        this.location = new Location(getLocationTag(eventHandle),
            getLocationRefTypeID(eventHandle),
            getLocationMethodID(eventHandle),
            getLocationOffset(eventHandle));
        // Get the exception object ID
        this.objectID = getObjectID(eventHandle);
        // Get the catch location
        this.catchLocation = new Location(getCatchLocationTag(eventHandle),
            getCatchLocationRefTypeID(eventHandle),
            getCatchLocationMethodID(eventHandle),
            getCatchLocationOffset(eventHandle));
    }

    /**
     * Get the thread ID for this exception event.
     * @return Thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    /**
     * Get the location of the exception throw.
     * @return Location object
     */
    public Location getLocation() {
        return(this.location);
    }

    /**
     * Get the object ID of the exception that was thrown.
     * @return object ID of the thrown exception
     */
    public int getObjectID() {
        return(this.objectID);
    }

    /**
     * Get the location where the exception was caught.
     * @return catch location
     */
    public Location getCatchLocation() {
        return(this.catchLocation);
    }

    // Native access to event data
    private static native int getThreadID(int eventHandle);
    /**
     * The throw location and the catch location each need four parts, read through separate
     * accessors on the same handle.
     */
    private static native byte getLocationTag(int eventHandle);
    private static native int getLocationRefTypeID(int eventHandle);
    private static native int getLocationMethodID(int eventHandle);
    private static native long getLocationOffset(int eventHandle);
    private static native int getObjectID(int eventHandle);
    private static native byte getCatchLocationTag(int eventHandle);
    private static native int getCatchLocationRefTypeID(int eventHandle);
    private static native int getCatchLocationMethodID(int eventHandle);
    private static native long getCatchLocationOffset(int eventHandle);
}
