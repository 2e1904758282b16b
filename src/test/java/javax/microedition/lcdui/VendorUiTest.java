package javax.microedition.lcdui;

import static org.junit.Assert.*;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.s40.ui.IconCommand;
import com.nokia.mid.ui.CanvasGraphicsItem;
import com.nokia.mid.ui.Clipboard;
import com.nokia.mid.ui.LCDUIUtil;
import com.nokia.mid.ui.S40TextEditor;
import com.nokia.mid.ui.SoftNotification;
import com.nokia.mid.ui.SoftNotificationListener;
import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.TextEditorTouchControl;
import com.nokia.mid.ui.lcdui.Indicator;
import com.nokia.mid.ui.lcdui.IndicatorManager;

import firmware.Keypad;
import firmware.Touchscreen;
import firmware.com.nokia.mid.ui.CanvasGraphicsItem.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The vendor UI API on a shown Canvas. In the lcdui package, to see what the
 * Canvas holds: its items' bounds, the focused item, the status zone.
 */
public class VendorUiTest {
    /**
     * Counts paint calls so a test can tell whether a change caused a repaint; volatile so the
     * test reads the latest count whichever thread painted.
     */
    static class TestCanvas extends Canvas {
        volatile int paints;

        protected void paint(Graphics g) {
            paints++;
        }
    }

    /**
     * Fills a 100 by 100 area, larger than any surface these tests make, so every pixel of its
     * surface takes colour.
     */
    static class Painter extends CanvasGraphicsItem {
        volatile int colour;

        Painter(int w, int h, int colour) {
            super(w, h);
            this.colour = colour;
        }

        protected void paint(Graphics g) {
            g.setColor(colour);
            g.fillRect(0, 0, 100, 100);
        }
    }

    /**
     * Makes a fresh canvas current on a new test MIDlet's display and settles so it is shown
     * before items are attached.
     */
    private static TestCanvas shownCanvas() {
        TestCanvas canvas = new TestCanvas();
        Display.getDisplay(new FormTouchTest.TestMIDlet()).setCurrent(canvas);
        Touchscreen.settle();
        return canvas;
    }

    private static void settleTwice() {
        // Events the first round's events asked for run in the second.
        Touchscreen.settle();
        Touchscreen.settle();
    }

    /** The plain editor on a shown Canvas; a typed key reaches it and its listener. */
    @Test
    public void textEditor() {
        TestCanvas canvas = shownCanvas();
        TextEditor te = TextEditor.createTextEditor(20, TextField.ANY, 100, 3);
        assertFalse(te instanceof S40TextEditor);
        te.setParent(canvas);
        CanvasItemAccess access = (CanvasItemAccess) canvas.canvasItems.lastElement();
        int[] bounds = new int[4];
        // A row is the default font's height plus one pixel, the unit used for the editor's
        // heights below.
        int row = Font.getDefaultFont().getHeight() + 1;
        access.getBounds(bounds);
        // Before any positioning the editor sits at the origin, with its given width of 100 and 3
        // rows of height.
        assertArrayEquals(new int[] { 0, 0, 100, 3 * row }, bounds);

        te.setPosition(10, 40);
        te.setSize(120, 2 * row);
        access.getBounds(bounds);
        assertArrayEquals(new int[] { 10, 40, 120, 2 * row }, bounds);
        // 16 characters wrap at 120 pixels: two rows, then one for the second line.
        te.setContent("1234567890123456\n34");
        assertEquals(3 * row, te.getContentHeight());
        assertEquals(0, te.getVisibleContentPosition());
        te.setConstraints(2);
        assertEquals(2, te.getConstraints());
        te.setCaret(1);
        assertEquals(1, te.getCaretPosition());
        te.setVisible(true);
        te.setFocus(true);
        assertTrue(te.isVisible() && te.hasFocus());
        // Focusing the editor makes its access object the canvas's focused item.
        assertSame(access, canvas.focusedItem);

        final List<Integer> heard = new ArrayList<Integer>();
        te.setTextEditorListener((editor, actions) -> heard.add(actions));
        Keypad.type("7");
        settleTwice();
        // The 7 is inserted at caret 1, after the "1"; the caret then moves to 2.
        assertEquals("17234567890123456\n34", te.getContent());
        assertEquals(2, te.getCaretPosition());
        // A single listener call whose action mask is 1 | 4, that is 5.
        assertEquals(List.of(1 | 4), heard);
    }

