/*
 * Stand-in for the handset firmware: the handset's own dialogs that edit an item's value for
 * SubstateItemDialog (gauge and date/time dialogs) and EditDialogTextHandler (the text edit
 * dialog). A test, as the handset's user, reads what a dialog shows and answers it: OK or Back
 * on a gauge or date dialog posts the category-14 event; on the edit dialog the middle (11) or
 * right (12) soft key goes to the innermost touch handler as a delegate event (category 21).
 */
package firmware.javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

public class Dialogs {
    /** The edit dialog reserves no soft key for itself. */
    public static final int SOFTKEYS_RESERVED = 0;

    private static String label;
    private static int[] values;
    private static boolean open;
    private static int result;
    private static String editText;
    private static int editCursor;
    private static String[] softkeys = new String[3];

    public static synchronized void launch(String title, int[] shown) {
        label = title;
        values = shown;
        open = true;
    }

    public static synchronized void launchEdit(String title, String text) {
        launch(title, null);
        editText = text;
        editCursor = text.length();
    }

    public static synchronized int readData() {
        return result;
    }

    public static synchronized void dismiss() {
        open = false;
    }

    public static synchronized String editText() {
        return editText;
    }

    public static synchronized int editCursor() {
        return editCursor;
    }

    public static synchronized int setEditCursor(int cursor) {
        return editCursor = cursor;
    }

    public static synchronized void setSoftkey(int button, String text) {
        softkeys[button] = text;
    }

    // ---- the handset's user ----

    public static synchronized boolean isOpen() {
        return open;
    }

    /** The open dialog's title. */
    public static synchronized String label() {
        return label;
    }

    /**
     * What a gauge dialog shows, {value, maxValue}, or a date dialog, {inputMode, year or hour,
     * month (1..12) or minute, day}.
     */
    public static synchronized int[] values() {
        return values;
    }

    /** OK with the value set: a gauge value, or a date as (v1 << 16) | (v2 << 8) | v3. */
    public static void select(int value) {
        synchronized (Dialogs.class) {
            result = value;
        }
        JavaEventGenerator.s_generateEvent(0, 14, 3, 1);
    }

    public static void back() {
        JavaEventGenerator.s_generateEvent(0, 14, 4, 0);
    }

    /** Types over the edit dialog's text; the cursor goes to its end. */
    public static synchronized void type(String text) {
        editText = text;
        editCursor = text.length();
    }

    /** The soft key's label (0 left, 1 middle, 2 right). */
    public static synchronized String softkey(int button) {
        return softkeys[button];
    }

    /** Presses the edit dialog's soft key: 11 middle (OK), 12 right (Back). */
    public static void pressSoftkey(int event) {
        JavaEventGenerator.s_generateEvent(0, 21, event, 0);
    }
}
