/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ExceptionOnlyModifier,
 * which write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class ExceptionOnlyModifier {
    public static void setClassID(int modifierHandle, int classID) {
        EventModifier.modifier(modifierHandle).classID = classID;
    }

    public static void setSigCaught(int modifierHandle, boolean sigCaught) {
        EventModifier.modifier(modifierHandle).caught = sigCaught;
    }

    public static void setSigUncaught(int modifierHandle, boolean sigUncaught) {
        EventModifier.modifier(modifierHandle).uncaught = sigUncaught;
    }
}