    /** The rows a caret on the first and on the third line of a multi-line field bring into view; a zone of set rows. */
    @Test
    public void caretRow() {
        TextField field = new TextField(null, "one\ntwo\nthree", 20, TextField.ANY);
        field.textEditor.setMultiline(true);
        // The text height is measured with no height limit at the focused zone's width, so all
        // three lines count.
        field.textHeight = field.textEditor.getHeight(Integer.MAX_VALUE, TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.width);
        FormTouchTest.show(field);
        TextEditorTouchHandlerImpl handler = (TextEditorTouchHandlerImpl) field.textEditor.editorTouchHandler;
        field.textEditor.setCursorPosition(0);
        assertEquals(0, handler.visRect[1]);
        field.textEditor.setCursorPosition(10);
        // Offset 10 is in "three", which starts at 8 after "one\n" and "two\n", so the view top is
        // two rows down.
        assertEquals(2 * (Font.getDefaultFont().getHeight() + 1), handler.visRect[1]);

        // A value zone of three rows: the first row's rectangle reaches down only to its own row.
        handler.setTextFieldValueZone(3);
        field.textEditor.setCursorPosition(0);
        TextFieldTouchHandler touch = (TextFieldTouchHandler) field.touchHandler;
        // Index 3 of the rectangle is compared with the zone's top plus one panel row.
        assertEquals(firmware.javax.microedition.lcdui.TextPanel.ROW_HEIGHT + touch.valueZoneY, handler.visRect[3]);
    }

    /** Signed, the S40 editor; its touch control keeps the panel's mode and position. */
    @Test
    public void s40TouchControl() {
        // While signed, createTextEditor returns an S40TextEditor, which the cast below needs; the
        // finally resets the flag so other tests get the plain editor textEditor expects.
        firmware.com.nokia.mid.ui.TextEditor.setSigned(true);
        try {
            TextEditor te = TextEditor.createTextEditor("", 10, TextField.ANY, 100, 20);
            TextEditorTouchControl control = ((S40TextEditor) te).getTouchControl();
            control.setPanelMode(2);
            control.setPanelPosition(5, 150);
            assertEquals(2, control.getPanelMode());
            assertEquals(5, control.getPanelX());
            assertEquals(150, control.getPanelY());
        }
        finally {
            firmware.com.nokia.mid.ui.TextEditor.setSigned(false);
        }
    }

    /** Paint reaches the surface when shown and on repaint; a resize rebuilds it; removal frees it. */
    @Test
    public void canvasGraphicsItem() {
        TestCanvas canvas = shownCanvas();
        Painter item = new Painter(4, 2, 0xFF0000);
        item.setParent(canvas);
        item.setVisible(true);
        Surface s = firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(item);
        assertTrue(s.visible);
        // A 4 by 2 surface holds 8 pixels, so index 7 is the last one; the red fill is stored with
        // full alpha, 0xFFFF0000.
        assertEquals(0xFFFF0000, s.pixels[7]);

        item.colour = 0x00FF00;
        item.repaint();
        // The repaint is queued and runs in the second settle round, turning pixel 0 green.
        settleTwice();
        assertEquals(0xFF00FF00, s.pixels[0]);

        item.setSize(6, 3);
        s = firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(item);
        // Resizing replaces the surface, so it is fetched again: 6 by 3 gives 18 pixels, index 17
        // the last, painted green by the current colour.
        assertEquals(6 * 3, s.pixels.length);
        assertEquals(0xFF00FF00, s.pixels[17]);

        item.setParent(null);
        settleTwice();
        // After removal and settling the item has no surface at all.
        assertNull(firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(item));
    }

    /** Restacked items' surfaces each stand above the item the new order puts below them. */
    @Test
    public void stacking() {
        TestCanvas canvas = shownCanvas();
        Painter a = new Painter(4, 2, 0);
        Painter b = new Painter(4, 2, 0);
        TextEditor te = TextEditor.createTextEditor(20, TextField.ANY, 100, 1);
        a.setParent(canvas);
        b.setParent(canvas);
        te.setParent(canvas);
        a.setVisible(true);
        b.setVisible(true);
        // The editor was attached last, so the last canvas item is its access and this is its
        // window ID.
        int editor = ((CanvasItemAccess) canvas.canvasItems.lastElement()).getAcmeWindowID();
        Surface sa = firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(a);
        Surface sb = firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(b);

        // Order starts a, b, editor; moving a to 2 gives b, editor, a, so b stands above nothing
        // (-1) and a above the editor.
        a.setZPosition(2);
        assertEquals(-1, sb.above);
        assertEquals(editor, sa.above);
        // Moving the editor to 0 gives editor, b, a: b now stands above the editor and a above b's
        // handle.
        te.setZPosition(0);
        assertEquals(editor, sb.above);
        assertEquals(sb.handle, sa.above);
    }

