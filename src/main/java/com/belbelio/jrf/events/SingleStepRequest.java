package com.belbelio.jrf.events;

import java.util.Vector;

/**
 * Single step event request.
 */
public class SingleStepRequest extends EventRequest {

    /**
     * SingleStepRequest constructor.
     * @param suspendPolicy suspend policy. One of the following:
     * <ul>
     * <li> (0) SUSPEND_NONE</li>
     * <li> (1) SUSPEND_EVENT_THREAD</li>
     * <li> (2) SUSPEND_ALL</li>
     * </ul>
     */
    protected SingleStepRequest(byte suspendPolicy) {
        // Event kind 1: single step
        super((byte) 1, suspendPolicy);
    }

    /**
     * Create a native counterpart to this object, fill in all its fields
     * with the values in the same fields of this object and return a
     * handle to the newly created native counterpart object.
     *
     * @return native handle to the VM's event request object
     * @throws IllegalArgumentException if no StepModifier was set
     */
    public int createNativeCounterpart() {
        // Let the superclass handle most of this one
        int eventHandle = super.createNativeCounterpart();

        // We also need steppingInfo so we scan for the stepping modifier
        boolean foundStepping = false;
        // Only the first StepModifier is used; the loop stops as soon as one is found.
        int stepThreadID = 0;
        Vector modifiers = getModifiers();
        if(modifiers != null) {
            for(int i = 0; i < modifiers.size() && !foundStepping; i++) {
                // Extract modifier
                EventModifier tmpModifier =
                    (EventModifier)modifiers.elementAt(i);
                if(tmpModifier instanceof StepModifier) {
                    foundStepping = true;
                    stepThreadID = ((StepModifier)tmpModifier).getThreadID();
                }
            }
        }

        // Request the stepping info for the stepping thread
        if(foundStepping) {
            // Sent after the request has been created and activated by the superclass, so the
            // event handle is valid.
            NeedStepInfoEvent.sendNeedSteppingInfo(stepThreadID, eventHandle);
        } else {
            // The native request has already been created and activated, so it is released
            // before the throw.
            setToUnused(eventHandle);
            throw new IllegalArgumentException("StepModifier missing");
        }

        // Return the handle
        return(eventHandle);
    }
}
