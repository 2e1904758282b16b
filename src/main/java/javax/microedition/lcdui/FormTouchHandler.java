/*
 * Drives touch interaction for a Form: scrolling it with the pen, flicking it, bouncing it back
 * after overscroll, and passing presses to the touch handler of an item. A single scrollingState
 * field moves between PEN_UP, ITEM_PRESSED, ITEM_CURRENT, FORM_PRESSED, SCROLLING_DRAG,
 * SCROLLING_FLICK and DRAG_BACK as gesture events arrive in handleFormGestureEvent. Zone IDs below
 * MAX_FORM_GESTURE_INTERACTIVE_ZONES belong to the form, and higher IDs are passed to the active
 * child. Drags move the target position penY and hand it to a shared frame animator. The animator
 * calls animate back, which scrolls the form, records any overshoot in dragBack and starts a
 * bounce back. moveToStandStill ends each interaction: it returns to PEN_UP, makes a suspended
 * child's item current and applies a pending softkey update.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.frameanimator.FrameAnimator;
import com.nokia.mid.ui.frameanimator.FrameAnimatorListener;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

class FormTouchHandler extends TouchHandlerImpl implements FrameAnimatorListener {
    //gesture zones
    static final int MAX_FORM_GESTURE_INTERACTIVE_ZONES = 5;

    /**
     * Gesture masks for the form's scrolling zone and the default item zone, registered in slots 0
     * and 1 by the constructor.
     */
    static final int ITEM_GESTURES = 2;
    static final int FORM_GESTURES = 0x2000001D;
    
    static final int PEN_UP = 0;
    static final int ITEM_PRESSED = 1;
    static final int FORM_PRESSED = 2;
    static final int SCROLLING_DRAG = 3;
    static final int SCROLLING_FLICK = 4;
    static final int DRAG_BACK = 5;
    static final int ITEM_CURRENT = 6;

    //the position maximum and minimum of a scrolled form
    static final int OUT_OF_BOUNDS_LIMIT = 80;

    /**
     * The zones and the animator are static, so every form handler shares them; setActive
     * registers the newly active instance with the animator.
     */
    static GestureInteractiveZoneImpl scrollingGiz = new GestureInteractiveZoneImpl(null, FORM_GESTURES, 3000);
    static GestureInteractiveZoneImpl defaultItemGiz = new GestureInteractiveZoneImpl(null, ITEM_GESTURES, 3000);

    static FrameAnimatorImpl frameAnimator = new FrameAnimatorImpl();

    /**
     * Largest upward scroll distance; valid scroll positions run from 0 down to -bottomY.
     */
    int bottomY;

    //info about form position
    int scrollViewY = 0;
    /**
     * Current step of the touch state machine in handleFormGestureEvent; it is reset to PEN_UP by
     * setActive and moveToStandStill.
     */
    int scrollingState = PEN_UP;
    /**
     * Overshoot returned by form.scrollTo; zero means in bounds. On release a positive value
     * bounces to -bottomY and any other nonzero value bounces to 0.
     */
    int dragBack = 0;

    //pen position used while dragging
    int penX;
    /**
     * Target scroll position built from drag distances, in the same negated coordinates as
     * scrollViewY.
     */
    int penY;

    boolean validContent = true;
    
    //child that is made current once the form comes to rest
    ItemTouchHandler activePendingChild;

    /**
     * Set when a press starts an interaction and cleared by moveToStandStill, so the softkeys are
     * refreshed once when the form comes to rest.
     */
    boolean callSoftkeyUpdate = false;

    public FormTouchHandler() {
        // Five zone slots, of which slots 0 and 1 hold the form's zones; plain MIDP pointer events
        // are switched off for the form itself.
        super(MAX_FORM_GESTURE_INTERACTIVE_ZONES, 0);

        midpTouchEnabled = false;

        listOfGestures[0] = scrollingGiz;
        listOfGestures[1] = defaultItemGiz;
    }

	public void setChildTouchHandler(TouchHandler child) {
        // Re-selecting the active child returns early; otherwise an active previous child is
        // deactivated before the new one is activated at 0,0.
        if (childHandler != null && childHandler.active) {
            if (child == childHandler) {
                return;
            }
            childHandler.setInactive();
        }
        childHandler = (TouchHandlerImpl) child;
        child.setActive(0,0);
	}

    //This method makes sure that clipping is called on all active interactive zones
    //and that scrollViewY is not mis-leading.
    public void ownerInvalidated() {
        // usedView[1] is the form's current top offset, negated to match the animator's
        // coordinates, and penY is reset with it.
        scrollViewY = penY = -(((Form)container).usedView[1]);

        // Only in the non-scrolling states is the active child's viewport recomputed and each of
        // its zones re-clipped to the new layout.
        if ((scrollingState == ITEM_CURRENT || scrollingState == ITEM_PRESSED || scrollingState == PEN_UP)
                && childHandler != null && childHandler.active) {
            childHandler.setViewport();
            for (int i = 0; i < childHandler.listOfGestures.length; i++) {
                GestureInteractiveZoneImpl giz = childHandler.listOfGestures[i];
                if (giz != null) {
                    childHandler.clipGestureInteractiveZone(giz);
                }
            }
        }
    }
    /**
     * Acts only on the inactive-to-active transition. Example: formHeight 500 and a viewport
     * height of 300 give bottomY 200, so scrolling ranges from 0 to -200.
     */
    public void setActive(int absX, int absY){
        if (!active) {
            scrollingState = PEN_UP;
            super.setActive(absX, absY);

            Form form = (Form)container;
            scrollViewY = penY = -(form.usedView[1]);
            frameAnimator.register(0, (short)scrollViewY, (short)0, (short)0, this, true);
            bottomY = form.formHeight > viewport[3] ? (form.formHeight - form.viewport[3]) : 0;

            // A focusable current item becomes the active child at once, so its own zones receive
            // events.
            Item currentItem = form.getCurrentItem();
            if (currentItem != null) {
                if (ItemTouchHandler.isFocusable(currentItem)) {
                    setChildTouchHandler(currentItem.touchHandler);
                }
            }

        }
    }
    public void setInactive() {
        if (active) {
            // Unregisters the shared animator before deactivating, so animate is no longer called
            // for this form.
            frameAnimator.unregister();
            super.setInactive();
        }
    }
    public void consumeGestureEvent(int zoneID, int bufferIndex, int uniqueID) {

        // Zone IDs at or above the form's slot count belong to the child and are dropped if no
        // child is active.
        if (zoneID >= MAX_FORM_GESTURE_INTERACTIVE_ZONES) {
            if (childHandler != null && childHandler.active) {
                childHandler.consumeGestureEvent(zoneID, bufferIndex, uniqueID);
            }
        } else {
            synchronized (Display.LCDUILock) {
                GestureInteractiveZoneImpl giz = listOfGestures[zoneID];

                //load giz with new data
                GestureRegistrationManagerImpl.loadTranslatedGestureEventData(giz,
                                                                              bufferIndex,
                                                                              viewport[0],
                                                                              viewport[1]);

                // An event is handled when its unique ID matches the zone, or when the ID is -1
                // while an interaction is under way.
                if (giz.getUniqueID() == uniqueID || uniqueID == -1 && scrollingState != PEN_UP) {
                    handleFormGestureEvent(giz);
                }
            }
        }
    }
    public void consumePointerEvent(int eventType, int absX, int absY, int bufferIndex) {
        // Pointer events reach only an active child, since the form itself does not take MIDP
        // touch.
        if (childHandler != null && childHandler.active) {
            childHandler.consumePointerEvent(eventType, absX, absY, bufferIndex);
        }
    }

    public void updateTouchSubscription() {
        if (active) {
            // The active form subscribes to no raw MIDP touch events; it relies on gestures.
            GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_NONE);
        }
    }

    //only gestures are handled here
    private void handleFormGestureEvent(GestureInteractiveZoneImpl giz) {

        int event = giz.getType();
        Form form = (Form) container;

        switch (scrollingState) {
        case PEN_UP:
            if (event == GestureInteractiveZoneImpl.GESTURE_PRESS) {

                // A press hit-tests for a highlightable item at the gesture's start point.
                Item item = form.getHighlightableItemAt(giz.getStartX(), giz.getStartY());
                Item currItem = form.getCurrentItem();

                // A press on empty space lets following drags and flicks scroll the form.
                if (item == null) {
                    scrollingState = FORM_PRESSED;
                    callSoftkeyUpdate = true;
                    return;
                }

                // Pressing the item that is already current, with its handler already the child,
                // goes straight to ITEM_CURRENT without offering the press again.
                if (currItem == item && childHandler == item.touchHandler && ItemTouchHandler.isFocusable(item)) {
                    scrollingState = ITEM_CURRENT;

                     /*
                      * Since the current item is already set, return here -
                      * then the following events will be processed by the
                      * ITEM_CURRENT case.
                      */
                    return;
                }

                //After ITEM_PRESSED switches to ITEM_CURRENT on tap of
                //current item it is ITEM_CURRENT's responsibility to unset or
                // choose not to activate the childHandler.
                callSoftkeyUpdate = true;

                scrollingState = ITEM_PRESSED;

                // The pressed item's handler becomes the child and is offered the press; it moves
                // to ITEM_CURRENT only if it activates and is focusable.
                childHandler = (TouchHandlerImpl) item.touchHandler;

                ((ItemTouchHandler) childHandler).consumeFormGestureEvent(giz);

                //If consumeFormGestureEvent() consumed the event and became the
                //active
                //child, proceed to ITEM_CURRENT scrollingState.
                if (childHandler.active && ItemTouchHandler.isFocusable(item)) {
                    scrollingState = ITEM_CURRENT;
                    return;
                }
            }

            return;
        case ITEM_CURRENT:
            // An active child gets its events through its own zones, so here the form only waits
            // for the release to return to PEN_UP.
            if (childHandler != null && childHandler.active) {
                if (event == GestureInteractiveZoneImpl.GESTURE_RELEASE) {
                    scrollingState = PEN_UP;
                }
                return;
            }
            //inactive child: offer the event like for a pressed item
        case ITEM_PRESSED: {
            // Reached directly or by fall-through from ITEM_CURRENT with an inactive child. The
            // child, or a suspended pending child, is offered the event; if it declines, the state
            // becomes FORM_PRESSED and the same event falls through to the form handling.
            ItemTouchHandler child = childHandler != null ? (ItemTouchHandler) childHandler
                    : activePendingChild;
            if (child != null && child.consumeFormGestureEvent(giz)) {
                return;
            }

            //If the child cannot handle it, the form handles the event
            scrollingState = FORM_PRESSED;
        }
        case FORM_PRESSED:
            switch (event) {
            case GestureInteractiveZone.GESTURE_TAP:
            case GestureInteractiveZone.GESTURE_DROP:
                moveToStandStill();
                break;
            case GestureInteractiveZone.GESTURE_DRAG:
                dragForm(giz.getDragDistanceY());
                break;
            case GestureInteractiveZone.GESTURE_FLICK:
                flickForm(giz);
                break;
            case GestureInteractiveZoneImpl.GESTURE_RELEASE:
                // Release after an overshoot bounces back; otherwise the interaction ends in
                // place.
                if (dragBack != 0) {
                    dragFormBack(dragBack > 0 ? -bottomY : 0);
                } else {
                    moveToStandStill();
                }
                break;
            }
            return;
        case SCROLLING_DRAG:
            switch (event) {
            case GestureInteractiveZone.GESTURE_FLICK:
                flickForm(giz);
                break;
            case GestureInteractiveZone.GESTURE_DRAG:
                dragForm(giz.getDragDistanceY());
                break;
            case GestureInteractiveZone.GESTURE_DROP:
                // A drop above the top (penY > 0) or past the bottom bounces back; e.g. bottomY
                // 200 with penY -230 animates back to -200.
                if (penY > 0) {
                    dragFormBack(0);
                    break;
                } else if (penY < -bottomY ) {
                    System.out.println("penY<-bottomY: " + penY);
                    dragFormBack(-bottomY);
                    break;
                }
                moveToStandStill();
                break;
            }
            break;

        case SCROLLING_FLICK:
            // During a flick or a bounce, events are ignored except a new press, handled below.
            break;

        case DRAG_BACK:
            break;

        default:
            // Unknown states return without the press check below.
            return;
        }

        //a new press stops any running scroll animation
        if (event == GestureInteractiveZoneImpl.GESTURE_PRESS) {
            // Only SCROLLING_DRAG, SCROLLING_FLICK and DRAG_BACK reach this point; every other
            // case returns earlier.
            frameAnimator.stop();
            scrollingState = FORM_PRESSED;
        }
    }

    void removeChild(TouchHandlerImpl child){
        // Clears the reference only if the given handler is the current child.
        if(childHandler != null && childHandler == child){
            childHandler = null;
        }
    }

    //Deactivates the child and keeps it pending until the form comes to rest.
    void suspendActiveChild(ItemTouchHandler child){
        // Only the current child can be suspended; it is made current again by moveToStandStill
        // once scrolling stops.
        if(child == childHandler) {
            child.setInactive();
            activePendingChild = child;
        }
    }

    /**
     * Callback from the shared animator with the new position y; it is applied only while the form
     * is scrolling.
     */
    public void animate(FrameAnimator fa, int regID, int y, short dt, short dx, short dy, boolean finished) {
        Form form = (Form) container;

        if (scrollingState == SCROLLING_FLICK ||
            scrollingState == DRAG_BACK ||
            scrollingState == SCROLLING_DRAG) {

            // scrollTo returns the overshoot, which drives the bounce decisions below.
            dragBack = form.scrollTo(y);
            scrollViewY = y;

            if (scrollingState != SCROLLING_DRAG) {
                //This is crucial : it does not make sense to change the penY while the user has the pen down.
                penY = y;
            }

            if (scrollingState == SCROLLING_FLICK) {
                // A flick bounces back once it finishes out of bounds or as soon as it overshoots
                // by more than 80 in either direction; e.g. dragBack 90 mid-flight starts the
                // bounce at once.
                boolean outOfBounds = dragBack > OUT_OF_BOUNDS_LIMIT || dragBack < -OUT_OF_BOUNDS_LIMIT;

                if ((finished && dragBack != 0) || outOfBounds) {
                    dragFormBack(scrollViewY < 0?-bottomY:0);
                } else if (finished) {
                    moveToStandStill();
                }
            }
            else if (scrollingState == DRAG_BACK && dragBack == 0) {
                // A bounce ends when the overshoot reaches 0.
                moveToStandStill();
            }
        }
    }

    private void moveToStandStill() {
        scrollingState = PEN_UP;
        if(activePendingChild != null){
            // The pending child's item becomes current only if it is still visible; the pending
            // reference is cleared either way.
            Item item = (Item) activePendingChild.container;
            if(item.visible){
                (((Form)container)).setCurrentItem((Item) activePendingChild.container,0);
            }
            activePendingChild = null;
        }
        frameAnimator.stop();
        if (callSoftkeyUpdate) {
            ((Form) container).updateSoftkeys(true);
            callSoftkeyUpdate = false;
        }
    }

    private void flickForm(GestureInteractiveZoneImpl giz) {
        scrollingState = SCROLLING_FLICK;
        // Only the vertical flick speed is used; animate then moves the form while the kinetic
        // scroll runs.
        frameAnimator.kineticScroll(0, giz.getFlickSpeedY(), 0, 0);
    }

    private void dragForm(int dist) {
        scrollingState = SCROLLING_DRAG;

        /*
         * Clamps how far the form can be dragged past its top and bottom.
         */
        int newY = penY + dist;

        if (newY > OUT_OF_BOUNDS_LIMIT) {
            newY = OUT_OF_BOUNDS_LIMIT;
        } else if (newY < -(bottomY + OUT_OF_BOUNDS_LIMIT)) {
            newY = -(bottomY + OUT_OF_BOUNDS_LIMIT);
        }

        // An unchanged position sends no new drag to the animator.
        if (newY != penY) {
            frameAnimator.drag(0, (short)newY);
            penY = newY;
        }
    }

    /**
     * Lets a child item hand vertical drag distances to the form, so the form scrolls as if it had
     * been dragged directly.
     */
    void updatePenPosition(int dist) {
        dragForm(dist);
    }

    private void dragFormBack(int lim) {
        // Stops any running animation and then animates to lim; animate ends the bounce when the
        // overshoot is 0.
        frameAnimator.stop();
        scrollingState = DRAG_BACK;
        frameAnimator.drag(0, (short)lim);
    }

    static final boolean DEBUG = false;
    static String eventToString(int c) {
        return null;
    }
}
