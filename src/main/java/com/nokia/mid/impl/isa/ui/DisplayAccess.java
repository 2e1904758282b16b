package com.nokia.mid.impl.isa.ui;

/**
 * What the lcdui package does for the runtime's other parts; lcdui implements it.
 */
public interface DisplayAccess
{
    /** The same object as Display.LCDUILock. */
    public Object getLCDUILock();

    /** The same object as Display.calloutLock. */
    public Object getCalloutLock();

    public void requestCanvasItemEvent(CanvasItemAccess item, int type, int param);

    public TouchHandler getTouchHandler(Object object);
}
