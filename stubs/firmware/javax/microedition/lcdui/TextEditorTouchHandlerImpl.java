/*
 * Stand-in for the handset firmware: the natives of javax.microedition.lcdui.TextEditorTouchHandlerImpl, which come
 * through javax.microedition.lcdui.LcduiFirmwareLinks (they name the package-private class).
 */
package firmware.javax.microedition.lcdui;

public class TextEditorTouchHandlerImpl extends javax.microedition.lcdui.LcduiFirmwareLinks {
}
