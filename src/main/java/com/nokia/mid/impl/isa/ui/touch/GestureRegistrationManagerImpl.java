package com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.impl.isa.ui.InitJALM;

public class GestureRegistrationManagerImpl {

    public static final int MIDP_TOUCH_NONE                     = 0x01;
    public static final int MIDP_TOUCH_STANDARD                 = 0x02;

    public static final int GESTURE_REGISTRATION               = 0x100;
    public static final int GESTURE_REGISTRATION_AND_RESTART   = 0x200;
    public static final int GESTURE_UNREGISTRATION             = 0x400;
    public static final int GESTURE_UNREGISTER_ALL             = 0x800;

    public static final int KEYPAD_REGISTRATION_NONE           = 0x10000;
    public static final int KEYPAD_REGISTRATION_DIRECTION      = 0x20000;
    public static final int KEYPAD_REGISTRATION_SOFTKEYS       = 0x40000;

    public static final int MAX_LOCAL_SUPPORTED_GESTURE_INTERACTIVE_ZONES = 5;
    public static final int MAX_IMPL_SUPPORTED_GESTURE_INTERACTIVE_ZONES = 15;

    public static final Object LCDUILock;

    static Class gestureInteractiveZoneImplClass;

    /**
     * The following variable tracks if the System is using Touch APIs or not.
     */
    private static boolean usesGestures = false;

    /**
     * This method sets that the gestural API has been used atleast once.
     */
    public static void setUseOfGestures() {
        usesGestures = true;
    }

    /**
     * This method returns true if the gestural API has been used
     */
    public static boolean isGestureAPIUsed() {
        return usesGestures;
    }

    static void clipGestureInteractiveZone(GestureInteractiveZoneImpl g) {
        InitJALM.s_getMIDletAccessor().getDisplayAccessor().clipGestureInteractiveZone(g);
    }

    static {
        // Native code receives the zone class before the first native call, so it can read and
        // fill zone fields.
        nativeStaticInitializer(gestureInteractiveZoneImplClass == null ?
                gestureInteractiveZoneImplClass = classForName("com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl") : 
	            gestureInteractiveZoneImplClass);
        // This runs in the static initializer, so the display accessor must be available when this
        // class first loads.
        LCDUILock = InitJALM.s_getMIDletAccessor().getDisplayAccessor().getLCDUILock();
    }

    public static void updateTouchRegistration(int registrationRequest)
    {
        // Touch and keypad mode requests take no zones, so the index, the length and both arrays
        // are left empty.
        nativeUpdateTouchRegistration(registrationRequest, 0, 0, null, null);
    }

    /**
     * Used to register one Gesture Interactive Zone at a given index.
     *
     * @param gestureInteractiveZone The Gesture Interactive Zone
     * @param index The index at which the Gesture Interactive Zone is to be registered
     * @param viewport The initial viewport description to be used. Can be null.
     */
    public static void registerGestureInteractiveZone(GestureInteractiveZoneImpl gestureInteractiveZone, int index, int[] viewport)
    {
        // A single zone is wrapped in a one-element array so one native entry point handles both
        // one zone and many.
        nativeUpdateTouchRegistration(GESTURE_REGISTRATION, index, 1, new GestureInteractiveZoneImpl[] {gestureInteractiveZone}, viewport);
    }

    /**
     * Used to register a set of Gesture Interactive Zones starting
     * at a given index and in a continuous manner.
     *
     * @param gestureInteractiveZones The array of Gesture Interactive Zones
     * @param index The index where the first Gesture Interactive Zones is going to be registered
     * @param length The number of Gesture Interactive Zones to be registered.
     * @param viewport The initial viewport description to be used
     */
    public static void registerGestureInteractiveZones(GestureInteractiveZoneImpl[] gestureInteractiveZones, int index, int length, int[] viewport)
    {
        nativeUpdateTouchRegistration(GESTURE_REGISTRATION, index, length, gestureInteractiveZones, viewport);
    }

    public static void registerGestureInteractiveZonesAndRestart(GestureInteractiveZoneImpl[] gestureInteractiveZones, int index, int length, int[] viewport)
    {
        nativeUpdateTouchRegistration(GESTURE_REGISTRATION_AND_RESTART, index, length, gestureInteractiveZones, viewport);
    }

    public static void removeGestureInteractiveZone(int index)
    {
        nativeUpdateTouchRegistration(GESTURE_UNREGISTRATION, index, 1, null, null);
    }

    public static void removeGestureInteractiveZones(int index, int length)
    {
        nativeUpdateTouchRegistration(GESTURE_UNREGISTRATION, index, length, null, null);
    }

    public static void removeAllGestureInteractiveZones()
    {
        // Unregistering all zones ignores the index and the length.
        nativeUpdateTouchRegistration(GESTURE_UNREGISTER_ALL, 0, 0, null, null);
    }

    public static void loadTranslatedGestureEventData(GestureInteractiveZoneImpl gestureInteractiveZone, int index, int tx, int ty) {
        // The native data is loaded first, then translated; in the other order the translation
        // would be overwritten.
        nativeGetGestureInteractiveZone(index, gestureInteractiveZone);
        gestureInteractiveZone.translateEventData(tx, ty);
    }

    private static native void nativeUpdateTouchRegistration(int registrationRequest, int index, int length, GestureInteractiveZoneImpl[] gestureInteractiveZones, int[] viewport);

    private static native void nativeGetGestureInteractiveZone(int index, GestureInteractiveZoneImpl gestureInteractiveZone);

    private static native void nativeStaticInitializer(Class gestureInteractiveZoneClass);

   /**
     * Help the user load a class
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
             throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
