/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.SingleStepEvent, which
 * read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class SingleStepEvent {
    public static int getThreadID(int eventHandle) {
        return VMEvent.event(eventHandle).threadID;
    }

    public static int getLocationRefTypeID(int eventHandle) {
        return VMEvent.event(eventHandle).classID;
    }

    public static int getLocationMethodID(int eventHandle) {
        return VMEvent.event(eventHandle).methodID;
    }

    public static long getLocationOffset(int eventHandle) {
        return VMEvent.event(eventHandle).offset;
    }
}
