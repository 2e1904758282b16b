package javax.microedition.lcdui;

/**
 * A bar of values 0..maxValue in a Form; an interactive one is moved by touch.
 */
public class Gauge extends Item {
    boolean isInteractive;

    int value;

    int maxValue;

    public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
        super(label, new GaugeTouchHandler());
        isInteractive = interactive;
        this.maxValue = maxValue;
        value = initialValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        synchronized (Display.LCDUILock) {
            setValueImpl(value, false);
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the value, kept in 0..maxValue; a change by the user is heard by the form's listener. */
    void setValueImpl(int newValue, boolean byUser) {
        // Out-of-range values are clamped: a negative value gives 0, and anything above maxValue
        // gives maxValue.
        value = Math.max(0, Math.min(newValue, maxValue));
        repaint();
        // Only changes made by the user reach the listener; setValue does not notify.
        if (byUser && owner instanceof Form) {
            ((Form) owner).callItemStateChanged(this);
        }
    }

    /** Whether (x, y), in the item's coordinates, falls on the bar; x -1 asks for y only. */
    boolean isInsideInteractiveZone(int x, int y) {
        int top = label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP;
        // An x of -1 tests the row only, whatever the horizontal position.
        return isInteractive && y >= top && y < top + ITEM_VALUE_ZONE.height
                && (x == -1 || (x >= ITEM_VALUE_ZONE.x && x < ITEM_VALUE_ZONE.x + ITEM_VALUE_ZONE.width));
    }

    /** Moves the notch to the value under x, in the item's coordinates. */
    void setNotchPosition(int x, int y) {
        // Rounds to the nearest value: with the zone 100 wide at x 4 and maxValue 10, x 59 gives
        // (55 * 10 + 50) / 100 = 6. Left of the zone the result is negative and is clamped to 0.
        int v = ((x - ITEM_VALUE_ZONE.x) * maxValue + ITEM_VALUE_ZONE.width / 2) / ITEM_VALUE_ZONE.width;
        // An unchanged value neither repaints nor notifies the listener.
        if (v != value) {
            setValueImpl(v, true);
        }
    }

    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        int top = label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP;
        g.setColor(0x0000FF);
        // The filled width is proportional to value; maxValue 0 draws nothing and avoids a
        // division by zero.
        g.fillRect(ITEM_VALUE_ZONE.x, top, maxValue == 0 ? 0 : ITEM_VALUE_ZONE.width * value / maxValue, ITEM_VALUE_ZONE.height);
    }
}