    /** An item or editor given another canvas is on that one alone. */
    @Test
    public void movedToAnotherCanvas() {
        TestCanvas first = shownCanvas();
        TestCanvas second = new TestCanvas();
        Painter item = new Painter(4, 2, 0);
        TextEditor te = TextEditor.createTextEditor(20, TextField.ANY, 100, 1);
        item.setParent(first);
        te.setParent(first);
        // Giving each one a second parent takes it off the first canvas, which ends with no items.
        item.setParent(second);
        te.setParent(second);
        assertEquals(0, first.canvasItems.size());
        assertEquals(2, second.canvasItems.size());
    }

    /** Copied text is on the handset's clipboard. */
    @Test
    public void clipboard() {
        Clipboard.copyToClipboard("copied");
        assertEquals("copied", firmware.com.nokia.mid.ui.Clipboard.text());
    }

    /** A posted notification is shown; the user's choice reaches its listener. */
    @Test
    public void softNotification() throws Exception {
        final List<String> heard = new ArrayList<String>();
        SoftNotification n = SoftNotification.newInstance(7);
        n.setText("Mail", "2 new");
        n.setSoftkeyLabels("Read", "Later");
        n.setListener(new SoftNotificationListener() {
            public void notificationSelected(SoftNotification sn) { heard.add("selected " + sn.getId()); }
            public void notificationDismissed(SoftNotification sn) { heard.add("dismissed " + sn.getId()); }
        });
        n.post();
        // shown returns the posted title, text and both softkey labels for id 7, in that order.
        assertArrayEquals(new String[] { "Mail", "2 new", "Read", "Later" },
                firmware.com.nokia.mid.impl.isa.ui.SoftNotificationImpl.shown(7));
        firmware.com.nokia.mid.impl.isa.ui.SoftNotificationImpl.select(7);
        Touchscreen.settle();
        // Posted again, since after the selection the dismiss below needs a shown notification for
        // id 7.
        n.post();
        firmware.com.nokia.mid.impl.isa.ui.SoftNotificationImpl.dismiss(7);
        Touchscreen.settle();
        assertEquals(List.of("selected 7", "dismissed 7"), heard);
        // After the dismissal nothing is shown for id 7, and the listener heard one selection and
        // one dismissal.
        assertNull(firmware.com.nokia.mid.impl.isa.ui.SoftNotificationImpl.shown(7));
    }

    /** Object traits reach the item and its touch handler; status-zone visibility the canvas. */
    @Test
    public void traitsAndStatusZone() {
        Gauge gauge = new Gauge("g", true, 10, 5);
        // The substate trait is accepted for a Gauge; direct_touch is not, as errors checks, and
        // is set on a CustomItem instead.
        LCDUIUtil.setObjectTrait(gauge, "nokia.ui.s40.item.substate", Boolean.TRUE);
        assertEquals(Boolean.TRUE, LCDUIUtil.getObjectTrait(gauge, "nokia.ui.s40.item.substate"));
        CustomItem custom = new CustomItem(null) {
            protected int getMinContentWidth() { return 10; }
            protected int getMinContentHeight() { return 10; }
            protected int getPrefContentWidth(int height) { return 10; }
            protected int getPrefContentHeight(int width) { return 10; }
            protected void paint(Graphics g, int w, int h) {}
        };
        assertTrue(LCDUIUtil.setObjectTrait(custom, "nokia.ui.s40.item.direct_touch", Boolean.TRUE));
        assertEquals(Boolean.TRUE, LCDUIUtil.getObjectTrait(custom, "nokia.ui.s40.item.direct_touch"));

        Canvas canvas = new TestCanvas();
        LCDUIUtil.setStatusZoneVisibility(canvas, Boolean.FALSE);
        assertFalse(canvas.statusZoneVisible);
        // An Integer turns the zone on with a timeout scaled by 1000: 5 gives 5000.
        LCDUIUtil.setStatusZoneVisibility(canvas, Integer.valueOf(5));
        assertTrue(canvas.statusZoneVisible);
        assertEquals(5000, canvas.statusZoneTimeout);
    }

    /** An icon change of a command of the shown Displayable redraws the soft keys. */
    @Test
    public void iconCommand() {
        TestCanvas canvas = shownCanvas();
        IconCommand cmd = new IconCommand("Ok", Command.OK, 1, IconCommand.ICON_OK);
        canvas.addCommand(cmd);
        // Taken after the command is added, so only the icon change below can add the one paint.
        int paints = canvas.paints;
        cmd.setIconImage(Image.createImage(4, 4));
        Touchscreen.settle();
        assertEquals(paints + 1, canvas.paints);
    }

