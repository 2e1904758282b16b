/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ThreadDeathEvent,
 * which read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class ThreadDeathEvent {
    public static int getThreadID(int eventHandle) {
        return VMEvent.event(eventHandle).threadID;
    }
}
