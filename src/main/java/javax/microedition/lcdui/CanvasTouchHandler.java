/*
 * Routes native touch input for a Canvas: pointer events go first to the topmost embedded canvas
 * item under the press point and fall back to the Canvas pointer callbacks, while gesture events
 * are delivered to the registered GestureListener. Shared state is read under Display.LCDUILock,
 * and application callbacks run afterwards under Display.calloutLock so application code never
 * runs while the UI lock is held. updateTouchSubscription depends on midpTouchEnabled, which
 * setContainer may clear.
 */
package javax.microedition.lcdui;

import com.belbelio.jrf.kdwp.DbgInfo;
import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureListener;

class CanvasTouchHandler extends TouchHandlerImpl {
    /**
     * Component pressed by pointer.
     */
    private CanvasItemAccess pressedItem;
    
    private static final int MAX_GESTURE_INTERACTIVE_ZONE = 10;
    
    public CanvasTouchHandler() {
        // Allows at most ten gesture interactive zones for this handler.
        super(MAX_GESTURE_INTERACTIVE_ZONE, 0);
        midpTouchEnabled = true;
    }
    
    /**
     * Subscribing for real pointer events.
     */
    public void updateTouchSubscription() {
        int newSubscription = 0;
        
        // The first mask is used when pointer callbacks or the gesture API are in use; the second
        // adds softkey registration only in full-screen mode.
        if (midpTouchEnabled || GestureRegistrationManagerImpl.isGestureAPIUsed()) {
            newSubscription |= 0x10002; 
        } else {
            newSubscription |= 0x20001
                | ((((Canvas) container).fullScreenMode)
                    ? GestureRegistrationManagerImpl.KEYPAD_REGISTRATION_SOFTKEYS
                    : 0);
        }
        
        // The subscription is pushed to the registration manager only while the handler is active.
        if (active) {
            GestureRegistrationManagerImpl.updateTouchRegistration(
                newSubscription);
        }
    }        
    
    /**
     * Consume gesture event (Java methods invocation).
     * 
     * @param index index of the interactive zone.
     * @param eventIndex index of the gesture event data.
     * @param uniqueID unique handle value of interactive zone.
     */
    public void consumeGestureEvent(int index, 
                                    int eventIndex, 
                                    int uniqueID) {
        GestureInteractiveZoneImpl giz = null;
        GestureListener gl = null;
        int type;
        synchronized (Display.LCDUILock) {
            giz = listOfGestures[index];
            // Comparing the unique ID drops an event whose zone slot has since been reused by
            // another zone.
            if (giz != null && giz.getUniqueID() == uniqueID) {
                // Event coordinates are translated by the viewport offsets before the listener
                // sees them.
                GestureRegistrationManagerImpl
                    .loadTranslatedGestureEventData(giz, 
                                                    eventIndex, 
                                                    viewport[0], 
                                                    viewport[1]);
                type = giz.getType();            
                // Only known gesture types (bits 0x3f) are delivered
                if (type != 0
                    && (type & ~0x3f) == 0) {
                    gl = gestureListener;
                }
            }
        }            
        
        // The listener is called after LCDUILock is released, using the zone captured inside the
        // lock.
        if (gl != null) {
            synchronized (Display.calloutLock) {
                gl.gestureAction(container, giz.getOwner(), giz);
            }
        }
    }
    
    /**
     * Consume specific pointer events (Java methods invocation).
     * 
     * @param type types of touch events
     * @param x x coordinate.
     * @param y y coordinate.
     * @param pointer pointer number.
     */
    public void consumePointerEvent(int type, int x, int y, int pointer) {
        Canvas container = (Canvas) this.container;
        
        synchronized (Display.LCDUILock) {
            if (container.canvasItems != null
                && type == 0) {
                int i;
                int[] bounds = new int[4];
                
                // Searching from the last item backwards makes the last-added item win where items
                // overlap.
                for (i = container.canvasItems.size() - 1; i >= 0; i--) {
                    CanvasItemAccess item = (CanvasItemAccess)
                        container.canvasItems.elementAt(i);
                    
                    item.getBounds(bounds);
                    
                    // Bounds are inclusive on every edge: with bounds {10, 20, 30, 40}, x = 40
                    // hits and x = 41 misses.
                    if (x >= bounds[0] && y >= bounds[1]
                        && x <= bounds[0] + bounds[2]
                        && y <= bounds[1] + bounds[3]) {
                        pressedItem = item;
                        break;
                    }
                }
                // The loop only runs down to -1 when no item contains the point, so the previous
                // item is cleared.
                if (i < 0) {
                    pressedItem = null;
                }
            }
        }
        
        // See if this event was consumed by the item.
        if (pressedItem == null || !pressedItem.pointerEvent(type, x, y, pointer)) {            
            // Reached when no item was pressed or the item declined the event; types other than 0,
            // 1 and 2 are dropped.
            switch (type) {
            case 0:
                synchronized (Display.calloutLock) {
                    container.pointerPressed(x, y);
                }
                break;

            case 1:
                synchronized (Display.calloutLock) {
                    container.pointerDragged(x, y);
                }
                break;

            case 2:
                synchronized (Display.calloutLock) {
                    container.pointerReleased(x, y);
                }
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setContainer(Object container) {
        super.setContainer(container);
        // Touch callbacks are disabled when the container's class has no pointer method for the
        // current application ID.
        if (!hasPointerMethod(container.getClass(), DbgInfo.thisAppID())) {
            midpTouchEnabled = false;
        }
        
        System.out.println("canvas touch enabled: " + midpTouchEnabled);
    }    
}
