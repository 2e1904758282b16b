package javax.microedition.lcdui;

/**
 * Items laid out top to bottom in a view that scrolls; label-less items that can share a line
 * are grouped in paragraphs.
 */
public class Form extends Screen {
    /** Traversal goes up and down only. */
    static final boolean IS_FOUR_WAY_SCROLL = false;

    /**
     * Grows by doubling when full (4, 8, 16 ...); slots from numOfItems on are null.
     */
    Item[] items = new Item[4];

    int numOfItems;

    /** The part of the form in view: x, y (the scroll offset), width, height. */
    int[] usedView = { 0, 0, Display.WIDTH, Display.HEIGHT };

    /** The view's y before the last scroll. */
    int oldViewY;

    /**
     * Total height of all items, set by layout; scrolling stops at formHeight minus the view
     * height.
     */
    int formHeight;

    private Item currentItem;

    private ItemStateListener itemStateListener;

    public Form(String title) {
        this.title = title;
        touchHandler = new FormTouchHandler();
        touchHandler.setContainer(this);
        FormTouchHandler.scrollingGiz.setRectangle(0, 0, viewport[2], viewport[3]);
        FormTouchHandler.defaultItemGiz.setRectangle(0, 0, viewport[2], viewport[3]);
    }

    public int append(Item item) {
        synchronized (Display.LCDUILock) {
            insert(numOfItems, item);
            // After the insert, the new item is the last one, at numOfItems - 1.
            return numOfItems - 1;
        }
    }

    public void insert(int itemNum, Item item) {
        synchronized (Display.LCDUILock) {
            // An item belongs to one form at a time; delete it from its form before adding it
            // again.
            if (item.owner != null) {
                throw new IllegalStateException();
            }
            // itemNum may equal numOfItems, which appends.
            if (itemNum < 0 || itemNum > numOfItems) {
                throw new IndexOutOfBoundsException();
            }
            if (numOfItems == items.length) {
                Item[] bigger = new Item[items.length * 2];
                System.arraycopy(items, 0, bigger, 0, numOfItems);
                items = bigger;
            }
            // Shifts the items from itemNum on up one place to free the slot.
            System.arraycopy(items, itemNum, items, itemNum + 1, numOfItems - itemNum);
            items[itemNum] = item;
            numOfItems++;
            item.owner = this;
            layout();
        }
    }

    public void delete(int itemNum) {
        synchronized (Display.LCDUILock) {
            Item item = get(itemNum);
            System.arraycopy(items, itemNum + 1, items, itemNum, numOfItems - itemNum - 1);
            // Clears the freed last slot, so the array holds no stale reference.
            items[--numOfItems] = null;
            // Detaches the item fully, so it can be inserted into a form again.
            item.owner = null;
            item.paragraph = null;
            if (item == currentItem) {
                currentItem = null;
            }
            layout();
        }
    }

    public Item get(int itemNum) {
        if (itemNum < 0 || itemNum >= numOfItems) {
            throw new IndexOutOfBoundsException();
        }
        return items[itemNum];
    }

    public int size() {
        return numOfItems;
    }

    public void setItemStateListener(ItemStateListener l) {
        synchronized (Display.LCDUILock) {
            itemStateListener = l;
        }
    }

    /**
     * Lays the items out top to bottom, each across the view; a label-less paragraphable item
     * joins the paragraph before it, any other item closes it.
     */
    void layout() {
        Paragraph paragraph = null;
        int y = 0;
        // Every item starts the pass with no paragraph, so no link from the last layout survives.
        for (int i = 0; i < numOfItems; i++) {
            items[i].paragraph = null;
        }
        for (int i = 0; i < numOfItems; i++) {
            Item item = items[i];
            item.itemIndex = i;
            item.itemLabel = item.label;
            item.visible = true;
            int h = item.getBorderAndLabelHeight() + item.getContentHeight();
            item.bounds[0] = Item.ITEM_BORDER_PADDING_LEFT;
            item.bounds[1] = y;
            // Items span the view less 2 pixels of border padding on each side.
            item.bounds[2] = viewport[2] - 2 * Item.ITEM_BORDER_PADDING_LEFT;
            item.bounds[3] = h;
            // The value line starts 4 pixels down without a label, and 22 pixels down with one.
            item.lineY = y + (item.label == null ? Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP);
            item.rowHeight = item.getContentHeight();
            // With no open paragraph, or when appendItem returns 0, the open paragraph is closed
            // and this item may start a new one.
            if (paragraph == null || paragraph.appendItem(item, Item.LAYOUT_DEFAULT) == 0) {
                if (paragraph != null) {
                    paragraph.close();
                }
                // The last item never starts a paragraph, since no item follows it to join.
                paragraph = i + 1 < numOfItems && Paragraph.canStartParagraph(item, items[i + 1], Item.LAYOUT_DEFAULT, Item.LAYOUT_DEFAULT)
                        ? new Paragraph(item) : null;
            }
            y += h;
        }
        if (paragraph != null) {
            paragraph.close();
        }
        formHeight = y;
        // Adding, removing or relabelling an item changes the layout, so the whole form is drawn
        // again.
        requestPaint();
    }

