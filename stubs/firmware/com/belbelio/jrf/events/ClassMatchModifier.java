/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.ClassMatchModifier,
 * which write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class ClassMatchModifier {
    public static void setClassPattern(int modifierHandle, String classPattern) {
        EventModifier.modifier(modifierHandle).classPattern = classPattern;
    }
}
