package javax.microedition.lcdui;

import java.util.Vector;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;

/**
 * A Displayable the application draws itself and that hears keys and the pointer.
 */
public abstract class Canvas extends Displayable {
    /**
     * These are game action codes. DateField uses LEFT and RIGHT as its traverse directions.
     */
    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;

    boolean fullScreenMode;

    /** The CanvasItemAccess of each item on this canvas, bottom first; null while there is none. */
    Vector canvasItems;

    /** The canvas item that has the focus; it hears keys first. */
    CanvasItemAccess focusedItem;

    /** The status zone over a full-screen canvas: shown, and for how long (0: until changed). */
    boolean statusZoneVisible;
    int statusZoneTimeout;

    /**
     * Each canvas gets its own touch handler, bound to this canvas, which is why pointer events
     * are always reported as available.
     */
    protected Canvas() {
        touchHandler = new CanvasTouchHandler();
        touchHandler.setContainer(this);
    }

    protected abstract void paint(Graphics g);

    void callPaint(Graphics g) {
        paint(g);
    }

    /** The canvas's visible items hear that it is shown, all of them that it is hidden. */
    void callShowNotify(boolean shown) {
        synchronized (Display.calloutLock) {
            if (shown) {
                showNotify();
            }
            else {
                hideNotify();
            }
        }
        // The list is copied under LCDUILock so the items are notified without holding the lock.
        // Items can then be added or removed during the calls.
        Vector items;
        synchronized (Display.LCDUILock) {
            items = canvasItems == null ? new Vector() : (Vector) canvasItems.clone();
        }
        for (int i = 0; i < items.size(); i++) {
            CanvasItemAccess item = (CanvasItemAccess) items.elementAt(i);
            if (!shown) {
                item.hideNotify();
            }
            else if (item.isVisible()) {
                item.showNotify();
            }
        }
    }

    /** A key event (type 0 pressed, 1 released, 2 repeated) reaches the focused item first. */
    void callKeyEvent(int type, int keyCode) {
        CanvasItemAccess item = focusedItem;
        // An item that returns true consumes the key and the canvas never hears it. The key code
        // is passed in both arguments.
        if (item != null && (type == 0 ? item.keyPressed(keyCode, keyCode)
                : type == 1 ? item.keyReleased(keyCode, keyCode) : item.keyRepeated(keyCode, keyCode))) {
            return;
        }
        // Canvas key callbacks run under calloutLock, like paints.
        synchronized (Display.calloutLock) {
            if (type == 0) {
                keyPressed(keyCode);
            }
            else if (type == 1) {
                keyReleased(keyCode);
            }
            else {
                keyRepeated(keyCode);
            }
        }
    }

    public void setFullScreenMode(boolean mode) {
        synchronized (Display.LCDUILock) {
            fullScreenMode = mode;
        }
    }

    public final void repaint() {
        requestPaint();
    }

    public final void repaint(int x, int y, int width, int height) {
        // The whole canvas is repainted and the rectangle is ignored.
        repaint();
    }

    public final void serviceRepaints() {
        // Paints on the caller's thread, and only while the canvas is shown. Otherwise nothing
        // happens.
        Display d = myDisplay;
        if (d != null && displayed) {
            d.paint();
        }
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    public boolean hasPointerEvents() {
        return true;
    }

    public boolean hasPointerMotionEvents() {
        return true;
    }
}