    /** Control indicators stand before information ones; they activate and are removed. */
    @Test
    public void indicators() {
        IndicatorManager manager = IndicatorManager.getIndicatorManager();
        Indicator info = new Indicator(Indicator.TYPE_INFORMATION);
        Indicator first = new Indicator(Indicator.TYPE_CONTROL);
        Indicator second = new Indicator(Indicator.TYPE_CONTROL);
        // appendIndicator returns the index within the indicator's own type, so info and second
        // are each at 0.
        assertEquals(0, manager.appendIndicator(info, true));
        assertEquals(0, manager.appendIndicator(second, false));
        // Inserting first at control index 0 moves second to 1; the information list is
        // unaffected.
        manager.insertIndicator(first, 0, false);
        assertSame(first, manager.getIndicator(Indicator.TYPE_CONTROL, 0));
        assertSame(second, manager.getIndicator(Indicator.TYPE_CONTROL, 1));
        assertSame(info, manager.getIndicator(Indicator.TYPE_INFORMATION, 0));

        // info was appended with true and is active at once.
        assertTrue(info.isActive());
        first.setActive(true);
        assertTrue(first.isActive());
        Indicator replacement = new Indicator(Indicator.TYPE_CONTROL);
        // Replacing the indicator at control index 0 deactivates the one it replaces.
        manager.setIndicator(replacement, 0, true);
        assertFalse(first.isActive());
        assertSame(replacement, manager.getIndicator(Indicator.TYPE_CONTROL, 0));
        // Removal deactivates replacement and moves second back to control index 0.
        manager.removeIndicator(replacement);
        assertFalse(replacement.isActive());
        assertSame(second, manager.getIndicator(Indicator.TYPE_CONTROL, 0));
        assertSame(info, manager.getIndicator(Indicator.TYPE_INFORMATION, 0));
        manager.removeIndicator(second);
        manager.removeIndicator(info);
        assertFalse(info.isActive() || first.isActive());
        // With every indicator removed, the control list is empty, so index 0 is out of bounds.
        assertThrows(IndexOutOfBoundsException.class, () -> manager.getIndicator(Indicator.TYPE_CONTROL, 0));
    }

    /** The argument and state errors the vendor UI API checks. */
    @Test
    public void errors() {
        TextEditor te = TextEditor.createTextEditor("abc", 10, TextField.ANY, 100, 20);
        // The content "abc" has length 3, so carets -1 and 5 both lie outside it.
        assertThrows(StringIndexOutOfBoundsException.class, () -> te.setCaret(-1));
        assertThrows(StringIndexOutOfBoundsException.class, () -> te.setCaret(5));
        assertThrows(IllegalArgumentException.class, () -> te.setParent(new Object()));
        assertThrows(IllegalArgumentException.class, () -> te.setZPosition(-1));
        // A negative row count is refused.
        assertThrows(IllegalArgumentException.class, () -> TextEditor.createTextEditor(10, 0, 100, -1));

        // A zero width is refused when the item is built.
        assertThrows(IllegalArgumentException.class, () -> new Painter(0, 5, 0));
        assertThrows(IllegalArgumentException.class, () -> new Painter(5, 5, 0).setParent("canvas"));

        Gauge gauge = new Gauge("g", true, 10, 5);
        assertThrows(IllegalArgumentException.class, () -> LCDUIUtil.setObjectTrait(gauge, "nokia.ui.s40.item.other", Boolean.TRUE));
        assertThrows(IllegalArgumentException.class, () -> LCDUIUtil.getObjectTrait(gauge, "nokia.ui.s40.item.other"));
        assertThrows(IllegalArgumentException.class, () -> LCDUIUtil.setObjectTrait(gauge, "nokia.ui.s40.item.direct_touch", Boolean.TRUE));
        assertThrows(IllegalArgumentException.class, () -> LCDUIUtil.setStatusZoneVisibility(new Object(), Boolean.TRUE));
        assertThrows(NullPointerException.class, () -> Clipboard.copyToClipboard(null));

        IndicatorManager manager = IndicatorManager.getIndicatorManager();
        Indicator control = new Indicator(Indicator.TYPE_CONTROL);
        // Only the two named types are accepted; 2 is neither.
        assertThrows(IllegalArgumentException.class, () -> new Indicator(2));
        // An indicator not yet added to the manager cannot be activated.
        assertThrows(IllegalStateException.class, () -> control.setActive(true));
        // The control list is empty here, so even index 1 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> manager.insertIndicator(control, 1, false));
        manager.appendIndicator(control, false);
        // The same indicator cannot be appended twice.
        assertThrows(IllegalStateException.class, () -> manager.appendIndicator(control, false));
        assertThrows(IndexOutOfBoundsException.class, () -> manager.getIndicator(Indicator.TYPE_INFORMATION, 0));
        assertThrows(IllegalArgumentException.class, () -> manager.getIndicator(2, 0));
        // Removed so the manager from getIndicatorManager is left without this indicator.
        manager.removeIndicator(control);
    }
}
