package com.nokia.mid.ui.gestures;

public interface GestureListener {
    /** container is the Canvas or CustomItem the zone was registered for. */
    public void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
