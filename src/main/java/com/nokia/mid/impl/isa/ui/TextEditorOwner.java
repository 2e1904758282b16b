/*
 * Declares the callbacks a text editor's owner supplies: its Displayable, its focus state, cursor
 * wrap, item-state changes, editor events and overlay and indicator settings.
 */
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Displayable;

public interface TextEditorOwner
{
    //-----CALL BACKS FROM NATIVE-----
    
    public Displayable getDisplayable();
    
    public boolean hasFocus();
    
    public void changedItemState();
    
    public int getCursorWrap();
    
    public void processTextEditorEvent(final int eventType, final int param);
    
    public boolean renderAsOverlay();
    
    public boolean processesIndicatorEvents();
}
