/*
 * Stand-in for the handset firmware: the signing check of com.nokia.mid.ui.TextEditor. The
 * running application is not manufacturer or operator signed; only a test's own call to
 * setSigned makes it so.
 */
package firmware.com.nokia.mid.ui;

public class TextEditor {
    private static boolean signed;

    public static synchronized boolean nativeIsManufacturerOrOperatorSigned() {
        return signed;
    }

    // ---- for tests only ----

    public static synchronized void setSigned(boolean isSigned) {
        signed = isSigned;
    }
}
