/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ExceptionEvent, which
 * read the event record at the handle (see VMEvent).
 * The thread and the location are read as for a breakpoint.
 */
package firmware.com.belbelio.jrf.events;

public class ExceptionEvent extends BreakpointEvent {
    public static int getObjectID(int eventHandle) {
        return VMEvent.event(eventHandle).objectID;
    }

    public static byte getCatchLocationTag(int eventHandle) {
        return VMEvent.event(eventHandle).catchTag;
    }

    public static int getCatchLocationRefTypeID(int eventHandle) {
        return VMEvent.event(eventHandle).catchClassID;
    }

    public static int getCatchLocationMethodID(int eventHandle) {
        return VMEvent.event(eventHandle).catchMethodID;
    }

    public static long getCatchLocationOffset(int eventHandle) {
        return VMEvent.event(eventHandle).catchOffset;
    }
}
