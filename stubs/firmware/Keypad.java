/*
 * Stand-in for the handset's keypad (a device, not rebuilt). A test or example, as the handset's
 * user, presses keys; each press and release is posted the way the firmware posts key events:
 * category 17, type 0 pressed or 1 released, param the key code.
 */
package firmware;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

public class Keypad {
    static final int KEY_CATEGORY = 17;

    /** Presses and releases the key. */
    public static void key(int keyCode) {
        JavaEventGenerator.s_generateEvent(0, KEY_CATEGORY, 0, keyCode);
        JavaEventGenerator.s_generateEvent(0, KEY_CATEGORY, 1, keyCode);
    }

    /** Presses the key of each character in turn. */
    public static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }
}
