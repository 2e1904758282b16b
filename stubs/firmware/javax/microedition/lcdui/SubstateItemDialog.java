/*
 * Stand-in for the handset firmware: the natives of javax.microedition.lcdui.SubstateItemDialog, which come
 * through javax.microedition.lcdui.LcduiFirmwareLinks (they name the package-private class).
 */
package firmware.javax.microedition.lcdui;

public class SubstateItemDialog extends javax.microedition.lcdui.LcduiFirmwareLinks {
    public static void nStaticInitializer() {
    }
}
