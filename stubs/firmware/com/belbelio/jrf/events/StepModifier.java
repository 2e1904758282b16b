/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.StepModifier, which
 * write into the modifier record at the handle (see EventModifier).
 */
package firmware.com.belbelio.jrf.events;

public class StepModifier {
    public static void setThreadID(int modifierHandle, int threadID) {
        EventModifier.modifier(modifierHandle).threadID = threadID;
    }

    public static void setStepSize(int modifierHandle, int stepSize) {
        EventModifier.modifier(modifierHandle).stepSize = stepSize;
    }

    public static void setStepDepth(int modifierHandle, int stepDepth) {
        EventModifier.modifier(modifierHandle).stepDepth = stepDepth;
    }
}
