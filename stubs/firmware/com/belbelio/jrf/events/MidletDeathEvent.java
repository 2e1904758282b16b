/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.MidletDeathEvent,
 * which read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class MidletDeathEvent {
    public static String getMidletName(int eventHandle) {
        return VMEvent.event(eventHandle).midletName;
    }
}
