package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

/**
 * This class implements TextEditor touch control, 
 * exposed in the presence of keyboard panel
 * 
 * @see TextEditorTouchControl
 */
class S40TextEditorTouchControlImpl implements S40TextEditorTouchControl {
    
    /**
     * The TextEditorTouchHandler which does the actual things
     */
    TextEditorTouchHandler handler;

    
    /**
     * Constructor
     * @param aNativeTextEditorTouchControl handler that all calls are delegated to
     */
    S40TextEditorTouchControlImpl(final TextEditorTouchHandler aNativeTextEditorTouchControl) {
        // Stored without a null check; every method dereferences it, so a null handler fails on
        // first use.
        handler = aNativeTextEditorTouchControl;
    }

    /**
     * @see TextEditorTouchControl
     */
    public int getPanelHeight() {
        // Each method only forwards to the handler, which owns all state and validation.
        return handler.getPanelHeight();
    }

    /**
     * @see TextEditorTouchControl
     */    
    public int getPanelMode() {
        return handler.getPanelMode();
    }

    /**
     * @see TextEditorTouchControl
     */        
    public int getPanelWidth() {
        return handler.getPanelWidth();
    }

    /**
     * @see TextEditorTouchControl
     */        
    public int getPanelX() {
        return handler.getPanelX();
    }

    /**
     * @see TextEditorTouchControl
     */
    public int getPanelY() {
        return handler.getPanelY();
    }

    /**
     * @see TextEditorTouchControl
     */
    public boolean isTouchEnabled() {
        return handler.isTouchEnabled();
    }

    /**
     * @see TextEditorTouchControl
     */    
    public void setCaret(int aX, int aY) {
        handler.setCaret(aX, aY);
    }

    /**
     * @see TextEditorTouchControl
     */
    public void setPanelMode(int aPanelLayout) {
        handler.setPanelMode(aPanelLayout);
    }

    /**
     * @see TextEditorTouchControl
     */
    public void setPanelPosition(int aX, int aY) {
        handler.setPanelPosition(aX, aY);
    }
    
    /**
     * @see TextEditorTouchControl
     */
    public void setTouchEnabled(boolean aEnabled) {
        handler.setTouchEnabled(aEnabled);    
    }

}
