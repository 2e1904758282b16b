/*
 * Stand-in for the handset firmware: the VM's event modifiers behind
 * com.belbelio.jrf.events.EventModifier and its subclasses. A modifier is a record in a table
 * keyed by its int handle until EventRequest.appendModifier hands it to a request.
 */
package firmware.com.belbelio.jrf.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventModifier {
    /** One modifier: its kind and the fields its kind sets. */
    public static class Modifier {
        public byte kind;
        public int count;
        /** ClassOnly, ExceptionOnly, LocationOnly: a class ID. */
        public int classID;
        public String classPattern;
        /** LocationOnly. */
        public byte type;
        public int methodID;
        public long offset;
        /** ExceptionOnly. */
        public boolean caught, uncaught;
        /** Step. */
        public int threadID, stepSize, stepDepth;
    }

    static final Map<Integer, Modifier> modifiers = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    static Modifier modifier(int handle) {
        Modifier m = modifiers.get(handle);
        if (m == null) throw new IllegalArgumentException("no modifier " + handle);
        return m;
    }

    public static int createModifier() {
        int handle = nextHandle.getAndIncrement();
        modifiers.put(handle, new Modifier());
        return handle;
    }

    public static void setModifierKind(int modifierHandle, byte kind) {
        modifier(modifierHandle).kind = kind;
    }
}
