/*
 * Stand-in for the handset firmware: the handset's clipboard behind com.nokia.mid.ui.Clipboard.
 */
package firmware.com.nokia.mid.ui;

public class Clipboard {
    private static String text;

    public static synchronized void nativeCopyToClipboard(String s) {
        text = s;
    }

    // ---- the handset's user ----

    /** What the clipboard holds, null before any copy. */
    public static synchronized String text() {
        return text;
    }
}
