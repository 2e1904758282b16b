package javax.microedition.lcdui;

import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.InstanceClassInfo;
import com.belbelio.jrf.data.MethodInfo;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureListener;

/**
 * TouchHandler engine gets touch events, index-dispatches gesture listeners,
 * manages transfer of available gesture interactive zones between the Gesture
 * push component and MIDP components.
 * @see TouchHandler
 * @see GestureInteractiveZoneImpl
 */
abstract class TouchHandlerImpl implements TouchHandler {

    // Enable this if debug messages need to be displayed
    static final boolean DEBUG = false;

    /** Is this Displayable be able to receive extended touch events. */
    boolean midpTouchEnabled = false;

    /**
     * Is this handler registered by the Gesture Push Component and belongs to
     * the current top Displayable.
     */
    boolean active = false;

    /** Must the Gesture Push Component restart the gesture recognition */
    boolean restartGestureRecognitionPending = false;

    /** List of GestureInteractiveZones registered */
    GestureInteractiveZoneImpl[] listOfGestures;

    /** Maximum number of GestureInteractiveZones that can be registerable */
    int maxSize;

    /** indicates the index from which the gestures will be listen */
    int startIx;

    /** Holds the reference of the GestureListener */
    GestureListener gestureListener;

    /** Container that holds this TouchHandler */
    Object container;

    /** Pointer to a child TouchHandler */
    TouchHandlerImpl childHandler;

    /** Viewport from the attached Displayable */
    int viewport[];

    /**
     * Constructor
     * @param listSize defines the maximum number of GestureInteractiveZones for
     *  this TouchHandler
     * @param start indicates the index from which the gestures will be listen
     */
    TouchHandlerImpl(int listSize, int start) {
        // Slot i of this list is registered with the Gesture Push Component under the global index
        // startIx + i, so handlers must use ranges that do not overlap.
        maxSize = listSize;
        startIx = start;
        listOfGestures = new GestureInteractiveZoneImpl[maxSize];
    }

    /**
     * Sets the GestureListener that will received the ACTION Events
     * from the Gesture Push Component
     * @param listener the listener that will received the ACTION Events from
     * the Gesture Push Component
     * @see com.nokia.mid.ui.gestures.GestureListener
     */
    public void setGestureListener(Object listener) {
        gestureListener = (GestureListener)listener;
    }

    /**
     * Add a new GestureInteractiveZone
     * @param gestureIntercativeZone the GestureInteractiveZone that will
     *  be added
     * @return the list index of the zone, or -1 if it could not be added
     * @see com.nokia.mid.ui.gestures.GestureInteractiveZone
     */
    public int addGestureIteractiveZone(Object gestureIntercativeZone) {
        GestureInteractiveZoneImpl giz =
                (GestureInteractiveZoneImpl)gestureIntercativeZone;

        int index = -1;
        if (giz != null) {
            // Keeps scanning after the first free slot is found, so a zone already in the list
            // returns its existing slot instead of being stored twice.
            for (int i = 0; i < maxSize; i++) {
                if (index == -1 && listOfGestures[i] == null) {
                    index = i;
                } else if (listOfGestures[i] == giz) {
                    // Already in the list
                    return i;
                }
            }

            if (index != -1) {
                // add gesture to the list
                listOfGestures[index] = giz;

                // While inactive, the zone is only stored. It gets its index and registration when
                // setActive packs and registers the whole list.
                if (active) {
                    // properly indexing and register
                    giz.setCurrentIndex(startIx + index);
                    GestureRegistrationManagerImpl.registerGestureInteractiveZone(
                            giz, startIx + index, viewport);
                }
            }
        }
        // Returns -1 for a null zone or when all maxSize slots are taken.
        return index;
    }

