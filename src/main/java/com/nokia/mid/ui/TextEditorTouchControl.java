package com.nokia.mid.ui;

/**
 * Controls the on-screen keyboard panel and the touch input of a TextEditor.
 */
public interface TextEditorTouchControl {

    public int getPanelHeight();

    public int getPanelMode();

    public int getPanelWidth();

    public int getPanelX();

    public int getPanelY();

    public boolean isTouchEnabled();

    public void setCaret(int x, int y);

    public void setPanelMode(int mode);

    public void setPanelPosition(int x, int y);

    public void setTouchEnabled(boolean enabled);
}
