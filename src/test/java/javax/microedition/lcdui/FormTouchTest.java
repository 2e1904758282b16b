/*
 * Touch tests for Form: drag scrolling held past both ends and sprung back, flick scrolling, tap
 * selection of items and the gauge value, DateField sub-field choice, pointer coordinates passed
 * to a CustomItem and a TextField editor, default command and long-tap options menu, and paragraph
 * grouping. Each test builds a fresh form through show and reads layout state such as usedView[1],
 * the vertical scroll offset, after Touchscreen.settle has processed the input. CanvasTouchTest
 * reuses show and TestMIDlet.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import firmware.Touchscreen;
import firmware.javax.microedition.lcdui.TextPanel;

/** A Form scrolled, its items picked and used by touch, its paragraphs. */
public class FormTouchTest {
    /** Each labelled Gauge is 48 pixels high; ten of them make a form 480 high, 160 past the screen. */
    static Form show(Item... items) {
        Form form = new Form("Form");
        for (int i = 0; i < items.length; i++) {
            form.append(items[i]);
        }
        // A new MIDlet for each call gives the form a display, and settle waits for it to be laid
        // out before any input.
        Display.getDisplay(new TestMIDlet()).setCurrent(form);
        Touchscreen.settle();
        return form;
    }

    static Form showGauges() {
        Item[] gauges = new Item[10];
        for (int i = 0; i < gauges.length; i++) {
            gauges[i] = new Gauge("G" + i, true, 10, 5);
        }
        return show(gauges);
    }

    @Test
    public void dragScrollsClampedPastTheEndsAndSpringsBack() {
        Form form = showGauges();
        Touchscreen.dragBy(120, 250, 0, -50);
        Touchscreen.settle();
        // Dragging up 50 pixels scrolls the form down 50.
        assertEquals(50, form.usedView[1]);

        // Dragged 200 down from the top: held 80 past it while the pen is down, then back at 0.
        Touchscreen.dragBy(120, 100, 0, 50);
        Touchscreen.settle();
        Touchscreen.press(120, 100);
        for (int y = 110; y <= 300; y += 10) {
            Touchscreen.drag(120, y);
            Touchscreen.settle();
        }
        // Twenty 10-pixel steps drag 200 down from the top, but the view stops at 80 past it while
        // the pen is down.
        assertEquals(-80, form.usedView[1]);
        Touchscreen.release();
        Touchscreen.settle();
        assertEquals(0, form.usedView[1]);

        // Past the bottom (160) it springs back to the bottom.
        Touchscreen.dragBy(120, 300, 0, -200);
        Touchscreen.settle();
        // A 200-pixel drag up from 0 would scroll to 200; the limit is 160.
        assertEquals(160, form.usedView[1]);
    }

    @Test
    public void flickKeepsScrollingThroughAnimatorFrames() {
        Form form = showGauges();
        Touchscreen.flick(120, 250, -10, -1000);
        Touchscreen.settle();
        // The flick keeps scrolling after release, ending past 100 but no further than the 160
        // limit.
        assertTrue("scrolled " + form.usedView[1], form.usedView[1] > 100 && form.usedView[1] <= 160);
        // Once the animation ends, the handler is back in its pen-up state.
        assertEquals(FormTouchHandler.PEN_UP, ((FormTouchHandler) form.touchHandler).scrollingState);
    }

    @Test
    public void tapMakesTheItemCurrentAndMovesAGaugesNotch() {
        Form form = showGauges();
        // G2 spans form y 96..144, its bar 118..140; x 230 is the bar's right end.
        Touchscreen.tap(230, 130);
        Touchscreen.settle();
        assertSame(form.get(2), form.getCurrentItem());
        // A tap at the bar's right end sets the gauge to its maximum, 10.
        assertEquals(10, ((Gauge) form.get(2)).getValue());
        assertSame(form.get(2).touchHandler, form.touchHandler.getChildTouchHandler());
    }

    @Test
    public void tapOnACurrentDateFieldMovesToTheTappedSubField() {
        DateField date = new DateField("Date", DateField.DATE);
        Form form = show(date);
        // The first tap only makes the DateField current.
        Touchscreen.tap(20, 30);
        Touchscreen.settle();
        assertSame(date, form.getCurrentItem());
        // Day, month, year: each a third of the 232-pixel value line from x 6.
        Touchscreen.tap(200, 30);
        Touchscreen.settle();
        // 232 / 3 ≈ 77, so from x 6 the day runs to 83, the month to 160 and the year to 238; x
        // 200 picks the year, sub-field 2.
        assertEquals(2, date.currentField);
    }

    @Test
    public void customItemGetsPointerEventsInItsOwnCoordinates() {
        final List<String> events = new ArrayList<>();
        CustomItem item = new CustomItem(null) {
            protected int getMinContentWidth() { return 100; }
            protected int getMinContentHeight() { return 40; }
            protected int getPrefContentWidth(int h) { return 100; }
            protected int getPrefContentHeight(int w) { return 40; }
            protected void paint(Graphics g, int w, int h) { }
            protected void pointerPressed(int x, int y) { events.add("pressed " + x + "," + y); }
            protected void pointerReleased(int x, int y) { events.add("released " + x + "," + y); }
        };
        // The gauge fills form y 0 to 48, so the custom item begins below it.
        show(new Gauge("G", true, 10, 5), item);
        // The item's top is at form y 48; its value starts 6 pixels in and 5 down.
        Touchscreen.tap(50, 60);
        Touchscreen.settle();
        Touchscreen.tap(56, 73);
        Touchscreen.settle();
        // Only the second tap's press and release reach the item: (56 − 6, 73 − 48 − 5) = (50,
        // 20).
        assertEquals("[pressed 50,20, released 50,20]", events.toString());
    }

