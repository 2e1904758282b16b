/*
 * Stand-in for the handset firmware: the natives of javax.microedition.lcdui.EditDialogTextHandler, which come
 * through javax.microedition.lcdui.LcduiFirmwareLinks (they name the package-private class).
 */
package firmware.javax.microedition.lcdui;

public class EditDialogTextHandler extends javax.microedition.lcdui.LcduiFirmwareLinks {
}
