/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ClassPrepareEvent,
 * which read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class ClassPrepareEvent {
    public static int getThreadID(int eventHandle) {
        return VMEvent.event(eventHandle).threadID;
    }

    public static byte getRefTypeTag(int eventHandle) {
        return VMEvent.event(eventHandle).refTypeTag;
    }

    public static int getRefTypeID(int eventHandle) {
        return VMEvent.event(eventHandle).refTypeID;
    }

    public static String getSignature(int eventHandle) {
        return VMEvent.event(eventHandle).signature;
    }

    public static int getStatus(int eventHandle) {
        return VMEvent.event(eventHandle).status;
    }
}
