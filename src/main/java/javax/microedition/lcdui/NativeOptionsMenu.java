package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;

/**
 * The handset's options menu of an item: its commands, shown over the item's form.
 */
class NativeOptionsMenu extends Screen {
    private Item parentItem;

    /**
     * The menu hears the pointer: a tap on a command's line picks that command. A release with no
     * press on the menu, such as the lift of the long tap that opened it, picks nothing.
     */
    NativeOptionsMenu() {
        touchHandler = new TouchHandlerImpl(0, 0) {
            private boolean pressed;

            void updateTouchSubscription() {
                if (active) {
                    // The menu registers for touch only while it is active.
                    GestureRegistrationManagerImpl.updateTouchRegistration(0x10002);
                }
            }

            public void consumePointerEvent(int type, int x, int y, int pointer) {
                // Each command takes one label-high row: y 40 gives row 40 / 18 = 2.
                int index = y / Item.LABEL_HEIGHT;
                if (type == 0) {
                    pressed = true;
                }
                else if (type == 2 && pressed) {
                    pressed = false;
                    // A release below the last command picks nothing.
                    if (index < parentItem.getOptionMenuCommands(true).length()) {
                        select(index);
                    }
                }
            }
        };
        touchHandler.setContainer(this);
    }

    void setParentItem(Item item) {
        parentItem = item;
    }

    Item getParentItem() {
        return parentItem;
    }

    /** The user picks command index: the item's listener runs it and the form comes back. */
    void select(int index) {
        Item item = parentItem;
        Command cmd = item.getOptionMenuCommands(true).getCommand(index);
        // The form is shown again before the listener runs, so a setCurrent made by the listener
        // takes effect last.
        myDisplay.setCurrent(item.owner);
        item.commandListAction(cmd);
    }

    void callPaint(Graphics g) {
        CommandList commands = parentItem.getOptionMenuCommands(true);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, viewport[2], viewport[3]);
        g.setColor(0x000000);
        for (int i = 0; i < commands.length(); i++) {
            // Rows are LABEL_HEIGHT apart, matching the rows used for touch.
            g.drawString(commands.getCommand(i).getLabel(), Item.ITEM_VALUE_PADDING_LEFT, i * Item.LABEL_HEIGHT, Graphics.TOP | Graphics.LEFT);
        }
    }
}
