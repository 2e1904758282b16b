package com.nokia.mid.ui.gestures;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;

/**
 * Registers gesture zones and listeners for a Canvas or CustomItem with its touch handler.
 */
public class GestureRegistrationManager {
    private GestureRegistrationManager() {
    }

    /** False when the container holds as many zones as it can. */
    public static boolean register(Object container, GestureInteractiveZone zone) {
        // Gesture use is switched on before adding, even when the add then fails.
        GestureRegistrationManagerImpl.setUseOfGestures();
        // The handler answers -1 when the zone was not added.
        return touchHandler(container).addGestureIteractiveZone(zone.impl) != -1;
    }

    public static void setListener(Object container, GestureListener listener) {
        GestureRegistrationManagerImpl.setUseOfGestures();
        touchHandler(container).setGestureListener(listener);
    }

    public static void unregister(Object container, GestureInteractiveZone zone) {
        // Unlike register and setListener, this does not switch gesture use on.
        touchHandler(container).removeGestureIteractiveZone(zone.impl);
    }

    public static void unregisterAll(Object container) {
        touchHandler(container).removeAllGestureIteractiveZones();
    }

    private static TouchHandler touchHandler(Object container) {
        // Throws NullPointerException when there is no display accessor.
        return InitJALM.s_getMIDletAccessor().getDisplayAccessor().getTouchHandler(container);
    }
}
