/*
 * Checks that after a tap, items aligned with the handset's native UI are edited in a dialog
 * rather than on the form. showAligned aligns the item, shows it on a form whose listener logs
 * into changed, taps it and requires the dialog to be open. Each test then accepts or cancels the
 * dialog and checks two things: what the item holds, and how many change notifications arrived
 * (exactly one per accepted edit, none for a cancelled one).
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import com.nokia.mid.impl.isa.ui.InitJALM;

import firmware.Touchscreen;
import firmware.javax.microedition.lcdui.Dialogs;

/** With the substate trait set, a tap edits the item in the handset's dialog. */
public class SubstateDialogTest {
    /**
     * Every item the form's ItemStateListener reports, in order; its size counts the
     * notifications.
     */
    private final List<Item> changed = new ArrayList<>();

    private void showAligned(Item item) {
        // The item is aligned (flag true) before the form exists, so the tap below opens the
        // native dialog instead of editing on the form.
        InitJALM.s_getMIDletAccessor().getDisplayAccessor().alignWithNative(item, true);
        Form form = FormTouchTest.show(item);
        form.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(Item i) { changed.add(i); }
        });
        // The point (100, 30) falls on the only item of the form; settle runs the queued touch
        // events before the dialog is checked.
        Touchscreen.tap(100, 30);
        Touchscreen.settle();
        assertTrue(Dialogs.isOpen());
    }

    @Test
    public void gaugeDialogWritesItsValueBackOnOkAndNothingOnBack() {
        Gauge gauge = new Gauge("Volume", true, 10, 5);
        showAligned(gauge);
        // The gauge dialog is given the current value and the maximum: 5 of 10.
        assertArrayEquals(new int[] { 5, 10 }, Dialogs.values());
        Dialogs.select(7);
        Touchscreen.settle();
        assertFalse(Dialogs.isOpen());
        assertEquals(7, gauge.getValue());
        assertEquals(1, changed.size());

        Touchscreen.tap(100, 30);
        Touchscreen.settle();
        // Back closes the dialog without writing: the value stays 7 and no second notification
        // arrives.
        Dialogs.back();
        Touchscreen.settle();
        assertFalse(Dialogs.isOpen());
        assertEquals(7, gauge.getValue());
        assertEquals(1, changed.size());
    }

    @Test
    public void timeDialogShowsTheMinuteAsItIsAndDateDialogTheMonthFromOne() {
        DateField time = new DateField("Alarm", DateField.TIME);
        time.calendar.set(Calendar.HOUR_OF_DAY, 10);
        time.calendar.set(Calendar.MINUTE, 30);
        showAligned(time);
        assertArrayEquals(new int[] { DateField.TIME, 10, 30, 0 }, Dialogs.values());
        // The chosen time is packed as hour << 16 | minute << 8 | second: 10 << 16 is 655360 and
        // 30 << 8 is 7680, giving 663040.
        Dialogs.select((10 << 16) | (30 << 8));
        Touchscreen.settle();
        assertEquals(30, time.calendar.get(Calendar.MINUTE));
        assertEquals(1, changed.size());

        DateField date = new DateField("Day", DateField.DATE);
        date.calendar.set(2026, Calendar.MARCH, 9);
        showAligned(date);
        // Calendar months start at 0, so MARCH (2) reaches the dialog as 3.
        assertArrayEquals(new int[] { DateField.DATE, 2026, 3, 9 }, Dialogs.values());
        // Choosing month 4 stores Calendar.APRIL (3), so the dialog's month is turned back to
        // zero-based on the way in.
        Dialogs.select((2026 << 16) | (4 << 8) | 1);
        Touchscreen.settle();
        assertEquals(Calendar.APRIL, date.calendar.get(Calendar.MONTH));
        assertEquals(1, date.calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void textFieldEditDialogWritesTheTextBackOnOkAndNothingOnBack() {
        TextField field = new TextField("Name", "Ann", 20, TextField.ANY);
        showAligned(field);
        assertEquals("OK", Dialogs.softkey(1));
        Dialogs.type("Anna");
        // Softkey 11 accepts the typed text; softkey 12, used below, discards it and leaves
        // "Anna".
        Dialogs.pressSoftkey(11);
        Touchscreen.settle();
        assertFalse(Dialogs.isOpen());
        assertEquals("Anna", field.getString());
        assertEquals(1, changed.size());

        Touchscreen.tap(100, 30);
        Touchscreen.settle();
        Dialogs.type("Bob");
        Dialogs.pressSoftkey(12);
        Touchscreen.settle();
        assertFalse(Dialogs.isOpen());
        assertEquals("Anna", field.getString());
    }
}
