/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.LocationOnlyModifier,
 * which write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class LocationOnlyModifier {
    public static void setLocationType(int modifierHandle, byte type) {
        EventModifier.modifier(modifierHandle).type = type;
    }

    public static void setLocationRefTypeID(int modifierHandle, int refTypeID) {
        EventModifier.modifier(modifierHandle).classID = refTypeID;
    }

    public static void setLocationMethodID(int modifierHandle, int methodID) {
        EventModifier.modifier(modifierHandle).methodID = methodID;
    }

    public static void setLocationOffset(int modifierHandle, long offset) {
        EventModifier.modifier(modifierHandle).offset = offset;
    }
}
