/*
 * Stand-in for the handset firmware: the on-screen keyboard panel of the text editors
 * (TextEditorTouchHandlerImpl's natives), per editor handle: mode, position, caret, and the
 * pointer events it was handed.
 */
package firmware.javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextPanel {
    /** The panel is the screen's width and 100 pixels high: (width << 16) | height. */
    public static final int PANEL_SIZE = (240 << 16) | 100;

    /** Rows are 19 pixels high: the cursor's row is (row << 16) | height. */
    public static final int ROW_HEIGHT = 19;

    private static final Map<Integer, int[]> panels = new HashMap<>();

    private static final List<int[]> pointerEvents = new ArrayList<>();

    /** {mode, x, y, caretX, caretY} of the editor's panel. */
    public static synchronized int[] panel(int handle) {
        return panels.computeIfAbsent(handle, h -> new int[] { 1, 0, 0, 0, 0 });
    }

    /**
     * The caret's row, counted from 0, in the text wrapped at perRow characters as the editor's
     * height counts rows: a single-line editor has one row, a multi-line one starts a row at each
     * line of the text.
     */
    public static int cursorRow(String text, int caret, boolean multiline, int perRow) {
        if (!multiline) return 0;
        int row = 0;
        int start = 0;
        int end;
        while ((end = text.indexOf('\n', start)) >= 0 && end < caret) {
            row += Math.max((end - start + perRow - 1) / perRow, 1);
            start = end + 1;
        }
        int rowsOfLine = Math.max(((end < 0 ? text.length() : end) - start + perRow - 1) / perRow, 1);
        return row + Math.min((caret - start) / perRow, rowsOfLine - 1);
    }

    /** type -1 resets the pointer. */
    public static synchronized void pointerEvent(int handle, int type, int x, int y) {
        pointerEvents.add(new int[] { handle, type, x, y });
    }

    // ---- for tests ----

    /** Each pointer event handed to a panel so far: {handle, type, x, y}. */
    public static synchronized List<int[]> pointerEvents() {
        return new ArrayList<>(pointerEvents);
    }
}
