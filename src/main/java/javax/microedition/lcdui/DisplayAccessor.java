/*
 * Gives the runtime's UI code access to package-private lcdui state: the two shared locks, the
 * active display's canvas item event queue, touch handlers, graphics and image internals, and each
 * canvas's item stack, focus and status zone. Canvas fields are changed under the LCDUI lock,
 * while repaint, destroyNotify and stack relinking run after it is released. The item stack is the
 * canvas's Vector, bottom first. Removing or repositioning an item ends in updateCanvasItemStack,
 * which relinks every item to the one below it and repaints.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

/**
 * The lcdui package's side of DisplayAccess; Display hands it to the runtime as it initialises.
 */
class DisplayAccessor implements DisplayAccess {
    public Object getLCDUILock() {
        return Display.LCDUILock;
    }

    public Object getCalloutLock() {
        return Display.calloutLock;
    }

    public void requestCanvasItemEvent(CanvasItemAccess item, int type, int param) {
        // Before getDisplay has created a display, the event is not queued at all.
        Display d = Display.getActiveDisplay();
        if (d != null) {
            d.requestCanvasItemEvent(item, type, param);
        }
    }

    /** The touch handler of a Displayable or an Item. */
    public TouchHandler getTouchHandler(Object object) {
        // Anything that is not an Item is cast to Displayable, so another type throws
        // ClassCastException.
        return object instanceof Item ? ((Item) object).touchHandler : ((Displayable) object).touchHandler;
    }

    /** The current Displayable's handler finds the zone among its own or its child's. */
    public void clipGestureInteractiveZone(GestureInteractiveZoneImpl zone) {
        Display d = Display.getActiveDisplay();
        Displayable current = d == null ? null : d.getCurrent();
        if (current != null && current.touchHandler != null) {
            current.touchHandler.clipGestureInteractiveZone(zone);
        }
    }

    public void addCanvasItem(Canvas canvas, CanvasItemAccess item) {
        synchronized (Display.LCDUILock) {
            // The vector is created with the first item added.
            if (canvas.canvasItems == null) {
                canvas.canvasItems = new java.util.Vector();
            }
            // A new item goes on top of the stack. Adding one already present changes nothing but
            // still repaints.
            if (!canvas.canvasItems.contains(item)) {
                canvas.canvasItems.addElement(item);
            }
        }
        // Repainting only posts a paint event, and only while the canvas is shown.
        canvas.repaint();
    }

    public void removeCanvasItem(Canvas canvas, CanvasItemAccess item) {
        synchronized (Display.LCDUILock) {
            if (canvas.canvasItems != null) {
                canvas.canvasItems.removeElement(item);
            }
            // With focus cleared, key events go straight to the canvas's own key methods.
            if (canvas.focusedItem == item) {
                canvas.focusedItem = null;
            }
        }
        // The item hears of its removal after the lock is released; the remaining items are then
        // relinked.
        item.destroyNotify();
        updateCanvasItemStack(canvas);
    }

    /** Each item of the canvas hears which item lies below it, the bottom one null. */
    public void updateCanvasItemStack(Canvas canvas) {
        synchronized (Display.LCDUILock) {
            // For a stack [A, B, C], A gets null, B gets A and C gets B.
            for (int i = 0; canvas.canvasItems != null && i < canvas.canvasItems.size(); i++) {
                ((CanvasItemAccess) canvas.canvasItems.elementAt(i)).setItemBelow(
                        i == 0 ? null : (CanvasItemAccess) canvas.canvasItems.elementAt(i - 1));
            }
        }
        canvas.repaint();
    }

    /** Moves the item to position in the canvas's stack (0 is the bottom). */
    public void updateCanvasItemStackPosition(Canvas canvas, CanvasItemAccess item, int position) {
        synchronized (Display.LCDUILock) {
            if (canvas.canvasItems != null && canvas.canvasItems.removeElement(item)) {
                // The position is clamped after removal. With three items and a position of 7,
                // size is 2 once the item is out, so it goes on top at index 2. An item not in the
                // stack is left where it is and hears nothing.
                canvas.canvasItems.insertElementAt(item, Math.min(Math.max(position, 0), canvas.canvasItems.size()));
                // The item hears the index it actually got, not the one asked for.
                item.setStackPosition(canvas.canvasItems.indexOf(item));
            }
        }
        updateCanvasItemStack(canvas);
    }

    public void updateFocus(Canvas canvas, CanvasItemAccess item, boolean focus) {
        synchronized (Display.LCDUILock) {
            // Focusing an item replaces any earlier focus. Unfocusing clears it only when this
            // item holds it, so a late unfocus of an old item keeps the newer focus.
            if (focus) {
                canvas.focusedItem = item;
            }
            else if (canvas.focusedItem == item) {
                canvas.focusedItem = null;
            }
        }
    }

    public TextEditorAccess newTextEditor(String text, int maxSize, int constraints, TextEditorOwner owner) {
        return new TextEditor(text, maxSize, constraints, owner);
    }

    public void alignWithNative(Item item, boolean align) {
        synchronized (Display.LCDUILock) {
            item.isNativeAligned = align;
        }
    }

    public boolean isAlignedWithNative(Item item) {
        return item.isNativeAligned;
    }

    public void setStatusZoneVisibility(Canvas canvas, boolean visible, int timeoutSeconds) {
        synchronized (Display.LCDUILock) {
            canvas.statusZoneVisible = visible;
            canvas.statusZoneTimeout = timeoutSeconds;
        }
        canvas.repaint();
    }

    public com.nokia.mid.impl.isa.ui.gdi.Graphics getGraphicsImpl(Graphics graphics) {
        return graphics.getImpl();
    }

    public void setGraphicsImpl(Graphics graphics, com.nokia.mid.impl.isa.ui.gdi.Graphics impl) {
        graphics.setImpl(impl);
    }

    public Image createImage(Pixmap pixmap) {
        return new Image(pixmap, true);
    }

    public Pixmap getImagePixmap(Image image) {
        return image.pixmap;
    }
}
