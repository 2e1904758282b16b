/*
 * Stand-in for the handset firmware: the natives of SubstateItemDialog, EditDialogTextHandler and
 * TextEditorTouchHandlerImpl, whose descriptors name these package-private classes, which a
 * stand-in in another package cannot name. The stand-ins firmware.javax.microedition.lcdui.*
 * of those classes extend this class, so the calls the firmware agent makes to them resolve to
 * these static methods, which pass them on.
 */
package javax.microedition.lcdui;

import firmware.javax.microedition.lcdui.Dialogs;
import firmware.javax.microedition.lcdui.TextPanel;

public class LcduiFirmwareLinks {
    // ---- SubstateItemDialog ----

    public static void nLaunchGaugeDialog(SubstateItemDialog d, String label, int value, int maxValue) {
        Dialogs.launch(label, new int[] { value, maxValue });
    }

    public static void nLaunchDateFieldDialog(SubstateItemDialog d, String label, int inputMode, int v1, int v2, int v3) {
        Dialogs.launch(label, new int[] { inputMode, v1, v2, v3 });
    }

    public static int nReadData(SubstateItemDialog d, Item item) {
        return Dialogs.readData();
    }

    public static void nDismissDialog(SubstateItemDialog d) {
        Dialogs.dismiss();
    }

    // ---- EditDialogTextHandler ----

    public static void nativeCreateDialog(EditDialogTextHandler h, int constraints, int maxSize, String title,
            String initialText, boolean showExitCmd, boolean fullscreen, String initialInputMode) {
        Dialogs.launchEdit(title, initialText);
    }

    public static void nativeDestroy(EditDialogTextHandler h) {
        Dialogs.dismiss();
    }

    public static String nativeGetString(EditDialogTextHandler h) {
        return Dialogs.editText();
    }

    public static int nativeSetCursorPos(EditDialogTextHandler h, int cursorPos) {
        return Dialogs.setEditCursor(cursorPos);
    }

    public static int nativeGetCursorPos(EditDialogTextHandler h) {
        return Dialogs.editCursor();
    }

    public static void nativeSetTicker(EditDialogTextHandler h, boolean visible) {
    }

    public static int nativeGetSoftkeyUsage(EditDialogTextHandler h) {
        return Dialogs.SOFTKEYS_RESERVED;
    }

    public static void nativeSetSoftkey(EditDialogTextHandler h, String label, int buttonNumber) {
        Dialogs.setSoftkey(buttonNumber, label);
    }

    // ---- TextEditorTouchHandlerImpl ----

    public static int nativeGetPanelSize() {
        return TextPanel.PANEL_SIZE;
    }

    public static void nativePointerEvent(TextEditorTouchHandlerImpl h, int handle, int type, int x, int y) {
        TextPanel.pointerEvent(handle, type, x, y);
    }

    public static void nativeResetPointer(TextEditorTouchHandlerImpl h, int handle) {
        TextPanel.pointerEvent(handle, -1, 0, 0);
    }

    public static void nativeSetPanelMode(TextEditorTouchHandlerImpl h, int handle, int newMode) {
        TextPanel.panel(handle)[0] = newMode;
    }

    public static void nativeSetPanelPosition(TextEditorTouchHandlerImpl h, int handle, int x, int y) {
        TextPanel.panel(handle)[1] = x;
        TextPanel.panel(handle)[2] = y;
    }

    public static void nativeSetCaretXY(TextEditorTouchHandlerImpl h, int handle, int x, int y) {
        TextPanel.panel(handle)[3] = x;
        TextPanel.panel(handle)[4] = y;
    }

    public static int nativeGetCursorRow(TextEditorTouchHandlerImpl h, int handle, int itemWidth) {
        TextEditor e = h.editor;
        int perRow = Math.max(itemWidth / e.font.charWidth(' '), 1);
        return (TextPanel.cursorRow(e.content, e.cursorPos, e.isMultiline(), perRow) << 16) | TextPanel.ROW_HEIGHT;
    }

    public static int nativeGetPanelPos(TextEditorTouchHandlerImpl h, int handle) {
        int[] p = TextPanel.panel(handle);
        return (p[1] << 16) | (p[2] & 0xFFFF);
    }
}
