package com.belbelio.jrf.events;

/**
 * User defined event carrying the information needed for single stepping.
 */
public class NeedStepInfoEvent extends VMEvent {
    /**
     * Read from a kind 5 event, which EventBuilder always builds as this class.
     */
    private int classID;
    private int methodIndex;
    private long offset;
    private int stepEventID;

    public NeedStepInfoEvent(int eventHandle) {
	// Event kind 5: user defined
	super(eventHandle, (byte) 5);

	// Get the information from the event itself
	classID = getClassID(eventHandle);
	// The method is identified by an index here, whereas the other events use method IDs.
	methodIndex = getMethodIndex(eventHandle);
	offset = getOffset(eventHandle);
	stepEventID = getStepEventID(eventHandle);
    }
    
    /**
     * Get the class ID.
     * @return class ID
     */
    public int getClassID() {
	return(classID);
    }

    /**
     * Get the method index.
     * @return method index
     */
    public int getMethodIndex() {
	return(methodIndex);
    }

    /**
     * Get the offset where this event occurred.
     * @return the offset in the current method
     */
    public long getOffset() {
	return(offset);
    }

    /**
     * Get the stepEventID for this user defined event.
     * @return step event ID
     */
    public int getStepEventID() {
	return(stepEventID);
    }

    /**
     * Send the need stepping info request for the given thread and event request.
     */
    public static native void sendNeedSteppingInfo(int threadID, int eventRequestID);

    
    // Access to the event data points
    private static native int getClassID(int eventHandle);
    /**
     * Reads one field of the kind 5 event at the handle; called only from the constructor.
     */
    private static native int getMethodIndex(int eventHandle);
    private static native long getOffset(int eventHandle);
    private static native int getStepEventID(int eventHandle);
}
