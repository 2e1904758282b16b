/*
 * Routes touch input for a CustomItem on a Form. Pointer events that start in the value zone are
 * shifted to item-relative coordinates and passed to the item's pointer callbacks under
 * Display.calloutLock. Gesture events on zones other than customGiz go to the registered
 * GestureListener. Drags choose between scrolling the form, traversing to another item or staying
 * inside the item, tracked by dragItem, itemTraverseState and firstDragPending. A release always
 * ends highlighting through callTraverseOut.
 */
package javax.microedition.lcdui;

import com.belbelio.jrf.kdwp.DbgInfo;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureListener;

class CustomItemTouchHandler extends ItemTouchHandler {
  static final int MAX_CUSTOM_ITEM_GESTURES = 10;
  static final int CUSTOM_GESTURES = 536870919;
  /**
   * Shared by every instance and placed in slot 0 of each gesture list; identity comparison with
   * it separates item-zone events from form-zone events.
   */
  static GestureInteractiveZoneImpl customGiz = new GestureInteractiveZoneImpl(null, CUSTOM_GESTURES, 3000, 0);

  /**
   * When true, a first drag on a non-traversable item leaves the item and scrolls the form.
   */
  private boolean directTouchable = false;

  static final boolean DEBUG = false;

  public CustomItemTouchHandler() {
    super(MAX_CUSTOM_ITEM_GESTURES, 5);
    listOfGestures[0] = customGiz;
    viewport = new int[4];
  }

  @Override
  public void setContainer(Object c) {
    super.setContainer(c);
    // Recomputed on every container change, by calling hasPointerMethod on the container's runtime
    // class.
    midpTouchEnabled = hasPointerMethod(c.getClass(), DbgInfo.thisAppID());
  }

  @Override
  public void consumePointerEvent(int id, int x, int y, int pointer) {
    CustomItem item = (CustomItem) container;
    
    if (active && initiatedInValueZone) {
      // For example, viewport x 10, valueZoneX 4 and a press at x 50 give item x 36.
      x -= viewport[0] + valueZoneX;
      y -= viewport[1] + valueZoneY;
      // Application callbacks run under calloutLock, not LCDUILock.
      synchronized (Display.calloutLock) {
        // 0 = pressed, 1 = dragged, 2 = released
        switch (id) {
          case 0:
            item.pointerPressed(x, y);
            break;
          case 1:
            item.pointerDragged(x, y);
            break;
          case 2:
            item.pointerReleased(x, y);
            break;
          default:
            break;
        }
      }
    }

    // A release ends highlighting even when the press was not delivered to the item.
    if (id == 2) {
      callTraverseOut();
    }
  }

  @Override
  public void consumeGestureEvent(int gestureIndex, int eventIndex, int uniqueID) {
    GestureListener receiver = null;
    GestureInteractiveZoneImpl giz;
    CustomItem item = (CustomItem) container;

    synchronized (Display.LCDUILock) {
      // The gesture index is offset by startIx to get the slot in listOfGestures.
      giz = listOfGestures[gestureIndex - startIx];
      // The uniqueID check drops events for a zone that has been replaced in that slot.
      if (giz != null && giz.getUniqueID() == uniqueID) {
        if (giz != customGiz) {
          receiver = gestureListener;
          if (receiver != null) {
            GestureRegistrationManagerImpl.loadTranslatedGestureEventData(giz, eventIndex, viewport[0] + valueZoneX, viewport[1] + valueZoneY);
            int gestures = giz.getType();
            // Only deliver gestures within the public gesture mask
            if (gestures == 0 || (~0x3f & gestures) != 0) {
              receiver = null;
            }
          }
        } else {
          super.consumeGestureEvent(gestureIndex, eventIndex, uniqueID);
        }
      }
    }
    // The receiver is captured under LCDUILock but called only after that lock is released.
    synchronized (Display.calloutLock) {
      if (receiver != null) {
        receiver.gestureAction(container, giz.getOwner(), giz);
      }
    }
  }

