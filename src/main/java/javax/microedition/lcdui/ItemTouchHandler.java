package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Manage group of gestures connected with single Item.
 *
 */
class ItemTouchHandler extends TouchHandlerImpl {
    static final boolean DEBUG = false;

    static final int TRAVERSED_OUT = -1;

    // True if the item was touched in value zone
    boolean initiatedInValueZone = false;

    // The traverse state for the item
    int itemTraverseState = TRAVERSED_OUT;

    // Item is being dragged
    boolean dragItem = false;

    // First DRAG event is still pending
    boolean firstDragPending = false;

    // Y coordinate of the start of value zone fo this item
    int valueZoneY = 0;

    // X coordinate of the start of value zone fo this item
    int valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;

    // If not delivered long tap, delivery a tap.
    private boolean useReleaseAsTap = false;

    // Dialog for substateable Item
    SubstateItemDialog substateDialog;

    /**
     * C-tor which prepares gesture handler for given Item
     *
     */
    ItemTouchHandler(int listSize, int start) {
        super(listSize, start);
    }

    ItemTouchHandler() {
        super(0, 5);
    }

    void updateTouchSubscription() {
        // There is no need to update subscription for an item
        // because certain (CustomItem) must get all touches
        // for correct functioning.
    }

    /**
     * Makes the effective handled gesture area to be the area of the Item
     * which also includes the item label
     *
     */
    public void setViewport() {
        // The viewport array must already be allocated. When it is null, nothing is updated.
        if (viewport != null) {
            Item item = (Item) container;
             // use effective item picture area in viewport
             System.arraycopy(item.bounds, 0, viewport, 0, 4);
             // The copied y is in form coordinates. Subtracting the form's used view offset moves
             // it into view coordinates, which the gesture data is translated against.
             viewport[1] = item.bounds[1] - ((Form) item.owner).usedView[1];
        }
    }

    /**
     * An event for Item's gesture
     * Decides which gesture for this item is applicable for this UI situation
     *
     */
    public void consumeGestureEvent(int gestureIndex, int eventIndex, int uniqueID) {
        GestureInteractiveZoneImpl giz = null;
        Item item = (Item)container;
        // Sync with other LCDUI operations
        synchronized (Display.LCDUILock) {

            // Get current gesture
            if ((gestureIndex - startIx) < listOfGestures.length) {
                // The global gesture index is shifted by startIx to index this handler's own list.
                giz = listOfGestures[gestureIndex - startIx];
            }

            if (giz != null) {

                // An event is handled only if its ID matches the zone's current registration.
                // Events from an older registration of the same slot are ignored.
                if (giz.getUniqueID() == uniqueID) {
                    // Load last event
                     // Item is in viewport coords
                    GestureRegistrationManagerImpl.loadTranslatedGestureEventData(giz, eventIndex, viewport[0], viewport[1]);

                int event = giz.getType();

                switch (event) {
                    case GestureInteractiveZone.GESTURE_TAP:
                        consumeTap(item, giz);
                        break;
                    case GestureInteractiveZone.GESTURE_LONG_PRESS: // long tap
                        consumeLongTap(item);
                          break;
                    case GestureInteractiveZone.GESTURE_DRAG:
                        consumeDrag(item, giz);
                        break;
                    case GestureInteractiveZoneImpl.GESTURE_PRESS:
                        int x = giz.getStartX();
                        int y = giz.getStartY();
                        evaluateInitialPosition(x, y);
                        // A drag is owned by the item only when the press started in its value
                        // zone. A later flick is then absorbed rather than passed on.
                        dragItem = initiatedInValueZone;
                        firstDragPending = true;
                        break;
                    default:
                        break;
                } // switch
                } // gesture ID test
            }
        }
    }

    /**
     * Handle gestures which are relevant for prohibited area such as forms
     * and list handler for Form, etc.
     * <p>
     * Please note that handlers are different for native items
     * and other items are handled in direct handlers in this case.
     */
    public boolean consumeFormGestureEvent(GestureInteractiveZoneImpl giz) {

        int event = giz.getType();
        boolean absorbed = false;

        Item item = (Item)container;

        boolean highlight = false;

        switch (event) {
            // A release only acts as a tap after a long tap that opened no menu. The flag is
            // cleared before falling through, so the next release is ignored again and one long
            // tap yields at most one tap.
            case GestureInteractiveZoneImpl.GESTURE_RELEASE:
                if (!useReleaseAsTap) {
                    break;
                }
                useReleaseAsTap = false;
                // a release after an undelivered long tap is handled as a tap
            case GestureInteractiveZone.GESTURE_TAP:
                absorbed = consumeTap(item, giz);
                break;
            case GestureInteractiveZone.GESTURE_LONG_PRESS: // long tap
                // Long tap is always reported as absorbed, even when no menu was opened.
                absorbed = consumeLongTap(item);

                // Workaround: long tap and DND are not supported on the same
                // object thus let's keep highlight to hint user the tap not
                // being delivered when single dialog is displayed.
                highlight = useReleaseAsTap;
                break;
            case GestureInteractiveZone.GESTURE_DRAG:
                absorbed = consumeDrag(item, giz);
                break;
            case GestureInteractiveZone.GESTURE_FLICK:
                absorbed = consumeFlick();
                break;
            // Adjust UI for all events
            case GestureInteractiveZoneImpl.GESTURE_PRESS:
                setViewport();  // adjust Item position for the viewport

                highlight = true;
                // Clears any flag left over from an earlier gesture, so a release in this gesture
                // cannot be taken as a tap unless its own long tap sets the flag again.
                useReleaseAsTap = false;
                if (isDirectTouchable()) {
                    // Restart gesture recognition and update Item position
                    // which may have been changed by relayout.
                    restartGestureRecognitionPending = true;

                    ((Form)item.owner).setCurrentItem(item, 0);

                    int x = giz.getStartX();
                    int y = giz.getStartY();
                    evaluateInitialPosition(x, y);
                    dragItem = initiatedInValueZone;
                    firstDragPending = true;

                }
                break;
            default:
                break;
        } // switch

        // This is relevant code which makes Item deselected.
        item.setHighlighted(highlight,
                            giz.getStartX(), giz.getStartY());

        // Redraw item potentially affected by the event
        item.repaint();

        return absorbed;
    }

