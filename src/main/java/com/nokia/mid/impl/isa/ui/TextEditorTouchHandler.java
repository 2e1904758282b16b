package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Command;

public interface TextEditorTouchHandler 
{
    //-----INTERFACES TO C++-----
    
    public void     setPanelMode(int mode);
    
    public int      getPanelMode();
    
    public void     setPanelPosition(int x, int y);
    
    public int      getPanelX();
    
    public int      getPanelY();
    
    public int      getPanelWidth();
    
    public int      getPanelHeight();
    
    public void     setTouchEnabled(boolean enable);
    
    public boolean  isTouchEnabled();
    
    /**
     * The caret is given as a start index and a length, so a nonzero length marks a selected
     * range.
     */
    public void     setCaret(int index, int length);
    
    public void     notifyPanelChanged();
    
    public void     pointerEvent(int type, int x, int y);
    
    public void     resetPointer();
    
    public void     reconstructPublicScopeExtraCommands();
    
    public Command[] getScopedCommands(boolean isPopupCommand, boolean isLSK);
        
    public boolean  launchExtraCommand(Command command);
    
    /**
     * The result is written into retValue rather than returned, so the caller must pass an array
     * large enough for the values filled in.
     */
    public void     callTraverse(int dir, int x, int y, int w, int[] retValue);
    
    public void     setTextFieldValueZone(int zoneNumber);
    
    public void     processTextEditorEvent(final int eventType, final int param);
    
    public void     updateVisRect();
    
    public void     setParent(TextEditorAccess parentEditor);
    
    public void     showNotify();
}
