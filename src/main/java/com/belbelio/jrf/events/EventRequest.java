package com.belbelio.jrf.events;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The EventRequest class is the base class for the event requests in the
 * JRF. The class implements the basic functionality of the JDWP class of the
 * same name.
 */
public class EventRequest {

    /**
     * Kind 2 maps to BreakpointRequest and kind 1 to SingleStepRequest; the other accepted kinds
     * use this class directly.
     */
    static final boolean LOGGING = Config.LOG_EVENTS;

    // Event kind
    private byte eventKind;
    // Suspend policy
    private byte suspendPolicy;
    // List of EventModifier objects for this request
    // * Will be null until the modifiers get set *
    private Vector modifiers = null;

    /**
     * EventRequest constructor. This is the base class which is extended
     * for event kinds that need extra handling.
     * @param eventKind is the event kind this request will trigger on.
     * @param suspendPolicy suspend policy. One of the following:
     * <ul>
     * <li> (0) SUSPEND_NONE</li>
     * <li> (1) SUSPEND_EVENT_THREAD</li>
     * <li> (2) SUSPEND_ALL</li>
     * </ul>
     */
    protected EventRequest(byte eventKind, byte suspendPolicy) {
        // Save the arguments for later use
        this.eventKind = eventKind;
        // Neither value is checked here; only createEventRequest validates them, so subclasses
        // built elsewhere can bypass the check.
        this.suspendPolicy = suspendPolicy;
    }

    /**
     * Event request constructor method that creates a subclass of event request
     * based on the event kind that was given. Some kinds are handled
     * by this class because they don't need their own subclass, others are
     * subclassed. An IllegalArgumentException is thrown if the suspend policy
     * or the event kind is invalid. The suspend policy can be
     * either:
     * <ul>
     * <li> (0) SUSPEND_NONE</li>
     * <li> (1) SUSPEND_EVENT_THREAD</li>
     * <li> (2) SUSPEND_ALL</li>
     * </ul>
     * @param eventKind is the event kind this request will trigger on.
     * @param suspendPolicy suspend policy
     * @return newly constructed EventRequest object
     */
    public static EventRequest createEventRequest(
		byte eventKind, byte suspendPolicy) {
        // Each case either assigns a request or throws, so the null check below can never find
        // null once the switches finish.
        EventRequest tmpEventReq = null;

        // Check to make sure the arguments conform to the specification
        switch(suspendPolicy) {
            // The policy is checked first, so a bad policy throws even when the kind is valid.
            case 0:
            case 1:
            case 2:
                // Suspend policy argument is valid
                break;
            default:
                // All other argument values are illegal
                throw new IllegalArgumentException();
        }

        // Determine the kind of the event request
        switch(eventKind) {
            // Every accepted kind must have a case here; any other value, including 3, ends up in
            // the default branch and throws.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 20:
            case 21:
            case 30:
            case 40:
            case 41:
            case 90:
            case 99:
            case 100:
                // This is a valid event kind but we can safely create
                // a normal EventRequest for this one
                tmpEventReq = new EventRequest(eventKind, suspendPolicy);
                break;
            case 2: // Breakpoint hit
                // Create a breakpoint object
                tmpEventReq = new BreakpointRequest(suspendPolicy);
                break;
            case 1: // Single step
                // Create a single step object
                tmpEventReq = new SingleStepRequest(suspendPolicy);
                break;
            default:
                if(LOGGING) {
                    Log.debug.put(
                        "EventRequest.createEventRequest " +
                        "Illegal argument exception\n   " +
                        "event kind: " + eventKind + "\n"
                    );
                }
                throw new IllegalArgumentException();
        }

        // Return the new event request
        if(LOGGING && tmpEventReq == null) {
            Log.debug.put("JRF -- invalid event request\n");
        }
        return(tmpEventReq);
    }

    /**
     * Retrieve the event kind of this event request.
     * @return event kind
     */
    public byte getEventKind() {
        return(this.eventKind);
    }

    /**
     * Retrieve the suspend policy of this event request.
     * @return suspend policy
     */
    public byte getSuspendPolicy() {
        return(this.suspendPolicy);
    }

    /**
     * Set the modifiers for this event request using an already assembled vector
     * that is a collection of EventModifiers. Any previously set modifiers
     * are replaced.
     * @param modifiers vector of EventModifier objects
     */
    public void setModifiers(Vector modifiers) {
        // An empty vector is accepted and adds no modifiers.
        if(modifiers == null)
            throw new IllegalArgumentException();

        // Check every element to see that it's an EventModifier
        Enumeration modifierEnum = modifiers.elements();
        // Every element is checked before the field is assigned, so a bad element leaves the
        // earlier modifiers in place.
        while(modifierEnum.hasMoreElements()) {
            // Extract an element from the enumeration
            Object tmpModifier = modifierEnum.nextElement();
            // Determine its type
            if(!(tmpModifier instanceof EventModifier))
                // Object is some other type so we throw an exception
                throw new IllegalArgumentException();
        }

        // Every object in the modifiers vector is a modifier, therefore
        // we set the modifiers vector to be the same one
        this.modifiers = modifiers;
    }

    /**
     * Get the vector containing the modifiers that have been
     * locally stored.
     * @return vector containing the EventModifier objects for this event
     * request, or null if none have been set
     */
    public Vector getModifiers() {
        // This is the stored vector itself, so changes made to it after setModifiers will show up
        // when the native counterpart is created.
        return(this.modifiers);
    }

    /**
     * Create a native counterpart for this event, fill in all its
     * variables and return a handle to this object.
     *
     * @return native handle to this object as saved on the VM side
     * @throws IllegalArgumentException if a modifier could not be created
     */
    public int createNativeCounterpart() {
        // Create the event
        int eventID = createEventRequest();
        // Set the event kind and suspend policy
        setEventKind(eventID, eventKind);
        // Kind and policy are written before any modifier is appended, and setActive comes last,
        // so the request is complete before it can fire.
        setSuspendPolicy(eventID, suspendPolicy);

        // Add all the modifiers
        if(modifiers != null) {
            // We have modifiers to add to the event request
            for(int i = 0; i < modifiers.size(); i++) {
                // Extract a modifier
                EventModifier tmpModifier = (EventModifier)modifiers.elementAt(i);
                // Create a native counterpart and fill in its fields
                int tmpModifierID = tmpModifier.createNativeCounterpart();
                // A zero handle means the modifier could not be created; the request is released
                // rather than activated without it
                if(tmpModifierID == 0) {
                    setToUnused(eventID);
                    throw new IllegalArgumentException("Could not create modifier");
                }
                // Add it to the event
                appendModifier(eventID, tmpModifierID);
            }
        }

        // Activate the event
        setActive(eventID);

        // Return the ID
        return(eventID);
    }

    // Native methods used for creating event requests and appending
    // modifiers
    private static native int createEventRequest();
    /**
     * clearEventRequest and addNotify are public for callers that hold request handles;
     * createNativeCounterpart never calls them.
     */
    public static native void clearEventRequest(int requestHandle);
    private static native void appendModifier(int requestHandle, int modifierHandle);
    private static native void setEventKind(int requestHandle, byte eventKind);
    private static native void setSuspendPolicy(int requestHandle, byte suspendPolicy);

    // Support for other classes to utilize the EventRequest native interface
    protected static native void setActive(int requestHandle);
    /**
     * Lets subclasses release a request whose extra setup failed, as BreakpointRequest does.
     */
    protected static native void setToUnused(int requestHandle);

    public static native void addNotify(int requestHandle);
}
