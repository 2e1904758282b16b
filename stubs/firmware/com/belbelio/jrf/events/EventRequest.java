/*
 * Stand-in for the handset firmware: the VM's event requests behind
 * com.belbelio.jrf.events.EventRequest. A request is a record in a table keyed by its int handle
 * (the request ID): kind, suspend policy, modifiers, active state. VMEventManager matches the VM's
 * events against the active ones.
 */
package firmware.com.belbelio.jrf.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventRequest {
    /** One request. */
    public static class Request {
        public byte kind, suspendPolicy;
        public final List<EventModifier.Modifier> modifiers = new ArrayList<>();
        public boolean active;
        /** A breakpoint installed for it (BreakpointRequest.installBreakpoint). */
        public boolean installed;
        /** Occurrences left before a Count modifier lets the event through; -1 without one. */
        int countLeft = -1;
    }

    static final Map<Integer, Request> requests = new ConcurrentSkipListMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    static Request request(int handle) {
        Request r = requests.get(handle);
        if (r == null) throw new IllegalArgumentException("no event request " + handle);
        return r;
    }

    /** The request at the handle, or null (for tests). */
    public static Request requestOf(int handle) {
        return requests.get(handle);
    }

    public static int createEventRequest() {
        int handle = nextHandle.getAndIncrement();
        requests.put(handle, new Request());
        return handle;
    }

    public static void clearEventRequest(int requestHandle) {
        requests.remove(requestHandle);
    }

    /** The modifier leaves the modifier table and belongs to the request from now on. */
    public static void appendModifier(int requestHandle, int modifierHandle) {
        request(requestHandle).modifiers.add(EventModifier.modifier(modifierHandle));
        EventModifier.modifiers.remove(modifierHandle);
    }

    public static void setEventKind(int requestHandle, byte eventKind) {
        request(requestHandle).kind = eventKind;
    }

    public static void setSuspendPolicy(int requestHandle, byte suspendPolicy) {
        request(requestHandle).suspendPolicy = suspendPolicy;
    }

    public static void setActive(int requestHandle) {
        VMEventManager.activate(request(requestHandle));
    }

    public static void setToUnused(int requestHandle) {
        requests.remove(requestHandle);
    }

    /**
     * The VM has nothing left to do here: setActive armed the request. (EventRequestCommands passes
     * the event kind here, where a request handle is declared.)
     */
    public static void addNotify(int requestHandle) {
    }
}