    /**
     * Remove a GestureInteractiveZone
     * @param gestureIntercativeZone the GestureInteractiveZone that will be
     *  removed
     * @see com.nokia.mid.ui.gestures.GestureInteractiveZone
     */
    public void removeGestureIteractiveZone(Object gestureIntercativeZone) {
        GestureInteractiveZoneImpl giz =
                (GestureInteractiveZoneImpl)gestureIntercativeZone;

        if (giz != null) {
            for (int i = 0; i < maxSize; i++) {
                // A zone is stored at most once, so the loop can stop at the first match.
                if (listOfGestures[i] == giz) {
                    listOfGestures[i] = null;

                    if (active) {
                        // remove registered GestureInteractiveZones
                        GestureRegistrationManagerImpl.removeGestureInteractiveZone(startIx + i);

                        // reset the GestureInteractiveZoneImpl current index
                        giz.setCurrentIndex(-1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Remove all the GestureInteractiveZones that are currently added to
     * the parent TouchHandler
     */
    public void removeAllGestureIteractiveZones() {
        // Unregisters the whole startIx..startIx+maxSize range in one call. The per-zone index
        // reset is needed only while active, because inactive zones already carry -1.
        if (active) {
            // removes all GestureInteractiveZones
            GestureRegistrationManagerImpl.removeGestureInteractiveZones(
                    startIx, maxSize);
        }

        for (int i = 0; i < maxSize; i++) {
            if (listOfGestures[i] != null) {
                if (active) {
                    // reset the GestureInteractiveZoneImpl current index
                    listOfGestures[i].setCurrentIndex(-1);
                }
                listOfGestures[i] = null;
            }
        }
    }

    /**
     * Set Parent container that owns the UI
     * @param container the parent container that owns the UI
     *  (Displayable, Item, etc)
     *
     */
    public void setContainer(Object container) {
        this.container = container;
    }

    /**
     * Add a child TouchHandler to the Parent container. When the current
     * top displayable is shown, the system is responsible for notifying
     * the child TouchHandler to be active.
     * @param child the child TouchHandler
     *
     */
    public void setChildTouchHandler(TouchHandler child) {
        // If the same child is already active, nothing happens. Any other active child is
        // deactivated before it is replaced.
        if (childHandler != null) {
            if (childHandler.active) {
                if (child == childHandler) {
                    return;
                }
                childHandler.setInactive();
            }
        }
        childHandler = (TouchHandlerImpl)child;

        // Notifies the child to be active, no need to set the x-y since this is
        // a child TouchHandler
        child.setActive(0, 0);
    }

    /**
     * Method to obtain the child layer of this TouchHandler.
     * @return the child TouchHandler. If any child TouchHandler does not exist,
     * the method must return null
     */
    public TouchHandler getChildTouchHandler() {
        return childHandler;
    }

    /**
     * Takes effect only when not yet active. Sets the index on the parent and child
     * components
     * @param x translation from current coordinate space to new top level
     *  Displayable's coordinate space.
     * @param y translation from current coordinate space to new top level
     *  Displayable's coordinate space.
     */
    public void setActive(int x, int y) {
        // Does nothing when the handler is already active, so repeated calls do not register the
        // zones twice.
        if (!active) {
            active = true;
            int i = 0;

            setViewport();

            // Packs the list so the zones fill slots 0..i-1 with no gaps. This changes the slot,
            // and so the global index, of zones added earlier. For example, with maxSize 4 and
            // slots [null, A, null, B], the result is [A, B, null, null], and i ends at 2.
            for(i = 0; i < maxSize; i++) {
                if (listOfGestures[i] == null) {
                    int j = i + 1;
                    for (; j < maxSize && listOfGestures[j] == null; )
                        ++j;
                    // No zones remain past i, so i is the number of packed zones passed on to
                    // registration.
                    if (j >= maxSize)
                        break;
                    // Shifts the tail after the gap down to slot i. The loop below nulls the
                    // vacated tail slots so that no zone is left in two slots.
                    System.arraycopy(listOfGestures, j, listOfGestures, i, maxSize-j);
                    // clear the slots left behind by the shift
                    for (int k = maxSize - (j - i); k < maxSize; k++)
                        listOfGestures[k] = null;
                }

                // update index
                listOfGestures[i].setCurrentIndex(startIx + i);
            }

            updateTouchSubscription();

            // The pending restart is consumed exactly once, on the next activation.
            if (restartGestureRecognitionPending) {
                GestureRegistrationManagerImpl.registerGestureInteractiveZonesAndRestart(
                       listOfGestures, startIx, i, viewport);

                restartGestureRecognitionPending = false;
            } else {
                GestureRegistrationManagerImpl.registerGestureInteractiveZones(
                       listOfGestures, startIx, i, viewport);
            }

            // The child is activated only after this handler's zones are registered.
            if (childHandler != null) {
                childHandler.setActive(x, y);
            }
        }
    }

    /**
     * Gets the visible area coordinates of the affected container.
     */
    public void setViewport() {
        // The container must be a Displayable, or this cast fails.
        Displayable canvas = (Displayable)container;
        viewport = canvas.viewport;
    }

    /**
     * When the affected container is resized or its viewport is scrolled, this
     * method is called so that the TouchHandler implementation can reevaluate
     * its zones.
     */
    public void viewportChanged() {
        // Deactivating and then reactivating re-registers every zone with the viewport read again
        // from the container; the child that setInactive detaches is attached again to be
        // reactivated with it. An inactive handler picks up the new viewport on its next setActive.
        if (active) {
            TouchHandlerImpl child = childHandler;
            setInactive();
            childHandler = child;
            setActive(0, 0);
        }
    }


    abstract void updateTouchSubscription();


    /** Sets the TouchHandler to inactive, Gesture Push Component do not need
     * to listen anymore for touch events related to this TouchHandler.
     * Removes the registered zones, resets their indices to -1 and sets
     * the child TouchHandler to inactive.
     */
    public void setInactive() {
        // Does nothing when the handler is already inactive.
        if (active) {

            active = false;

            // removes all GestureInteractiveZones
            GestureRegistrationManagerImpl.removeGestureInteractiveZones(
                    startIx, maxSize);

            for (int i = 0; i < maxSize; i++) {
                if (listOfGestures[i] != null) {
                    // reset the GestureInteractiveZoneImpl current index
                    listOfGestures[i].setCurrentIndex(-1);
                }
            }

            // Deactivation also detaches the child. It has to be attached again with
            // setChildTouchHandler after the next activation.
            if (childHandler != null) {
                childHandler.setInactive();
                childHandler = null;
            }
        }
    }

    /**
     * Method to set if the current Displayable can also receive
     * extended Multi-touch events
     * @param enableTouchEvents if set to true, this TouchHandler can receive
     *  MIDP Touch Events
     */
    public void enableTouchEvents(boolean enableTouchEvents) {
        // The subscription is updated only when the flag actually changes.
        if (midpTouchEnabled != enableTouchEvents) {
            midpTouchEnabled = enableTouchEvents;
            updateTouchSubscription();
        }
    }

    /**
     * Sets a GestureIntercativeZone in case only if it is inside the
     *  visible area. Otherwise, clip it.
     * @param gestureIntercativeZone the GestureInteractiveZone that will be
     *  registered again
     * @see com.nokia.mid.ui.gestures.GestureInteractiveZone
     */
    public void clipGestureInteractiveZone(Object gestureIntercativeZone) {
        GestureInteractiveZoneImpl giz =
                (GestureInteractiveZoneImpl)gestureIntercativeZone;

        // The range check runs before the list access, so an index owned by another handler never
        // reads outside this list. Zones not found here are passed down the child chain.
        int ix = giz.getIndex();

        // this touch component has the gesture
        if (ix >= startIx && ix < (startIx + maxSize) &&
            listOfGestures[ix - startIx] == giz) {

            GestureRegistrationManagerImpl.registerGestureInteractiveZone(
                       giz, ix, viewport);

        } else if (childHandler != null) { // let the child handle the gesture
            childHandler.clipGestureInteractiveZone(gestureIntercativeZone);
        }

    }

    public void ownerInvalidated() {}

    /**
     * Dispatches a gesture event; does nothing unless overridden
     * @param gestureIndex the index of the GestureInteractiveZone that generated
     * the event
     * @param eventIndex the index of the event's data
     * @param uniqueID the unique id of the zone the event is for
     */
      public void consumeGestureEvent(int gestureIndex, int eventIndex, int uniqueID) {
    }

    public void callDelegateEvent(int eventType, int eventValue) {
    }

    public void consumePointerEvent(int eventId, int x, int y, int ix) {
    }

    /**
     * Interprets the event information sent from the Gesture Push Component
     * which can be either a gesture interactive zone event or
     * a pointer event
     * @param type the raw type indicating what kind of event it is related
     * @param value the value of the event which is still hidden. Child
     * layer classes are responsible to dig information from this member.
     */
    public void consumeTouchUIEvent(
            int type,
            int value) {
        // The top two bits hold the event kind. The shift is signed, so when the top bit is set
        // the result is -1 or -2 and the event falls to the default case; only kinds 0 and 1 are
        // dispatched.
        int iType = (type & 0xc0000000) >> 30;

        switch(iType)  {
            case 0: { // pointer event
                // Bits 29..16 hold the event id and bits 15..0 the zone index. For example, type
                // 0x40050003 gives kind 1, id 5 and index 3.
                int id = (type & 0x3fff0000) >> 16;
                int ix = type & 0xffff;
                // x is taken with a signed shift, so a negative x in the upper half keeps its
                // sign; y is sign-extended from the lower half, so a negative y keeps its sign too.
                int x = value >> 16;
                int y = (value << 16) >> 16;
                consumePointerEvent(id, x, y, ix);
                break;
            }
            case 1: { // gesture event
                int id = (type & 0x3fff0000) >> 16;
                int ix = type & 0xffff;
                consumeGestureEvent(id, ix, value);
                break;
            }
            default:
                break;
        }
    }

    public boolean setDirectTouchable(boolean directTouchable) {
        return false;
    }

    public boolean isDirectTouchable() {
        return false;
    }

    private static String[] pointerMethods = {
        "pointerPressed(II)V",
        "pointerDragged(II)V",
        "pointerReleased(II)V"
    };
    private static boolean applicationIsTouchAware = false;

    public static boolean hasPointerMethod(Class clazz, int appID) {
        // The static flag is sticky. Once the gesture API is used or a pointer method is found,
        // every later call returns true without scanning.
        applicationIsTouchAware = applicationIsTouchAware || GestureRegistrationManagerImpl.isGestureAPIUsed();
        // Walks up the superclass chain and stops at Canvas, CustomItem or Object, so pointer
        // methods declared only by those base classes do not count. The three Class objects are
        // looked up lazily and cached in the static fields.
        for (; !applicationIsTouchAware
                && (clazz != (canvasClass == null ? (canvasClass=classForName("javax.microedition.lcdui.Canvas")) : canvasClass))
                && (clazz != (customItemClass == null ? (customItemClass=classForName("javax.microedition.lcdui.CustomItem")) : customItemClass))
                && (clazz != (objectClass == null ? (objectClass=classForName("java.lang.Object")) : objectClass));
             clazz = ClassInfo.superClassOf(clazz)) {
            int methodCount = InstanceClassInfo.methodCountOf(clazz);

            for (int i = 0; i < methodCount; i++) {
                MethodInfo methodInfo = MethodInfo.forIndex(clazz, i, appID);
                // Joins the name and signature, as in "pointerPressed(II)V", to compare with the
                // table above.
                String method = new StringBuffer().append(methodInfo.name()).append(methodInfo.signature()).toString();

                int j = 0;
                // j stops at the first match, so j < 3 means the method is one of the three
                // pointer methods.
                for (; j < 3 && !method.equals(pointerMethods[j]); ++j);
                if (j < 3) {
                    applicationIsTouchAware = true;
                    Display disp = Display.getActiveDisplay();
                    if (disp != null) {
                        Displayable currDisplayable = disp.getCurrent();
                        // Only a full-screen Canvas that is currently shown is switched to
                        // extended touch events at once.
                        if (currDisplayable instanceof Canvas) {
                            if (((Canvas)currDisplayable).fullScreenMode) {
                                ((Canvas)currDisplayable).touchHandler.enableTouchEvents(true);
                            }
                        }
                    }
                    return true;
                }
            }
        }

        return applicationIsTouchAware;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // Changes the checked exception to an error, so callers need no try block.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static Class canvasClass;
    static Class customItemClass;
    static Class objectClass;

}
