/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.BreakpointEvent, which
 * read the event record at the handle (see VMEvent).
 * The thread and the rest of the location are read as for a single step.
 */
package firmware.com.belbelio.jrf.events;

public class BreakpointEvent extends SingleStepEvent {
    public static byte getLocationTag(int eventHandle) {
        return VMEvent.event(eventHandle).tag;
    }
}
