/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ExceptionEvent, which
 * read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class ExceptionEvent {
    public static int getThreadID(int eventHandle) {
        return VMEvent.event(eventHandle).threadID;
    }

    public static byte getLocationTag(int eventHandle) {
        return VMEvent.event(eventHandle).tag;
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
