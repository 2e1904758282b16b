/*
 * Stand-in for the handset firmware: the VM's breakpoints behind
 * com.belbelio.jrf.events.BreakpointRequest. A breakpoint is installed at the location of the
 * request's LocationOnly modifier; VMEventManager.breakpointHit reports hits on it.
 */
package firmware.com.belbelio.jrf.events;

public class BreakpointRequest {
    /** Fails (false) when the request names no location to install at. */
    public static boolean installBreakpoint(int requestHandle) {
        EventRequest.Request r = EventRequest.request(requestHandle);
        for (EventModifier.Modifier m : r.modifiers) {
            if (m.kind == 7) {
                r.installed = true;
                return true;
            }
        }
        return false;
    }

    /** Removes every breakpoint and the requests they belong to. */
    public static void clearAllBreakpoints() {
        EventRequest.requests.values().removeIf(r -> r.installed);
    }
}
