package com.belbelio.jrf.events;

/**
 * Snapshot of a class prepare event; the thread, type tag, type ID, signature and status are
 * copied from the native event at construction.
 */
public class ClassPrepareEvent extends VMEvent {
    private int threadID;
    private byte refTypeTag;
    private int typeID;
    private String signature;
    private int status;

    /**
     * Class prepare event.
     * @param eventHandle native handle to the event data
     */
    public ClassPrepareEvent(int eventHandle) {
        // Event kind 8: class prepare
        super(eventHandle, (byte) 8);

        // Get the thread ID of the thread in which the class identified by the
        // reference type was prepared
        this.threadID = getThreadID(eventHandle);

        // Get the reference type tag for this reference type - this tag is a byte constant that
        // indicates which kind of reference type (class, interface class or array class) this
        // object identifies
        this.refTypeTag = getRefTypeTag(eventHandle);

        // Get the reference type id and store it
        this.typeID = getRefTypeID(eventHandle);

        // We also need the signature - expressed as a JVM signature
        this.signature = getSignature(eventHandle);

        // Finally get the status of the prepared class - this value identifies the status of
        // the class at the time of preparation
        this.status = getStatus(eventHandle);
    }

    /**
     * Get the thread ID for the thread where the class was prepared.
     * @return thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    /**
     * Get the reference type tag for this event. The reference type tag identifies
     * which kind of reference type (class, interface or array class) this object
     * identifies.
     *
     * @return reference type tag
     */
    public byte getRefTypeTag() {
        return(this.refTypeTag);
    }

    /**
     * Get the reference type ID which identifies the class that got prepared
     * @return reference type ID
     */
    public int getTypeID() {
        return(this.typeID);
    }

    /**
     * Returns the signature for the class that got prepared, the signature is
     * the so called JVM signature
     * @return string containing the signature
     */
    public String getSignature() {
        return(this.signature);
    }

    /**
     * Returns the status of the prepared class at the time of preparation
     * @return status of the object
     */
    public int getStatus() {
        return(this.status);
    }

    // Native access to event data
    private static native int getThreadID(int eventHandle);
    /**
     * Each accessor reads one field of the event at the handle; all of them are called in the
     * constructor, before the handle is reused.
     */
    private static native byte getRefTypeTag(int eventHandle);
    private static native int getRefTypeID(int eventHandle);
    private static native String getSignature(int eventHandle);
    private static native int getStatus(int eventHandle);

}
