/*
 * Tests how a shown Canvas routes touch input. Raw pointer events go first to any canvas item
 * under the point and otherwise to the canvas. Gestures in a registered zone go to the listener,
 * and an event naming an outdated zone id is dropped. The tests also cover the zone-index ranges
 * used by a canvas, a form and its current item, and a child touch handler kept across a viewport
 * change. Each test shows the canvas through show(), and every callback writes into the shared
 * events list that the assertions read.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import firmware.Touchscreen;
import firmware.com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;

/** Pointer events and gestures on a Canvas; the zone rules the handlers rest on. */
public class CanvasTouchTest {
    /**
     * Ordered log of every pointer callback, item call and gesture, compared as a whole by the
     * assertions.
     */
    private final List<String> events = new ArrayList<>();

    private final Canvas canvas = new Canvas() {
        protected void paint(Graphics g) { }
        protected void pointerPressed(int x, int y) { events.add("pressed " + x + "," + y); }
        protected void pointerDragged(int x, int y) { events.add("dragged " + x + "," + y); }
        protected void pointerReleased(int x, int y) { events.add("released " + x + "," + y); }
    };

    /**
     * Records the gesture type and start point, adding the Y drag distance for drags and the Y
     * flick speed for flicks.
     */
    private final GestureListener listener = new GestureListener() {
        public void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent e) {
            String s = "gesture " + e.getType() + " at " + e.getStartX() + "," + e.getStartY();
            if (e.getType() == GestureInteractiveZone.GESTURE_DRAG) s += " by " + e.getDragDistanceY();
            if (e.getType() == GestureInteractiveZone.GESTURE_FLICK) s += " speed " + e.getFlickSpeedY();
            events.add(s);
        }
    };

    private void show() {
        Display.getDisplay(new FormTouchTest.TestMIDlet()).setCurrent(canvas);
        // settle lets the display switch finish before any touch input is sent.
        Touchscreen.settle();
    }

    @Test
    public void pointerEventsReachTheCanvasAfterACanvasItemUnderThePoint() {
        show();
        Touchscreen.dragBy(10, 20, 0, 10);
        Touchscreen.settle();
        // A drag of 10 from (10,20) arrives as press, one drag to (10,30), and release.
        assertEquals("[pressed 10,20, dragged 10,30, released 10,30]", events.toString());

        events.clear();
        // Bounds are x, y, width and height, so the item covers x 0 to 50 and y 100 to 150.
        addCanvasItem(new int[] { 0, 100, 50, 50 });
        Touchscreen.tap(20, 120);
        Touchscreen.tap(200, 300);
        Touchscreen.settle();
        // The tap inside the item is taken by the item and not passed to the canvas, while the tap
        // at (200,300) reaches the canvas.
        assertEquals("[item 0 20,120, item 2 20,120, pressed 200,300, released 200,300]", events.toString());
    }

    @Test
    public void gestureListenerGetsTapDragAndFlickOfItsZone() {
        show();
        GestureInteractiveZone zone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_ALL);
        zone.setRectangle(0, 0, 100, 100);
        assertTrue(GestureRegistrationManager.register(canvas, zone));
        GestureRegistrationManager.setListener(canvas, listener);
        // (150,150) lies outside the 100 by 100 zone, so it yields no gesture.
        Touchscreen.tap(150, 150);
        Touchscreen.tap(30, 40);
        Touchscreen.dragBy(30, 40, 0, 20);
        Touchscreen.flick(30, 60, -10, -500);
        Touchscreen.settle();
        List<String> gestures = new ArrayList<>();
        for (String s : events) if (s.startsWith("gesture")) gestures.add(s);
        // The 20-pixel drag reports two 10-pixel drag steps followed by a type 8 event; the flick
        // is a drag of -10 followed by a flick at speed -500.
        assertEquals("[gesture 1 at 30,40, gesture 4 at 30,40 by 10, gesture 4 at 30,40 by 10, gesture 8 at 30,40, "
                + "gesture 4 at 30,60 by -10, gesture 16 at 30,60 speed -500]", gestures.toString());
    }

    @Test
    public void eventOfAStaleZoneIdIsIgnored() {
        show();
        GestureInteractiveZone zone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_TAP);
        zone.setRectangle(0, 0, 100, 100);
        GestureRegistrationManager.register(canvas, zone);
        GestureRegistrationManager.setListener(canvas, listener);
        // Newest zone's index, which the event word below carries together with the stored-data
        // buffer.
        int index = GestureRegistrationManagerImpl.zones().lastKey();
        // The last two values give the gesture start point, (5,5) in the expected output.
        int buffer = GestureRegistrationManagerImpl.store(new Object[] { 1, 0, 0, 0f, 0, 0, 0, 5, 5 });
        int id = GestureRegistrationManagerImpl.zones().get(index).giz.getUniqueID();
        // Packed event word: bit 30 set, the zone index in bits 16 and up, and the buffer in the
        // low bits; one less than the zone's unique id marks it stale.
        canvas.touchHandler.consumeTouchUIEvent((1 << 30) | (index << 16) | buffer, id - 1);
        assertTrue(events.isEmpty());
        canvas.touchHandler.consumeTouchUIEvent((1 << 30) | (index << 16) | buffer, id);
        // With the current id, the same word is delivered as a tap at (5,5).
        assertEquals("[gesture 1 at 5,5]", events.toString());
    }

    @Test
    public void zoneIndexRangesOfCanvasFormAndItems() {
        show();
        for (int i = 0; i < 10; i++) {
            // A canvas takes ten zones, at indices 0 to 9, and refuses an eleventh.
            assertTrue(GestureRegistrationManager.register(canvas, new GestureInteractiveZone(1)));
        }
        assertFalse(GestureRegistrationManager.register(canvas, new GestureInteractiveZone(1)));
        assertEquals(9, (int) GestureRegistrationManagerImpl.zones().lastKey());

        // A form's own zones take 0 and 1; its current item's take 5 on.
        Form form = FormTouchTest.show(new Gauge("G", true, 10, 5));
        assertEquals("[0, 1]", GestureRegistrationManagerImpl.zones().keySet().toString());
        Touchscreen.tap(100, 30);
        Touchscreen.settle();
        // Tapping the gauge makes it current, which adds its zone at index 5.
        assertEquals("[0, 1, 5]", GestureRegistrationManagerImpl.zones().keySet().toString());
    }

    @Test
    public void childHandlerIsActiveAgainAfterTheViewportChanges() {
        show();
        TouchHandlerImpl child = (TouchHandlerImpl) new ImageItem(null, null, Item.LAYOUT_DEFAULT, null).touchHandler;
        canvas.touchHandler.setChildTouchHandler(child);
        canvas.touchHandler.viewportChanged();
        assertSame(child, canvas.touchHandler.getChildTouchHandler());
        // After viewportChanged the canvas keeps the same child handler, and that handler is
        // active again.
        assertTrue(child.active);
    }

    /** A canvas item over bounds that takes the presses and releases it hears. */
    private void addCanvasItem(final int[] bounds) {
        CanvasItemAccess item = (CanvasItemAccess) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { CanvasItemAccess.class }, (proxy, method, args) -> {
                if (method.getName().equals("getBounds")) System.arraycopy(bounds, 0, (int[]) args[0], 0, 4);
                if (!method.getName().equals("pointerEvent")) return null;
                events.add("item " + args[0] + " " + args[1] + "," + args[2]);
                return Boolean.TRUE;
            });
        // Registers the item on the canvas through the display accessor.
        com.nokia.mid.impl.isa.ui.InitJALM.s_getMIDletAccessor().getDisplayAccessor().addCanvasItem(canvas, item);
    }
}
