/*
 * Stand-in for the handset firmware: the natives of javax.microedition.lcdui.TextEditor, the
 * handset's editor behind each one, known by its handle.
 */
package firmware.javax.microedition.lcdui;

public class TextEditor {
    private static int lastHandle;

    public static synchronized int nativeCreate() {
        return ++lastHandle;
    }
}