    /**
     * Consume Drag gesture specific for Item handler.
     * @param giz - Gesture instance
     * @return always false
     */
    boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
        boolean ret = false;

        // Is the gesture still valid in context of this item's gesture
        // handler?
        boolean formEvent =
            (listOfGestures.length == 0) || (giz != listOfGestures[0]);

        Form form = (Form) item.owner;
        FormTouchHandler formTouchHandler =
                          (FormTouchHandler) form.touchHandler;

        if (formEvent) {
            removeFromParent();
            return false;
        }

        // A drag that began outside the value zone is given back to the form as scrolling. Only a
        // drag that began inside it stays with the item.
        if (!initiatedInValueZone) {
            formTouchHandler.suspendActiveChild(this);

            // Forward the touch event travel in indirect touch mode to the viewport
            // handler
            formTouchHandler.updatePenPosition(
                    giz.getDragDistanceY());
        }

        return ret;
    }

    /**
     * Consume flick event in the context of Item and Form which it may belong
     * to.
     *
     * @return true if the item is being dragged, false otherwise
     */
    boolean consumeFlick() {
        // In case if item is being dragged, the flick is absorbed by the item.
        if (dragItem) {
            return true;
        }

        removeFromParent();

        return false;
    }

    /**
     * Consume tap operation related to the current item and use public APIs to
     * simulate
     * the tap specific for the Item type.
     *
     * @param item to consume tap on
     * @return always false
     */
    boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {

        boolean consumed = false;
        if (isSubstateable(item)) {
            launchSubstateDialog();
        } else if (isFocusable(item)) {
            Form form = (Form) item.owner;

            // If focus is to be put in the direction different from
            // the one we come from then use DOWN focus direction.
            int dir = (item.bounds[3] > viewport[3]) ? 0 :        // obscured on bottom
                      (item.bounds[1] < form.oldViewY) ? 1 :        // obscured on top
                      Canvas.DOWN;

            form.setCurrentItem(item, dir);
        } else if (item.insideInteractiveZone) {
            Command command = item.getDefaultItemCommand(false);

            ItemCommandListener listener = null;
            if (command != null && command.isInternalCommand) {
                item.launchExtraCommand(command);
            } else if (!(item instanceof ChoiceGroup)) {
                listener = item.commandListener;
            }

            if (listener != null && command != null) {
                item.commandListAction(command);
            }

            // After a command tap the item stops receiving this gesture's events.
            removeFromParent();
        }
        return consumed;
    }

    /**
     * Check if an Item is focusable
     *
     * @param item to check
     * @return true if item is focusable
     */
    static boolean isFocusable(Item item) {
        // Gauge counts as focusable only when it is interactive.
        return (item instanceof CustomItem ||
                item instanceof TextField ||
                item instanceof DateField ||
                (item instanceof Gauge && ((Gauge)item).isInteractive)
               );
    }

    /**
     * Remove itemTouchHandler from its parent
     *
     */
    private void removeFromParent() {
        Form form = (Form) ((Item)container).owner;
        // An item without an owner form has no parent handler to detach from.
        if (form != null) {
            ((FormTouchHandler)form.touchHandler).removeChild(this);
        }
    }

    /**
     * Consume Long Tap event in the context of the current Item
     *
     * @param item to process long tap for
     * @return true always - the long tap is received always.
     */
    boolean consumeLongTap(Item item) {
        // Runs under the LCDUI lock so the menu launch and the flag update are not interleaved
        // with other UI operations.
        synchronized (Display.LCDUILock) {
            if (!launchItemOptionsMenu(item)) {
                useReleaseAsTap = true;
            }
        }
        return true;
    }
    
    
    /**
     * Launch dialog that contains Options Menu for the selected item.
     * 
     * @param item which may have its option menu
     * @return true if the menu has been launched, false if it could not
     */
    boolean launchItemOptionsMenu(Item item) {

        boolean launched = false;
        // The menu opens only for a displayed owner and when the item has at least one option menu
        // command.
        if (item.owner != null &&
            item.owner.displayed &&
            item.getOptionMenuCommands(true).length()>0) {
            
            // We have to make sure the touched item is current, because of the way 
            // how the menu is poped up - it depends highly on item's position.
            // Thus current item needs to be set immediately.
            // (The direction is irrelevant here)

            if (isFocusable(item) && !item.isNativeAligned) {
                ((Form)((Item)container).owner).setCurrentItem(item, 0);
            }

            Display d = item.owner.myDisplay;
            NativeOptionsMenu menu = (NativeOptionsMenu)d.getOptionsMenu();            
            menu.setParentItem(item);        
            
            d.setCurrentInternal(item.owner, menu);            
            
            launched = true;
        }
        
        return launched;
    }

    /**
     * Create and launch SubstateItemDialog for the item.
     *
     */
    void launchSubstateDialog() {
        substateDialog = new SubstateItemDialog((Item)container);
        // The handler is marked active while the dialog exists. Dismissing the dialog deactivates
        // it through notifySubstateDialogRemoved.
        active = true;
    }

    /**
     * Notify the handler that substate dialog was dismissed
     */
    void notifySubstateDialogRemoved() {
        substateDialog = null;
        setInactive();
    }

    /**
     * Set this handler as inactive
     *
     */
    public void setInactive() {
        // The guard makes repeated deactivation a no-op. It also keeps the owner from being
        // invalidated or the handler detached twice.
        if (active) {
            super.setInactive();
            ownerInvalidated();
            removeFromParent();
            updateTouchSubscription();
        }
    }

    /**
     * Set this handler as active
     *
     */
    public void setActive(int x, int y) {
        Item item = (Item)container;
        if (listOfGestures != null && listOfGestures.length > 0) {
            // Adjust rectangle in gesture zone to keep form in sync with Item in
            // all cases
            listOfGestures[0].setRectangle(0, 0, item.bounds[2], item.bounds[3]);
        }

        // Cache ItemValue area to quick resolve if taking control of slide
        // operation can be taken for the sliding context
        if(item.isInParagraph()) {
            // Items in a paragraph have no label or padding offset, so the value zone starts at
            // the item origin.
            valueZoneX = 0;
            valueZoneY = 0;
        } else {
            valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;
            // The value zone starts one pixel below the top padding. The padding used depends on
            // whether the item has a label.
            valueZoneY = (item.label == null ?
                    Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP)+1;
        }

        // Only an item that is traversed out is reset. An existing traverse state is kept across
        // repeated activations.
        if (itemTraverseState == TRAVERSED_OUT) {
            itemTraverseState = 0;
        }

        super.setActive(x, y);
    }

    /**
     * Update the state of internal components when Form has been invalidated and
     * gesture handler destroyed. At the moment the SubstateDialog has to be
     * destroyed.
     */
    public void ownerInvalidated() {
        // Dismissing the dialog can lead back to notifySubstateDialogRemoved, which clears the
        // reference.
        if (substateDialog != null) {
            substateDialog.dismiss();
        }
    }

    /**
     * Force Form to perform item traverse, which moves item into the view if
     * necessary.
     *
     * @param item to dragIntoView
     *
     * @return true if the item traverse could not be performed
     */
    boolean dragItemIntoView(Item item) {

        boolean ret = false;

        Form form = (Form) item.owner;
        boolean visible = form.isVisRectVisible(null, item);

        // Force initial Item traverse if the item is hidden.
        if (!visible) {
			// A traverse is forced only for a hidden item. The result is true when the form
			// reports that it could not traverse.
			ret = !form.itemTraverse(0, 0);
        }

        return ret;
    }

    /**
     * Update if initial position ends in value zone of the item
     *
     * @param x position to be mapped
     * @param y position to be mapped
     */
    void evaluateInitialPosition(int x, int y) {

        // The start point counts as inside the value zone when it falls within the inset
        // rectangle. X runs from valueZoneX up to the width minus valueZoneX, so both sides get
        // the same inset. For example, with width 100 and valueZoneX 4, x is accepted from 4 to
        // 95. Bottom padding is subtracted only when valueZoneY is non-zero. Items in a paragraph
        // have both offsets at 0, so the whole viewport counts.
        initiatedInValueZone =
  	            y >= valueZoneY && y < viewport[3] - (valueZoneY != 0 ? Item.ITEM_PADDING_BOTTOM : 0) &&
                x >= valueZoneX && x < viewport[2] - valueZoneX;

    }

    /**
     * Returns true if the item is handled through a substate dialog
     *
     * @param item to check
     * @return true if item is native aligned
     */
    public boolean isSubstateable(Item item) {
        return (item.isNativeAligned);
    }

    /**
     * Dialog is responsible for substate UI such as for ChoiceGroup and may seed
     * from external events the same ways as controls have been seeded.
     *
     * @param eventType
     * @param eventValue
     */
    public void callDelegateEvent(int eventType, int eventValue) {
        // Events are dropped when no substate dialog is open.
        if (substateDialog != null) {
            substateDialog.callDelegateEvent(eventType, eventValue);
        }
    }
    
}
