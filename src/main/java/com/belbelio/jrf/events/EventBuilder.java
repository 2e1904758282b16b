package com.belbelio.jrf.events;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;
import com.belbelio.lang.ObjectExtra;

import java.util.Vector;

/**
 * Turns the native handles of one composite event into Java event objects, in the same order as
 * the handles.
 */
public class EventBuilder extends ObjectExtra {

    static final boolean LOGGING = Config.LOG_EVENTS;

    /**
     * Builds an event vector from the given event handles. Events can be
     * composite, therefore this method can return an event vector with several
     * events in it. Each handle is added to the native list of unused events
     * once its event object has been built. Unknown event kinds are added
     * as null.
     *
     * @param eventHandles native handles to the event data stored by the VM
     * @return Vector with one event object per event handle
     */
    public Vector buildCompositeEvent(int[] eventHandles) {
	// The result has exactly one element per handle, so an index into it matches the index into
	// eventHandles.
	Vector			compositeEvent	= null;
	int			eventHandle;
	VMEvent			tmpEvent;

	// A null array is rejected, while an empty array gives an empty vector.
	if(eventHandles == null)
	    throw new IllegalArgumentException();

        // Create the return vector
	compositeEvent = new Vector(eventHandles.length);

	// Spill the beans
	if(LOGGING) {
	    Log.trace.put("buildCompositeEvent(): building event vector.\n");
	    Log.trace.put("buildCompositeEvent(): event handles: \n");
	    for(int i = 0; i < eventHandles.length; i++) {
		Log.trace.put("0x" + Integer.toHexString(eventHandles[i]) + "\n");
	    }
	}

	// Build object for each event in turn
	for(int i = 0; i < eventHandles.length; i++) {
	    // Get the event handle
	    eventHandle = eventHandles[i];
	    
	    // Now that we have the event handle, we can extract the event kind from the
	    // event data at the handle. Then we build an event object based on the kind
	    // of the event
	    switch(VMEvent.getKind(eventHandle)) {
		// The case values must match the kind each event constructor passes to VMEvent; kind 5 is
		// built as a NeedStepInfoEvent.
		case 90:	// VM init event
		    if(LOGGING) {
			Log.debug.put("EVENT: building VM_INIT event\n");
		    }
		    tmpEvent = new VMInitEvent(eventHandle);
		    break;
		case 99:	// VM death event
		    if(LOGGING) {
			Log.debug.put("EVENT: building VM_DEATH event\n");
		    }
		    tmpEvent = new VMDeathEvent(eventHandle);
		    break;
		case 6:	// Thread started execution
		    if(LOGGING) {
			Log.debug.put("EVENT: building THREAD_START event\n");
		    }
		    tmpEvent = new ThreadStartEvent(eventHandle);
		    break;
		case 7:	// Thread terminated execution
		    if(LOGGING) {
			Log.debug.put("EVENT: building THREAD_DEATH event\n");
		    }
		    tmpEvent = new ThreadDeathEvent(eventHandle);
		    break;
		case 5:	// User defined event
		    if(LOGGING) {
			Log.debug.put("EVENT: building USER_DEFINED event\n");
		    }
		    tmpEvent = new NeedStepInfoEvent(eventHandle);
		    break;
		case 2: // Breakpoint hit
		    if(LOGGING) {
			Log.debug.put("EVENT: building BREAKPOINT event\n");
		    }
		    tmpEvent = new BreakpointEvent(eventHandle);
		    break;
		case 4:	// Exception
		    if(LOGGING) {
			Log.debug.put("EVENT: building EXCEPTION event\n");
		    }
		    tmpEvent = new ExceptionEvent(eventHandle);
		    break;
		case 1:	// Single step
		    if(LOGGING) {
			Log.debug.put("EVENT: building SINGLE_STEP event\n");
		    }
		    tmpEvent = new SingleStepEvent(eventHandle);
		    break;
		case 8:	// Class prepare
		    if(LOGGING) {
			Log.debug.put("EVENT: building CLASS_PREPARE event\n");
		    }
		    tmpEvent = new ClassPrepareEvent(eventHandle);
		    break;
		case 100:	// MIDlet death
		    if(LOGGING) {
			Log.debug.put("EVENT: building MIDLET_DEATH event\n");
		    }
		    tmpEvent = new MidletDeathEvent(eventHandle);
		    break;
		// An unknown kind still takes a slot as null, so the vector stays aligned with the handles
		// and callers must test for null.
		default:
		    tmpEvent = null;
		    if(LOGGING) {
			Log.warn.put("EVENT: Unknown event kind!\n");
		    }
		    break;
	    }

	    // Add the event and put the eventHandle on the native side list of
	    // unused event handles
	    compositeEvent.addElement(tmpEvent);
	    // The handle is given back only after its event object has read all its data, because
	    // every constructor copies from the handle; reordering these lines would read from a
	    // released handle.
	    addToUnusedEvents(eventHandle);
	}
	
	if(LOGGING) {
	    Log.trace.put("buildCompositeEvent(): building event vector done.\n");
	}

	return(compositeEvent);
    }

    private static native void addToUnusedEvents(int eventHandle);

}