    Item getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current; a shown form hands the touch of a focusable item to its handler. */
    void setCurrentItem(Item item, int dir) {
        synchronized (Display.LCDUILock) {
            currentItem = item;
            // Touch goes to the item's handler only while the form is shown and the item takes
            // focus.
            if (displayed && item != null && ItemTouchHandler.isFocusable(item)) {
                touchHandler.setChildTouchHandler(item.touchHandler);
            }
        }
        requestPaint();
    }

    /** The item at (x, y) of the view, or null. */
    Item getHighlightableItemAt(int x, int y) {
        // Converts the view's y into the form's y by adding the scroll offset; x is not shifted,
        // since the form never scrolls sideways.
        y += usedView[1];
        for (int i = 0; i < numOfItems; i++) {
            int[] b = items[i].bounds;
            if (x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3]) {
                return items[i];
            }
        }
        return null;
    }

    /** Whether the rectangle (the item's bounds when null) is wholly in view. */
    boolean isVisRectVisible(int[] visRect, Item item) {
        int[] r = visRect == null ? item.bounds : visRect;
        // Only the vertical extent is checked.
        return r[1] >= usedView[1] && r[1] + r[3] <= usedView[1] + viewport[3];
    }

    /**
     * Traverses in direction dir: inside the current item first, else to the next focusable item
     * that way. Direction 0 brings the current item into view. False when nothing moved.
     */
    boolean itemTraverse(int dir, int modifiers) {
        Item item = currentItem;
        // The current item gets to move inside itself before focus leaves it.
        if (item != null && item.callTraverse(dir)) {
            return true;
        }
        if (dir == 0) {
            if (item == null || isVisRectVisible(null, item)) {
                return false;
            }
            // Brings the item's top to the top of the view, but never scrolls past the form's end:
            // formHeight 500, view 300, item at 450 scrolls to 200. scrollTo takes the offset
            // negated.
            scrollTo(-Math.min(item.bounds[1], Math.max(formHeight - viewport[3], 0)));
            touchHandler.ownerInvalidated();
            return true;
        }
        // Down and right move forward; any other nonzero direction moves back.
        int step = dir == Canvas.DOWN || dir == Canvas.RIGHT ? 1 : -1;
        // With no current item the search starts at index 0 in either direction; going back it
        // then stops after index 0.
        for (int i = (item == null ? -step : item.itemIndex) + step; i >= 0 && i < numOfItems; i += step) {
            if (ItemTouchHandler.isFocusable(items[i])) {
                setCurrentItem(items[i], dir);
                return true;
            }
        }
        // No focusable item that way: the current item stays as it is.
        return false;
    }

    void traverseOutCurrentItem() {
        synchronized (Display.LCDUILock) {
            currentItem = null;
        }
        requestPaint();
    }

    /**
     * Shows the form from -y down; returns how far that is past the end: negative above the
     * top, positive below the bottom, 0 within.
     */
    int scrollTo(int y) {
        int bottom = Math.max(formHeight - viewport[3], 0);
        oldViewY = usedView[1];
        // The offset is set even past either end; the return value only reports the overshoot.
        usedView[1] = -y;
        requestPaint();
        // With formHeight 500 and view 300 (bottom 200), scrollTo(-250) returns 50 and
        // scrollTo(10) returns -10.
        return y > 0 ? -y : y < -bottom ? -bottom - y : 0;
    }

    /** The soft keys show the current item's and the form's commands. */
    void updateSoftkeys(boolean relayout) {
        requestPaint();
    }

    void callItemStateChanged(Item item) {
        // Read once into a local so a listener cleared between the check and the call is not used.
        ItemStateListener l = itemStateListener;
        if (l != null) {
            synchronized (Display.calloutLock) {
                l.itemStateChanged(item);
            }
        }
    }

    void callPaint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, viewport[2], viewport[3]);
        for (int i = 0; i < numOfItems; i++) {
            Item item = items[i];
            int dx = item.bounds[0];
            int dy = item.bounds[1] - usedView[1];
            Paragraph p = item.paragraph;
            // A paragraph is painted once, by its leading item, before that item, so the items
            // draw over it.
            if (p != null && p.leadingItem == item && p.bounds != null) {
                g.translate(p.bounds[0], p.bounds[1] - usedView[1]);
                p.callPaint(g, p.bounds[2], p.bounds[3]);
                // Undoes the paragraph's translation before the item's own.
                g.translate(-p.bounds[0], usedView[1] - p.bounds[1]);
            }
            g.translate(dx, dy);
            item.callPaint(g, item.bounds[2], item.bounds[3]);
            g.translate(-dx, -dy);
        }
    }
}
