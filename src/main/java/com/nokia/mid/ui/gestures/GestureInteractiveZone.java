package com.nokia.mid.ui.gestures;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

/**
 * A rectangle of a Canvas or CustomItem and the gestures the application wants to hear there.
 */
public class GestureInteractiveZone {
    /**
     * Bit flags to combine with OR; GESTURE_ALL is 31 = 1 | 2 | 4 | 8 | 16.
     */
    public static final int GESTURE_TAP = 1;
    public static final int GESTURE_LONG_PRESS = 2;
    public static final int GESTURE_DRAG = 4;
    public static final int GESTURE_DROP = 8;
    public static final int GESTURE_FLICK = 16;
    public static final int GESTURE_ALL = 31;

    /** Milliseconds a press is held before it is a long press. */
    private static final int LONG_PRESS_TIME = 500;

    /**
     * Package-visible so GestureRegistrationManager can hand it to the touch handler.
     */
    final GestureInteractiveZoneImpl impl;

    public GestureInteractiveZone(int gestures) {
        // Every zone gets the same fixed 500 ms long-press time.
        impl = new GestureInteractiveZoneImpl(this, gestures, LONG_PRESS_TIME);
    }

    public void setRectangle(int x, int y, int width, int height) {
        impl.setRectangle(x, y, width, height);
    }

    public void setGestures(int gestures) {
        impl.setListOfGestures(gestures);
    }

    public int getGestures() {
        return impl.getListOfGestures();
    }

    public int getX() {
        return impl.getX();
    }

    public int getY() {
        return impl.getY();
    }

    public int getWidth() {
        return impl.getWidth();
    }

    public int getHeight() {
        return impl.getHeight();
    }
}
