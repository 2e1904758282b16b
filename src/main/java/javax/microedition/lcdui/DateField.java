package javax.microedition.lcdui;

import java.util.Calendar;
import java.util.Date;

/**
 * A date or time in a Form, edited one sub-field (day, month, year, hour, minute) at a time.
 */
public class DateField extends Item {
    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    int inputMode;

    Calendar calendar = Calendar.getInstance();

    /** The sub-field being edited, and the one a tap asked for (-1: none). */
    int currentField;
    private int tappedField = -1;

    public DateField(String label, int mode) {
        super(label, new DateFieldTouchHandler());
        if (mode < DATE || mode > DATE_TIME) {
            throw new IllegalArgumentException();
        }
        inputMode = mode;
    }

    public Date getDate() {
        synchronized (Display.LCDUILock) {
            return calendar.getTime();
        }
    }

    /**
     * This is a change by the application, so the form's listener is not told.
     */
    public void setDate(Date date) {
        synchronized (Display.LCDUILock) {
            calendar.setTime(date);
            repaint();
        }
    }

    public int getInputMode() {
        return inputMode;
    }

    /** The user set the date; the form's listener hears of it. */
    void setDateImpl(Date date) {
        calendar.setTime(date);
        repaint();
        // Only a Form owner is notified. Under any other owner the change is silent.
        if (owner instanceof Form) {
            ((Form) owner).callItemStateChanged(this);
        }
    }

    private int fieldCount() {
        // DATE has 3 sub-fields (day, month, year), TIME has 2 (hour, minute) and DATE_TIME has
        // all 5.
        return inputMode == DATE ? 3 : inputMode == TIME ? 2 : 5;
    }

    /**
     * The direction from the current sub-field to the one at (x, y), in the item's value
     * coordinates; 0 when it is the current one. The next traverse goes to that sub-field.
     */
    int getTraverseDirAt(int x, int y) {
        // Each sub-field gets an equal slice of the value width. For example, width 200 in DATE
        // mode gives slices of 66, so a tap 140 pixels in lands in field 2. Taps beyond the last
        // slice clamp to it.
        int width = ITEM_VALUE_ZONE.width / fieldCount();
        int field = Math.max(0, Math.min((x - ITEM_VALUE_ZONE.x) / width, fieldCount() - 1));
        // The tapped field is remembered so the next callTraverse jumps straight to it instead of
        // stepping by one.
        tappedField = field;
        return field > currentField ? Canvas.RIGHT : field < currentField ? Canvas.LEFT : 0;
    }

    boolean callTraverse(int dir) {
        int field = tappedField;
        // A tap is used for one traversal only.
        tappedField = -1;
        if (field < 0) {
            // Without a tap, RIGHT moves one field later, LEFT one field earlier, and any other
            // direction stays put.
            field = currentField + (dir == Canvas.RIGHT ? 1 : dir == Canvas.LEFT ? -1 : 0);
        }
        // Returns false at either end or when nothing changes, so the item does not take the
        // traversal.
        if (field < 0 || field >= fieldCount() || field == currentField) {
            return false;
        }
        currentField = field;
        repaint();
        return true;
    }
}
