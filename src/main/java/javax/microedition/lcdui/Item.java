package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.style.Zone;

/**
 * Something a Form shows. The Form gives it its bounds (x, y, width, height in the form's
 * coordinates); its touch handler is created by its kind.
 */
public abstract class Item {
    public static final int LAYOUT_DEFAULT = 0;
    public static final int LAYOUT_LEFT = 1;
    public static final int LAYOUT_RIGHT = 2;
    public static final int LAYOUT_CENTER = 3;

    static final int ITEM_BORDER_PADDING_LEFT = 2;
    static final int ITEM_VALUE_PADDING_LEFT = 4;
    static final int ITEM_VALUE_PADDING_TOP_NO_L = 4;
    static final int LABEL_HEIGHT = 18;
    /**
     * The value sits below the label: 4 + 18 = 22 pixels from the top.
     */
    static final int ITEM_VALUE_PADDING_TOP = ITEM_VALUE_PADDING_TOP_NO_L + LABEL_HEIGHT;
    static final int ITEM_PADDING_BOTTOM = 4;
    static final int ITEM_BOTTOM_MARGIN = 2;

    /** The value line of an item. */
    static final Zone ITEM_VALUE_ZONE = new Zone(ITEM_VALUE_PADDING_LEFT, ITEM_VALUE_PADDING_TOP_NO_L,
            Display.WIDTH - 2 * ITEM_VALUE_PADDING_LEFT, 22, 0);

    /** The bordered area of an item: its label and its value line. */
    static final Zone ITEM_BORDER_ZONE = new Zone(ITEM_BORDER_PADDING_LEFT, 0,
            Display.WIDTH - 2 * ITEM_BORDER_PADDING_LEFT, LABEL_HEIGHT + ITEM_VALUE_ZONE.height, 1);

    /**
     * x, y, width and height in form coordinates, written by Form.layout.
     */
    int[] bounds = new int[4];

    /** The Form the item is in, or null. */
    Screen owner;

    String label;

    /** The label as laid out; null when the item has none. */
    String itemLabel;

    /** The item's value is edited in the handset's own dialog (substate trait). */
    boolean isNativeAligned;

    /** The last press on the item fell on its interactive part. */
    boolean insideInteractiveZone;

    boolean highlighted;

    boolean visible;

    ItemCommandListener commandListener;

    TouchHandler touchHandler;

    Paragraph paragraph;

    int layout;

    /** Index in the owner's items. */
    int itemIndex;

    /** Form y of the item's value line, and the height of its row. */
    int lineY;
    int rowHeight;

    private CommandList itemCommands = new CommandList();

    private Command defaultCommand;

    /** Each kind of item brings its own kind of touch handler. */
    Item(String label, TouchHandler touchHandler) {
        this.label = label;
        this.touchHandler = touchHandler;
        // Links the handler back to this item, whatever handler the subclass passes in.
        touchHandler.setContainer(this);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        synchronized (Display.LCDUILock) {
            this.label = label;
            // A new label changes the item's height, so the form lays out again.
            invalidate();
        }
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        synchronized (Display.LCDUILock) {
            this.layout = layout;
            invalidate();
        }
    }

    public void addCommand(Command cmd) {
        // A null command is rejected before the lock is taken.
        if (cmd == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            itemCommands.addCommand(cmd);
        }
    }

    public void removeCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            itemCommands.removeCommand(cmd);
            // Removing the default command also clears the default.
            if (defaultCommand == cmd) {
                defaultCommand = null;
            }
        }
    }

    public void setDefaultCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            defaultCommand = cmd;
            // The default command also joins the item's command list; setting null clears only the
            // default and leaves it in the list.
            if (cmd != null) {
                itemCommands.addCommand(cmd);
            }
        }
    }

    public void setItemCommandListener(ItemCommandListener l) {
        synchronized (Display.LCDUILock) {
            commandListener = l;
        }
    }

    /** The height of the item's value. */
    int getContentHeight() {
        return ITEM_VALUE_ZONE.height;
    }

    int getHeight() {
        return bounds[3];
    }

    /** Label, padding and border around the value. */
    int getBorderAndLabelHeight() {
        // With a label: 22 + 4 = 26 pixels; without: 4 + 4 = 8. Adding the default 22-pixel value
        // gives 48 or 30.
        return (label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP) + ITEM_PADDING_BOTTOM;
    }

    int callGetLayout() {
        return layout;
    }

    /** Items that can share a paragraph with the label-less items around them. */
    boolean isParagraphable() {
        return false;
    }

    boolean isInParagraph() {
        // A paragraph holding only this item does not count.
        return paragraph != null && paragraph.size > 1;
    }

    void setHighlighted(boolean highlighted, int x, int y) {
        this.highlighted = highlighted;
        if (highlighted) {
            // Removing the highlight leaves the flag as it was.
            insideInteractiveZone = true;
        }
    }

    Command getDefaultItemCommand(boolean forSoftkey) {
        return defaultCommand;
    }

    CommandList getOptionMenuCommands(boolean forPopup) {
        return itemCommands;
    }

    /** The runtime's own commands of the item kind; none by default. */
    void launchExtraCommand(Command cmd) {
    }

    /** Runs the application's command through the item's command listener. */
    void commandListAction(Command cmd) {
        // Read once into a local so a listener cleared meanwhile is not used.
        ItemCommandListener l = commandListener;
        if (l != null) {
            synchronized (Display.calloutLock) {
                l.commandAction(cmd, this);
            }
        }
    }

    /** Moves inside the item in direction dir; false when the item has nowhere to go. */
    boolean callTraverse(int dir) {
        return false;
    }

    void callTraverseOut() {
    }

    /** The Form must lay the item out again. */
    void invalidate() {
        // Only a Form owner lays out again; without a form nothing happens.
        if (owner instanceof Form) {
            ((Form) owner).layout();
        }
    }

    void repaint() {
        if (owner != null) {
            owner.requestPaint();
        }
    }

    /** Draws the label's box above the value. */
    void paintLabel(Graphics g, int w, boolean focus) {
        if (label != null) {
            g.setColor(focus ? 0x0000FF : 0x000000);
            // The label is drawn in blue when focused and in black otherwise.
            g.drawString(label, ITEM_VALUE_PADDING_LEFT, ITEM_VALUE_PADDING_TOP_NO_L, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Draws the value; g is translated to the item's top left corner. */
    void callPaint(Graphics g, int w, int h) {
        paintLabel(g, w, highlighted);
    }
}