    @Test
    public void currentTextFieldHandsPointerEventsToItsEditor() {
        TextField field = new TextField("Name", "Ann", 20, TextField.ANY);
        Item[] items = new Item[9];
        for (int i = 0; i < 8; i++) {
            items[i] = new Gauge("G" + i, true, 10, 5);
        }
        items[8] = field;
        Form form = show(items);
        // Eight gauges push the field below the screen, and the 150-pixel drag up brings it into
        // view.
        Touchscreen.dragBy(120, 250, 0, -150);
        Touchscreen.settle();
        // The value's place on the screen, under the label, moved up by the scroll.
        int x = field.bounds[0] + Item.ITEM_VALUE_PADDING_LEFT;
        int y = field.lineY - form.usedView[1];
        assertTrue(form.usedView[1] > 0 && y < Display.HEIGHT);
        // This first tap makes the field current, which is why the editor events are counted only
        // from the second tap.
        Touchscreen.tap(50, y + 5);
        Touchscreen.settle();
        int before = TextPanel.pointerEvents().size();
        Touchscreen.tap(50, y + 5);
        Touchscreen.settle();
        List<int[]> events = TextPanel.pointerEvents();
        assertEquals(before + 2, events.size());
        assertEquals(field.textEditor.getNativeHandle(), events.get(before)[0]);
        // A press, then a release, each at the tapped point in the editor's own coordinates.
        assertEquals("[0, 2]", "[" + events.get(before)[1] + ", " + events.get(before + 1)[1] + "]");
        // x is the tap minus the value's left edge, and y 5 is the offset below the line tapped at
        // y + 5.
        assertEquals(50 - x, events.get(before)[2]);
        assertEquals(5, events.get(before)[3]);
    }

    @Test
    public void tapRunsTheDefaultCommandAndLongTapOpensTheOptionsMenu() {
        final List<Command> run = new ArrayList<>();
        ImageItem item = new ImageItem("Picture", null, Item.LAYOUT_DEFAULT, null);
        Command open = new Command("Open", Command.ITEM, 1);
        Command share = new Command("Share", Command.ITEM, 2);
        item.setDefaultCommand(open);
        item.addCommand(share);
        item.setItemCommandListener(new ItemCommandListener() {
            public void commandAction(Command c, Item i) { run.add(c); }
        });
        Form form = show(item);
        Touchscreen.tap(100, 30);
        Touchscreen.settle();
        // A tap runs only the default command, "Open".
        assertEquals(1, run.size());
        assertSame(open, run.get(0));

        Touchscreen.longTap(100, 30);
        Touchscreen.settle();
        Displayable shown = form.myDisplay.getCurrent();
        assertTrue(shown instanceof NativeOptionsMenu);
        assertSame(item, ((NativeOptionsMenu) shown).getParentItem());
        // The long tap opens the menu without running any command.
        assertEquals(1, run.size());

        // Below the last line nothing runs; the second line runs "Share" and the form is back.
        Touchscreen.tap(100, 2 * Item.LABEL_HEIGHT + 5);
        Touchscreen.settle();
        assertSame(shown, form.myDisplay.getCurrent());
        Touchscreen.tap(100, Item.LABEL_HEIGHT + 5);
        Touchscreen.settle();
        assertEquals(2, run.size());
        assertSame(share, run.get(1));
        assertSame(form, form.myDisplay.getCurrent());
    }

    @Test
    public void labelLessItemsShareAParagraphAndALabelStartsANewOne() {
        Item[] items = {
            new ImageItem(null, null, Item.LAYOUT_DEFAULT, null),
            new ImageItem(null, null, Item.LAYOUT_DEFAULT, null),
            new ImageItem("Label", null, Item.LAYOUT_DEFAULT, null),
            new ImageItem(null, null, Item.LAYOUT_DEFAULT, null),
            new Gauge(null, false, 10, 0),
        };
        show(items);
        assertTrue(items[0].isInParagraph());
        // Items without labels join the paragraph before them, so items 0 and 1 share one.
        assertSame(items[0].paragraph, items[1].paragraph);
        assertNotSame(items[0].paragraph, items[2].paragraph);
        assertSame(items[2].paragraph, items[3].paragraph);
        // The labelled item starts a new paragraph, and the label-less item after it joins it,
        // giving size 2.
        assertEquals(2, items[2].paragraph.size);
        // The gauge does not join a paragraph, though it has no label either.
        assertTrue(!items[4].isInParagraph());
    }

    /**
     * MIDlet with empty lifecycle methods, used only to obtain a Display; CanvasTouchTest uses it
     * too.
     */
    static class TestMIDlet extends MIDlet {
        protected void startApp() { }
        protected void pauseApp() { }
        protected void destroyApp(boolean unconditional) { }
    }
}
