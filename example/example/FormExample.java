package example;

import firmware.Touchscreen;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a Form taller than the screen, drags it up and taps a gauge on the stand-in touchscreen,
 * printing where the form's top is drawn and which item the tap made current.
 */
public class FormExample extends MIDlet implements ItemStateListener {
    /** Where the form's first item was last drawn on the screen. */
    private int topY;

    protected void startApp() {
        Form form = new Form("Settings");
        form.append(new CustomItem(null) {
            protected int getMinContentWidth() { return 200; }
            protected int getMinContentHeight() { return 20; }
            protected int getPrefContentWidth(int height) { return 200; }
            protected int getPrefContentHeight(int width) { return 20; }
            // getTranslateY is where the item's top is drawn on screen, so topY follows scrolling.
            protected void paint(Graphics g, int w, int h) { topY = g.getTranslateY(); }
        });
        // Ten gauges below the 20-pixel item make the form taller than the screen, so it can be
        // dragged.
        for (int i = 1; i <= 10; i++) {
            // Interactive, maximum 10, starting at 5.
            form.append(new Gauge("Volume " + i, true, 10, 5));
        }
        form.setItemStateListener(this);
        Display.getDisplay(this).setCurrent(form);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void itemStateChanged(Item item) {
        // Only the gauges reach here; the CustomItem never calls notifyStateChanged, so the cast
        // holds.
        System.out.println("Tap made \"" + item.getLabel() + "\" current, its value now " + ((Gauge) item).getValue());
    }

    public static void main(String[] args) {
        // The host's part: the application manager starts the MIDlet.
        FormExample midlet = new FormExample();
        midlet.startApp();
        Touchscreen.settle();
        System.out.println("Form shown, its top drawn at y " + midlet.topY);

        // The handset's user drags the form up by 150 pixels.
        Touchscreen.dragBy(120, 250, 0, -150);
        Touchscreen.settle();
        System.out.println("Dragged up by 150: its top drawn at y " + midlet.topY);

        // ...then taps the right end of the gauge now at the screen's top.
        Touchscreen.tap(230, 60);
        Touchscreen.settle();
        System.exit(0);
    }
}
