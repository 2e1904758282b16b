package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import com.nokia.mid.impl.isa.ui.gdi.Graphics;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

/**
 * What the lcdui package does for the runtime's other parts; lcdui implements it.
 */
public interface DisplayAccess {
    /** The same object as Display.LCDUILock. */
    public Object getLCDUILock();

    /** The same object as Display.calloutLock. */
    public Object getCalloutLock();

    /**
     * Asks lcdui to deliver an event of the given type and param to the canvas item.
     */
    public void requestCanvasItemEvent(CanvasItemAccess item, int type, int param);

    public TouchHandler getTouchHandler(Object object);

    /** Registers the zone again, clipped to its handler's viewport. */
    public void clipGestureInteractiveZone(GestureInteractiveZoneImpl zone);

    public void addCanvasItem(Canvas canvas, CanvasItemAccess item);

    public void removeCanvasItem(Canvas canvas, CanvasItemAccess item);

    public void updateCanvasItemStack(Canvas canvas);

    /**
     * position is the item's place in the canvas's item stack.
     */
    public void updateCanvasItemStackPosition(Canvas canvas, CanvasItemAccess item, int position);

    public void updateFocus(Canvas canvas, CanvasItemAccess item, boolean focus);

    public TextEditorAccess newTextEditor(String text, int maxSize, int constraints, TextEditorOwner owner);

    /** Substate trait: the item's value is edited in the handset's own dialog. */
    public void alignWithNative(Item item, boolean align);

    /**
     * True once alignWithNative(item, true) has been called for the item.
     */
    public boolean isAlignedWithNative(Item item);

    public void setStatusZoneVisibility(Canvas canvas, boolean visible, int timeoutSeconds);

    /**
     * The counterpart of setGraphicsImpl.
     */
    public Graphics getGraphicsImpl(javax.microedition.lcdui.Graphics graphics);

    /** A null implementation detaches the Graphics: drawing through it has no effect. */
    public void setGraphicsImpl(javax.microedition.lcdui.Graphics graphics, Graphics impl);

    /** A mutable image on the pixmap's pixels. */
    public Image createImage(Pixmap pixmap);

    /**
     * The counterpart of createImage: the pixmap behind an image.
     */
    public Pixmap getImagePixmap(Image image);
}
