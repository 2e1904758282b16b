/*
 * Groups a run of consecutive form items into one bordered block headed by a leading item. The
 * constructor takes the leading item, appendItem counts later items that share its alignment and
 * have no label, and close then works out a bounding box from the leading item's line down to the
 * last item's row. After close, update shifts the block and its items vertically and callPaint
 * draws the border and the leading item's label, so both need close to have run with more than one
 * item. canStartParagraph decides whether two items may begin a block, using alignment state held
 * in static fields shared by every Paragraph.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;

class Paragraph {
    /**
     * Indexes into the four-slot bounds arrays used here and on items.
     */
    final static int X = 0;
    final static int Y = 1;
    final static int WIDTH = 2;
    final static int HEIGHT = 3;
    /**
     * Shared alignment state, seeded by canStartParagraph and changed by needNewAlignment, so each
     * result depends on the values left by the latest call.
     */
    private static int currentAlignment = 0;
    private static int preservedAlignment = 0;
    private static int pendingAlignment = 0;
    Form container;
    Item leadingItem;
    /**
     * Counts the items in the block, including the leading item, so it starts at 1.
     */
    int size;
    int paragraphContextHeight;
    int leadingItemLineY;
    int leadingItemHeight;
    /**
     * Stays null until close runs with size above 1.
     */
    int[] bounds;
    int internalCacheID;
    private static final boolean DEBUG = false;

    Paragraph(Item item) {
        this.paragraphContextHeight = 0;
        this.leadingItemLineY = 0;
        this.size = 1;
        this.leadingItem = item;
        this.leadingItem.paragraph = this;
        // The leading item's owner must be a Form, or this cast throws.
        this.container = (Form) this.leadingItem.owner;
    }

    int appendItem(Item item, int currentHorizontalFormLayout) {
        int nofAppends = 0;
        // Accepts an item only if it is paragraphable, has no label, and its low two layout bits
        // are zero or match the current horizontal layout; for example bits 2 with a current
        // layout of 2 join, bits 1 with 2 return 0.
        if (item.isParagraphable() && ((item.layout & 3) == 0 || (item.layout & 3) == currentHorizontalFormLayout) && item.label == null) {
            if (item.paragraph != null) {
                // An item already held by another block clears that block's claims before being
                // taken here.
                item.paragraph.invalidate();
            }
            nofAppends = 1;
            item.paragraph = this;
            ++this.size;
        }
        return nofAppends;
    }

    void invalidate() {
        Item[] items = this.container.items;
        if (items != null && items.length > 0) {
            // Clears the paragraph link from the leading item's index to the end of the form's
            // items, so later blocks are dropped as well.
            for (int index = this.leadingItem.itemIndex; index < items.length; ++index) {
                Item item = items[index];
                if (item == null) continue;
                item.paragraph = null;
            }
        }
    }

    void update(int newY) {
        int index = this.leadingItem.itemIndex;
        // For example bounds Y 40 and newY 55 give dY 15, and each member item's Y also moves down
        // by 15.
        int dY = newY - this.bounds[1];
        this.bounds[1] = newY;
        for (int i = index; i < index + this.size; ++i) {
            int[] itemBounds = this.container.items[i].bounds;
            itemBounds[1] = itemBounds[1] + dY;
        }
    }

    void close() {
        if (this.size > 1) {
            Item lastItem;
            this.bounds = new int[4];
            this.paragraphContextHeight = this.leadingItem.getBorderAndLabelHeight();
            this.leadingItem.paragraph = this;
            lastItem = null;
            // Index of the slot where the last counted item is expected.
            int i = this.leadingItem.itemIndex + this.size - 1;
            // walk back from the expected last slot to the last non-null item
            while (lastItem == null) {
                lastItem = this.container.items[i--];
            }
            this.bounds[0] = Item.ITEM_BORDER_PADDING_LEFT;
            // The top sits one value padding above the leading item's line, with the padding
            // chosen by whether it has a label.
            this.bounds[1] = this.leadingItem.lineY - (this.leadingItem.itemLabel == null ? Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP);
            this.bounds[2] = this.container.viewport[2];
            // Height runs from the leading line to the bottom of the last row, plus the
            // border-minus-value zone height with a label or the no-label top padding plus bottom
            // padding without one.
            this.bounds[3] = lastItem.lineY + lastItem.rowHeight - this.leadingItem.lineY + (this.leadingItem.itemLabel != null ? Item.ITEM_BORDER_ZONE.height - Item.ITEM_VALUE_ZONE.height : Item.ITEM_VALUE_PADDING_TOP_NO_L + Item.ITEM_PADDING_BOTTOM);
            // The leading item's own line Y and height are saved before its lineY is moved up to
            // the block's top.
            this.leadingItemLineY = this.leadingItem.lineY;
            this.leadingItemHeight = this.leadingItem.bounds[3];
            this.leadingItem.lineY = this.bounds[1];
        }
    }

    void callPaint(Graphics g, int w, int h) {
        com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
        boolean hasFocus = this.hasFocus();
        // drawBorder returns a cache ID that is stored and passed back on the next paint; the
        // bottom margin is taken off the height.
        this.internalCacheID = UIStyle.getUIStyle().drawBorder(ng, g.getTranslateX(), g.getTranslateY(), w, h - Item.ITEM_BOTTOM_MARGIN, Item.ITEM_BORDER_ZONE.getBorderType(), hasFocus, this.internalCacheID);
        this.leadingItem.paintLabel(g, this.bounds[2], hasFocus);
    }

    boolean hasFocus() {
        // Always false, so the border is drawn without focus.
        return false;
    }

    /**
     * Seeds the static state, lets the leading item set a pending alignment, adopts it as current,
     * then starts only if the next item needs no new alignment.
     */
    static boolean canStartParagraph(Item leadingItem, Item nextItem, int currAllignment, int preAllignment) {
        boolean start = leadingItem.isParagraphable() && nextItem.isParagraphable() && nextItem.label == null;
        if (start) {
            Paragraph.pendingAlignment = currAllignment;
            Paragraph.currentAlignment = currAllignment;
            Paragraph.preservedAlignment = preAllignment;
            Paragraph.needNewAlignment(leadingItem);
            Paragraph.currentAlignment = Paragraph.pendingAlignment;
            start = !Paragraph.needNewAlignment(nextItem);
        }
        return start;
    }

    /**
     * Items with their own alignment bits are compared with the current alignment; items without
     * them compare preserved with current only while the 0x4000 bit of current is clear. Example:
     * current 1, preserved 2, a non-image item with layout 0 gives true, sets pending to 2 and
     * preserved to 0.
     */
    private static boolean needNewAlignment(Item indexedItem) {
        boolean newAlignemnt = false;
        int presentItemLayout = indexedItem.callGetLayout() & 3;
        if ((indexedItem.layout & 3) != 0) {
            newAlignemnt = presentItemLayout != (Paragraph.currentAlignment & 3);
            System.out.println("need new alignmen:2: newAlignemnt" + newAlignemnt);
        } else if ((Paragraph.currentAlignment & 0x4000) == 0) {
            newAlignemnt = (Paragraph.preservedAlignment & 3) != (Paragraph.currentAlignment & 3);
            System.out.println("need new line:3: newAlignemnt" + newAlignemnt);
        }
        if (newAlignemnt) {
            if (indexedItem instanceof ImageItem && (indexedItem.layout & 0x4000) == 0) {
                if ((Paragraph.currentAlignment & 0x4000) != 0) {
                    Paragraph.preservedAlignment = Paragraph.currentAlignment;
                }
                Paragraph.pendingAlignment = presentItemLayout & 3;
            } else {
                if ((indexedItem.layout & 3) == 0) {
                    Paragraph.pendingAlignment = Paragraph.preservedAlignment;
                } else {
                    Paragraph.pendingAlignment = (presentItemLayout & 3) | 0x4000;
                }
                Paragraph.preservedAlignment = 0;
            }
        }
        return newAlignemnt;
    }

}
