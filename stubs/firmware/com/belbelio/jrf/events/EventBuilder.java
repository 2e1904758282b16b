/*
 * Stand-in for the handset firmware: EventBuilder's native, which gives a built event's record
 * back to the VM (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class EventBuilder {
    public static void addToUnusedEvents(int eventHandle) {
        VMEvent.events.remove(eventHandle);
    }
}
