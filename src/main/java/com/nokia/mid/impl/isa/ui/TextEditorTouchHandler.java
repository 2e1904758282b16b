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
     * The caret is given as a point, x and y, not as an index into the text.
     */
    public void     setCaret(int x, int y);
    
    public void     notifyPanelChanged();
    
    public void     pointerEvent(int type, int x, int y);
    
    public void     resetPointer();
    
    public void     reconstructPublicScopeExtraCommands();
    
    public Command[] getScopedCommands(boolean isPublicScope, boolean isFocused);
        
    public boolean  launchExtraCommand(Command command);
    
    /**
     * The result is written into rect_inout rather than returned, so the caller must pass an array
     * large enough for the values filled in.
     */
    public void     callTraverse(int dir, int modifiers, int viewportWidth, int viewportHeight, int[] rect_inout);
    
    public void     setTextFieldValueZone(int nbrRows);
    
    public void     processTextEditorEvent(final int eventType, final int param);
    
    public void     updateVisRect();
    
    public void     setParent(TextEditorAccess parentEditor);
    
    public void     showNotify();
}
