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

public class TextPanel
{
    /** The panel is the screen's width and 100 pixels high: (width << 16) | height. */
    public static final int PANEL_SIZE = (240 << 16) | 100;

    /** The cursor stands in row 0, rows 19 pixels high: (row << 16) | height. */
    public static final int ROW_HEIGHT = 19;

    private static final Map<Integer, int[]> panels = new HashMap<>();

    private static final List<int[]> pointerEvents = new ArrayList<>();

    /** {mode, x, y, caretX, caretY} of the editor's panel. */
    public static synchronized int[] panel(int handle) {
        return panels.computeIfAbsent(handle, h -> new int[] { 1, 0, 0, 0, 0 });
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
