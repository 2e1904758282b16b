package com.belbelio.jrf.events;

/**
 * Breakpoint event request. Installs the breakpoint when its native
 * counterpart is created.
 */
public class BreakpointRequest extends EventRequest {

    /**
     * BreakpointRequest constructor.
     * @param suspendPolicy suspend policy. One of the following:
     * <ul>
     * <li> (0) SUSPEND_NONE</li>
     * <li> (1) SUSPEND_EVENT_THREAD</li>
     * <li> (2) SUSPEND_ALL</li>
     * </ul>
     */
    protected BreakpointRequest(byte suspendPolicy) {
        // Event kind 2: breakpoint
        super((byte) 2, suspendPolicy);
    }

    /**
     * Create a native counterpart to this object, fill in all its fields
     * with the values in the same fields of this object and return a
     * handle to the newly created native counterpart object.
     *
     * @return native handle to the VM's event request object
     * @throws IllegalArgumentException if the breakpoint could not be installed
     */
    public int createNativeCounterpart() {
        // Use the base class to do the housekeeping
        int eventHandle = super.createNativeCounterpart();
        // Install the breakpoint to have it start triggering events
        if(!(installBreakpoint(eventHandle))) {
            // Installing failed, release the request
            setToUnused(eventHandle);
            // The native request is marked unused before the throw so a failed install does not
            // leave a half-built request behind; the caller never receives the handle.
            throw new IllegalArgumentException("Could not install breakpoint");
        }
        // Return the handle
        return(eventHandle);
    }

    /**
     * Clear all breakpoints currently inserted in the system.
     */
    public static native void clearAllBreakpoints();

    // Native access to breakpoint installation
    private static native boolean installBreakpoint(int requestHandle);
}
