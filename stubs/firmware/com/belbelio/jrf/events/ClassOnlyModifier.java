/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ClassOnlyModifier,
 * which write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class ClassOnlyModifier {
    public static void setClassID(int modifierHandle, int classID) {
        EventModifier.modifier(modifierHandle).classID = classID;
    }
}
