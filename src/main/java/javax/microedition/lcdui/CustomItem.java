/*
 * Lets the application draw an item's content and handle traversal inside it. The runtime reaches
 * the protected hooks through package methods that hold the callout lock. Content is always
 * measured at the value zone's width, with the preferred height for that width.
 */
package javax.microedition.lcdui;

/**
 * An item the application draws itself and that hears the pointer in its own coordinates.
 */
public abstract class CustomItem extends Item {
    /** The item takes traversal inside itself. */
    boolean isTraversable;

    protected CustomItem(String label) {
        super(label, new CustomItemTouchHandler());
    }

    protected abstract int getMinContentWidth();

    protected abstract int getMinContentHeight();

    protected abstract int getPrefContentWidth(int height);

    protected abstract int getPrefContentHeight(int width);

    protected abstract void paint(Graphics g, int w, int h);

    /**
     * The height the application prefers when its content is as wide as the item's value zone.
     */
    int getContentHeight() {
        return getPrefContentHeight(ITEM_VALUE_ZONE.width);
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
        return false;
    }

    protected void traverseOut() {
    }

    boolean callTraverse(int dir) {
        synchronized (Display.calloutLock) {
            // Stores whether the last traverse kept focus inside the item. The visible-rectangle
            // array is a fresh zeroed one, so it carries no viewport position in.
            return isTraversable = traverse(dir, ITEM_VALUE_ZONE.width, getContentHeight(), new int[4]);
        }
    }

    void callTraverseOut() {
        synchronized (Display.calloutLock) {
            traverseOut();
        }
    }

    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        // Shifts the origin to the content's top-left: the left padding in x, and in y the offset
        // of lineY from the item's top, bounds[1].
        g.translate(ITEM_VALUE_PADDING_LEFT, lineY - bounds[1]);
        synchronized (Display.calloutLock) {
            paint(g, ITEM_VALUE_ZONE.width, getContentHeight());
        }
        // Undoes exactly the earlier shift, so later drawing on g uses the item's coordinates
        // again.
        g.translate(-ITEM_VALUE_PADDING_LEFT, bounds[1] - lineY);
    }

    protected final void repaint() {
        super.repaint();
    }
}
