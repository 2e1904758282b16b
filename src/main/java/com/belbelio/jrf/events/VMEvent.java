package com.belbelio.jrf.events;

import com.belbelio.lang.ObjectExtra;

/**
 * Base of the VM event objects. The kind, request ID and suspend policy are copied out of the
 * native event in the constructor, because EventBuilder releases the handle right after.
 */
public class VMEvent extends ObjectExtra {
    /**
     * Comes from the subclass, not from the handle.
     */
    private byte kind;
    private int requestID;
    private byte suspendPolicy;

    /**
     * @param eventHandle native handle to the event data
     * @param kind event kind of the subclass
     */
    public VMEvent(int eventHandle, byte kind) {
        this.kind = kind;
        // The int argument selects the private natives, not the getters below; the handle is only
        // valid during this constructor.
        this.requestID = getRequestID(eventHandle);
        this.suspendPolicy = getSuspendPolicy(eventHandle);
    }

    /**
     * Get the kind of this event.
     * @return Event kind
     */
    public byte getKind() {
        return(this.kind);
    }

    /**
     * Get the ID of the request that caused this event.
     * @return Request ID
     */
    public int getRequestID() {
        return(this.requestID);
    }

    /**
     * Get the suspend policy of the request that caused this event.
     * @return Suspend policy
     */
    public byte getSuspendPolicy() {
        return(this.suspendPolicy);
    }

    /**
     * Reads the kind of the event stored at the handle.
     * @param eventHandle native handle to the event data
     * @return Event kind
     */
    public static native byte getKind(int eventHandle);

    // Native access to event data
    private static native int getRequestID(int eventHandle);
    /**
     * Private: only the constructor reads the handle through these.
     */
    private static native byte getSuspendPolicy(int eventHandle);
}
