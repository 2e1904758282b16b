/*
 * Declares a touch handler that registers gesture interactive zones, links to a container and a
 * child handler, and can be switched between active and inactive.
 */
package com.nokia.mid.impl.isa.ui;

public interface TouchHandler 
{
    //-----CONSTANTS-----
    
    public static final boolean TOUCH_SUPPORT = true;
    
    public static final boolean FULL_TOUCH_SUPPORT = false;
    
    //-----INTERFACES TO C++-----
    
    public void setGestureListener(Object gestureListener);
    
    /**
     * Adding a zone returns an int, while removing one takes the zone object itself.
     */
    public int addGestureIteractiveZone(Object interactiveZone);
    
    public void removeGestureIteractiveZone(Object interactiveZone);
    
    public void removeAllGestureIteractiveZones();
    
    public void setContainer(Object container);
    
    /**
     * A handler holds one child handler, so handlers can form a chain.
     */
    public void setChildTouchHandler(TouchHandler touchHandler);
    
    public TouchHandler getChildTouchHandler();
    
    public void setActive(int x, int y);
    
    public void setInactive();
    
    public void enableTouchEvents(boolean enableTouchEvents);
    
    public void viewportChanged();
    
    public void consumeTouchUIEvent(int type, int value);
    
    public void clipGestureInteractiveZone(Object gestureInteractiveZone);
    
    public void ownerInvalidated();
    
    public void callDelegateEvent(int eventType, int eventValue);
    
    //-----INTERFACES TO RENDERINGS-----
    
    public boolean setDirectTouchable(boolean direct);
    
    public boolean isDirectTouchable();    
}