  @Override
  boolean consumeLongTap(Item item) {
    // The active child is suspended unless the item is direct-touchable, non-traversable and still
    // waiting for its first drag.
    if (!directTouchable || ((CustomItem) item).isTraversable || !firstDragPending) {
      FormTouchHandler touchHandler = (FormTouchHandler) item.owner.touchHandler;
      touchHandler.suspendActiveChild(this);
    }
    return super.consumeLongTap(item);
  }

  @Override
  boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {
    boolean ret = false;
    // Item-zone taps only scroll the item into view and always return false.
    if (giz == customGiz) {
      if (initiatedInValueZone) {
        dragItemIntoView(item);
      }
    } else {
      ret = super.consumeTap(item, giz);
    }
    return ret;
  }

  @Override
  boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
    boolean ret = false;
    boolean formEvent = giz != customGiz;
    Form form = (Form) item.owner;
    FormTouchHandler formTouchHandler = (FormTouchHandler) form.touchHandler;
    if (directTouchable && !((CustomItem) item).isTraversable && firstDragPending) {
      dragItem = false;
      callTraverseOut();
      formTouchHandler.updatePenPosition(giz.getDragDistanceY());
    } else if (formEvent || !initiatedInValueZone) {
      if (formEvent && directTouchable && dragItem) {
        // Both early returns skip the reset of firstDragPending at the end of the method.
        return ret = true;
      }
      return super.consumeDrag(item, giz);
    } else {
      int dy = giz.getDragDistanceY();
      // With four-way scroll, dy -12 and dx 30 give RIGHT because |dx| is larger.
      int dir = dy < 0 ? Canvas.DOWN : Canvas.UP;
      if (Form.IS_FOUR_WAY_SCROLL) {
        int dx = giz.getDragDistanceX();
        if (Math.abs(dy) < Math.abs(dx)) {
          dir = dx < 0 ? Canvas.LEFT : Canvas.RIGHT;
        }
      }
      if (dragItem || dir != itemTraverseState) {
        // If traversal fails and other items exist, a non-traversable item is left at once. A
        // traversable item first stores the direction, and a repeated drag in that same direction
        // then leaves it.
        if (!form.itemTraverse(dir, 0) && form.numOfItems > 1) {
          if (!((CustomItem) item).isTraversable || dir == itemTraverseState) {
            formTouchHandler.suspendActiveChild(this);
            formTouchHandler.updatePenPosition(giz.getDragDistanceY());
            dragItem = false;
            item.callTraverseOut();
          } else {
            itemTraverseState = dir;
            dragItem = false;
          }
        } else {
          // Traversal succeeded, or the form has one item: clear the stored direction and keep
          // dragging inside the item.
          itemTraverseState = 0;
          dragItem = true;
        }
      }
    }
    firstDragPending = false;
    return ret;
  }

  @Override
  void updateTouchSubscription() {
    int newSubscription = 0;
    if (active) {
      // If the gesture API is used but there are no pointer methods, the subscription stays 0.
      if (midpTouchEnabled || GestureRegistrationManagerImpl.isGestureAPIUsed()) {
        newSubscription |= midpTouchEnabled ? GestureRegistrationManagerImpl.MIDP_TOUCH_STANDARD : 0;
      }
    } else {
      // An inactive handler registers a fixed subscription value.
      newSubscription = 65537;
    }
    GestureRegistrationManagerImpl.updateTouchRegistration(newSubscription);
  }

  public boolean setDirectTouchable(boolean state) {
    synchronized (Display.LCDUILock) {
      directTouchable = state;
    }
    // Always reports success.
    return true;
  }

  public boolean isDirectTouchable() {
    return directTouchable;
  }

  @Override
  public void setInactive() {
    if (active) {
      super.setInactive();
      // Traversable items keep the form's current item when deactivated.
      if (!((CustomItem) container).isTraversable) {
        callTraverseOut();
      }
    }
  }

  public void callTraverseOut() {
    CustomItem item = (CustomItem) container;
    Form form = (Form) item.owner;
    // Does nothing unless the item is highlighted and has an owner; the owner must be a Form.
    if (item.highlighted && form != null) {
      item.setHighlighted(false, 0, 0);
      if (!item.isTraversable) {
        form.traverseOutCurrentItem();
      } else {
        // A traversable item stays current and is only repainted without its highlight.
        item.repaint();
      }
    }
  }
}
