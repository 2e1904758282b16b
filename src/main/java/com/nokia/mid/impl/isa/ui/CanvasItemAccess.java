package com.nokia.mid.impl.isa.ui;

/**
 * This interface allows a canvas to notify an item placed on it and to
 * forward input events to that item.
 */
public interface CanvasItemAccess {
    /**
     * Inform the CanvasItem that its canvas is being shown
     */
    public void showNotify();

    /**
     * Inform the CanvasItem that its canvas is being hidden
     */
    public void hideNotify();

    /**
     * Inform the CanvasItem that its associated canvas is being destroyed
     */
    public void destroyNotify();

    /**
     * Ask the CanvasItem to invalidate its current window and area of interest
     * data, to be recreated later if needed
     */
    public void invalidate();

    /**
     * Set item in the z-order below this component, may be null
     */
    public void setItemBelow(CanvasItemAccess item);

    /**
     * @return acme window id of this item
     */
    public int getAcmeWindowID();

    /**
     * Tells us that a key was pressed.
     * @param keyCode integer specifying the keycode of the pressed key
     * @param nativeKeyCode native keycode of the pressed key
     * @return return if we want to consume the event
     */
    public boolean keyPressed(int keyCode, int nativeKeyCode);

    /**
     * Tells us that a key was released
     * @param keyCode integer specifying the keycode of the released key
     * @param nativeKeyCode native keycode of the released key
     * @return return if we want to consume the event
     */
    public boolean keyReleased(int keyCode, int nativeKeyCode);

    /**
     * Tells us that a key was repeated
     * @param keyCode integer specifying the keycode of the repeated key
     * @param nativeKeyCode native keycode of the repeated key
     * @return return if we want to consume the event
     */
    public boolean keyRepeated(int keyCode, int nativeKeyCode);

    /**
     * Tells us that there was a pen event
     * @param type type of the event
     * @param x x coordinate where the event occured
     * @param y y coordinate where the event occured
     * @param scanCode native scan code
     * @return return if we want to consume the event
     */
    public boolean pointerEvent(int type, int x, int y, int scanCode);

    /** make the CanvasItem unfocused. */
    public void unfocus();

    /** is the focus on this CanvasItem? */
    public boolean isFocus();

    /** is the visibility flag on for this CanvasItem. */
    public boolean isVisible();

    /**
     * Set the position of the canvas item in the stack of the Window
     * it sits on
     */
    public void setStackPosition(int pos);

    /** consume the canvas item event emitted from the canvas */
    public void consumeCanvasItemEvent(int mode, int buttons);

    /** fill the given array with the bounds of this CanvasItem */
    public void getBounds(int[] pos);
}
