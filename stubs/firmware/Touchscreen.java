/*
 * Stand-in for the handset's touchscreen and gesture recogniser (a device, not rebuilt). A test
 * or example, as the handset's user, presses, drags and releases at screen points; the
 * recogniser turns that into the gestures each registered zone under the press asked for (a
 * zone that asked for the press also hears the release) and, while pointer events are
 * subscribed, into pointer events, posted the way the firmware posts touch events: category 16,
 * type (kind << 30) | (zone or pointer event << 16) | buffer or pointer index.
 */
package firmware;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

import firmware.com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl;
import firmware.com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import firmware.com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl.Zone;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class Touchscreen {
    public static final int TAP = 1;
    public static final int LONG_PRESS = 2;
    public static final int DRAG = 4;
    public static final int DROP = 8;
    public static final int FLICK = 16;
    public static final int RELEASE = 0x10000000;
    public static final int PRESS = 0x20000000;

    static final int TOUCH_CATEGORY = 16;

    /** A category of the stand-in's own, for the markers settle waits for. */
    private static final int MARKER_CATEGORY = 98;
    private static final Semaphore markers = new Semaphore(0);

    static {
        InitJALM.s_getEventProducer().attachEventConsumer(MARKER_CATEGORY, new EventConsumer() {
            public void consumeEvent(int category, int type, int param) {
                markers.release();
            }
        });
    }

    /** The zones under the press, by global index. */
    private static Map<Integer, Zone> pressed = new TreeMap<>();
    private static int pressX;
    private static int pressY;
    private static int lastX;
    private static int lastY;
    private static boolean dragging;
    private static boolean longPressed;

    public static synchronized void press(int x, int y) {
        pressed = new TreeMap<>();
        for (Map.Entry<Integer, Zone> e : GestureRegistrationManagerImpl.zones().entrySet()) {
            if (e.getValue().contains(x, y)) pressed.put(e.getKey(), e.getValue());
        }
        pressX = lastX = x;
        pressY = lastY = y;
        dragging = longPressed = false;
        gesture(PRESS, 0, 0, 0, 0, 0);
        pointer(0, x, y);
    }

    /** The pen moves to (x, y): a drag by the distance from the last point. */
    public static synchronized void drag(int x, int y) {
        dragging = true;
        gesture(DRAG, x - lastX, y - lastY, 0, 0, 0);
        lastX = x;
        lastY = y;
        pointer(1, x, y);
    }

    /** The pen is held still long enough for a long press. */
    public static synchronized void hold() {
        longPressed = true;
        gesture(LONG_PRESS, 0, 0, 0, 0, 0);
    }

    /** The pen lifts: a tap if it neither moved nor was held, else the end of the drag. */
    public static synchronized void release() {
        if (dragging) {
            gesture(DROP, 0, 0, 0, 0, 0);
        } else if (!longPressed) {
            gesture(TAP, 0, 0, 0, 0, 0);
        }
        lift();
    }

    /** The pen lifts while moving at (speedX, speedY) pixels per second: a flick. */
    public static synchronized void releaseFlick(int speedX, int speedY) {
        gesture(FLICK, 0, 0, (float) Math.atan2(-speedY, speedX), speedX, speedY);
        lift();
    }

    public static void tap(int x, int y) {
        press(x, y);
        release();
    }

    /** Each step is handled before the next, as at a hand's pace: the pen lifts after the long press. */
    public static void longTap(int x, int y) {
        press(x, y);
        settle();
        hold();
        settle();
        release();
    }

    /**
     * Presses at (x, y), drags by (dx, dy) in steps of at most 10 pixels, each step's events
     * handled before the next as at a hand's pace, and lifts.
     */
    public static void dragBy(int x, int y, int dx, int dy) {
        press(x, y);
        int steps = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)) / 10);
        for (int i = 1; i <= steps; i++) {
            drag(x + dx * i / steps, y + dy * i / steps);
            settle();
        }
        release();
    }

    /** Presses at (x, y), drags by dy and flicks on at speedY pixels per second. */
    public static void flick(int x, int y, int dy, int speedY) {
        press(x, y);
        drag(x, y + dy);
        settle();
        releaseFlick(0, speedY);
    }

    /**
     * Waits until the events posted so far, any animation they started, and the events those
     * posted in turn have run.
     */
    public static void settle() {
        do {
            roundTrip();
        } while (FrameAnimatorImpl.isAnimating());
        // the last frame may still be in hand when the animator has none left to send
        roundTrip();
    }

    private static void roundTrip() {
        JavaEventGenerator.s_generateEvent(0, MARKER_CATEGORY, 0, 0);
        markers.acquireUninterruptibly();
    }

    private static void lift() {
        gesture(RELEASE, 0, 0, 0, 0, 0);
        pointer(2, lastX, lastY);
        pressed = new TreeMap<>();
    }

    /** Posts the gesture to each zone under the press that asked for it and is still registered. */
    private static void gesture(int type, int dx, int dy, float direction, int speedX, int speedY) {
        Map<Integer, Zone> now = GestureRegistrationManagerImpl.zones();
        for (Map.Entry<Integer, Zone> e : pressed.entrySet()) {
            Zone z = e.getValue();
            Zone current = now.get(e.getKey());
            int wanted = z.giz.getListOfGestures();
            if (current == null || current.giz != z.giz
                    || ((wanted & type) == 0 && !(type == RELEASE && (wanted & PRESS) != 0))) continue;
            int ix = GestureRegistrationManagerImpl.store(new Object[] { type, dx, dy, direction,
                    (int) Math.hypot(speedX, speedY), speedX, speedY, pressX, pressY });
            JavaEventGenerator.s_generateEvent(0, TOUCH_CATEGORY, (1 << 30) | (e.getKey() << 16) | ix, z.giz.getUniqueID());
        }
    }

    private static void pointer(int id, int x, int y) {
        if (GestureRegistrationManagerImpl.pointerEventsWanted()) {
            JavaEventGenerator.s_generateEvent(0, TOUCH_CATEGORY, id << 16, (x << 16) | (y & 0xFFFF));
        }
    }
}
