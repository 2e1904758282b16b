/*
 * Stand-in for the handset firmware: the VM's event records behind com.belbelio.jrf.events.VMEvent
 * and its subclasses. Each event is a record in a table keyed by its int handle, filled in when
 * the VM (VMEventManager) posts it; the event classes read it, EventBuilder.addToUnusedEvents
 * frees it.
 */
package firmware.com.belbelio.jrf.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VMEvent {
    /** One event: its kind, the request that caused it, and the data of its kind. */
    public static class Event implements Cloneable {
        public byte kind;
        public int requestID;
        public byte suspendPolicy;
        public int threadID;
        /** Location (for a step-info event: class ID, method index, offset). */
        public byte tag;
        public int classID, methodID;
        public long offset;
        /** Exception: the thrown object and the catch location (all 0 when uncaught). */
        public int objectID;
        public byte catchTag;
        public int catchClassID, catchMethodID;
        public long catchOffset;
        /** Class prepare. */
        public byte refTypeTag;
        public int refTypeID, status;
        public String signature;
        /** MIDlet death. */
        public String midletName;
        /** Step info. */
        public int stepEventID;

        Event(byte kind, int requestID, byte suspendPolicy) {
            this.kind = kind;
            this.requestID = requestID;
            this.suspendPolicy = suspendPolicy;
        }

        Event copy() {
            try {
                return (Event) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static final Map<Integer, Event> events = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    static int store(Event e) {
        int handle = nextHandle.getAndIncrement();
        events.put(handle, e);
        return handle;
    }

    static Event event(int handle) {
        Event e = events.get(handle);
        if (e == null) throw new IllegalArgumentException("no event " + handle);
        return e;
    }

    public static byte getKind(int eventHandle) {
        return event(eventHandle).kind;
    }

    public static int getRequestID(int eventHandle) {
        return event(eventHandle).requestID;
    }

    public static byte getSuspendPolicy(int eventHandle) {
        return event(eventHandle).suspendPolicy;
    }
}
