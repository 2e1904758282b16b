/*
 * Stand-in for the handset firmware: the gesture engine's registrations behind
 * com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl. It keeps each registered zone
 * under its global index with the viewport it was registered with, the requested touch
 * subscription, and the buffer of recognised gestures whose data nativeGetGestureInteractiveZone
 * writes into a zone. firmware.Touchscreen recognises the gestures.
 */
package firmware.com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

import java.util.Map;
import java.util.TreeMap;

public class GestureRegistrationManagerImpl {
    static final int GESTURE_REGISTRATION = 0x100;
    static final int GESTURE_REGISTRATION_AND_RESTART = 0x200;
    static final int GESTURE_UNREGISTRATION = 0x400;
    static final int GESTURE_UNREGISTER_ALL = 0x800;
    static final int MIDP_TOUCH_STANDARD = 0x02;

    /** A registered zone and the viewport (screen x, y, width, height) its rectangle is in. */
    public static class Zone {
        public final GestureInteractiveZoneImpl giz;
        public final int[] viewport;

        Zone(GestureInteractiveZoneImpl giz, int[] viewport) {
            this.giz = giz;
            this.viewport = viewport;
        }

        /** Whether the screen point is in the zone, cut to its viewport. */
        public boolean contains(int x, int y) {
            int zx = viewport[0] + giz.getX();
            int zy = viewport[1] + giz.getY();
            return x >= Math.max(zx, viewport[0]) && x < Math.min(zx + giz.getWidth(), viewport[0] + viewport[2])
                    && y >= Math.max(zy, viewport[1]) && y < Math.min(zy + giz.getHeight(), viewport[1] + viewport[3]);
        }
    }

    private static final TreeMap<Integer, Zone> zones = new TreeMap<>();
    private static int subscription;

    /** The recognised gestures' data, by buffer index. */
    private static final Object[][] buffer = new Object[64][];
    private static int nextBufferIndex;

    public static void nativeStaticInitializer(Class zoneClass) {
    }

    public static synchronized void nativeUpdateTouchRegistration(int request, int index, int length,
            GestureInteractiveZoneImpl[] list, int[] viewport) {
        if ((request & (GESTURE_REGISTRATION | GESTURE_REGISTRATION_AND_RESTART)) != 0) {
            for (int i = 0; i < length; i++) {
                if (list[i] == null) continue;
                Zone old = zones.get(index + i);
                int[] vp = viewport != null ? viewport.clone() : old != null ? old.viewport : new int[4];
                zones.put(index + i, new Zone(list[i], vp));
            }
        } else if ((request & GESTURE_UNREGISTRATION) != 0) {
            for (int i = 0; i < length; i++) {
                zones.remove(index + i);
            }
        } else if ((request & GESTURE_UNREGISTER_ALL) != 0) {
            zones.clear();
        } else {
            subscription = request;
        }
    }

    /** Writes the gesture data of the buffer slot into the zone's private fields. */
    public static synchronized void nativeGetGestureInteractiveZone(int index, GestureInteractiveZoneImpl giz) {
        Object[] data = buffer[index];
        String[] names = { "gesture", "gestureX", "gestureY", "direction", "speed", "speed_h", "speed_v", "pressX", "pressY" };
        for (int i = 0; i < names.length; i++) {
            firmware.Fields.set(giz, names[i], data[i]);
        }
    }

    // ---- for firmware.Touchscreen ----

    /** The zones registered now, by global index. */
    public static synchronized TreeMap<Integer, Zone> zones() {
        return new TreeMap<>(zones);
    }

    /** Whether pointer events are subscribed. */
    public static synchronized boolean pointerEventsWanted() {
        return (subscription & MIDP_TOUCH_STANDARD) != 0;
    }

    /**
     * Keeps a gesture's data, {type, dragX, dragY, direction (Float), speed, speedX, speedY,
     * pressX, pressY}, and returns its buffer index.
     */
    public static synchronized int store(Object[] data) {
        int ix = nextBufferIndex;
        nextBufferIndex = (nextBufferIndex + 1) % buffer.length;
        buffer[ix] = data;
        return ix;
    }
}
