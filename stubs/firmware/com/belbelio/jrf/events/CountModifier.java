/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.CountModifier, which
 * write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class CountModifier {
    public static void setCount(int modifierHandle, int count) {
        EventModifier.modifier(modifierHandle).count = count;
    }
}
