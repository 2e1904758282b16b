/*
 * Declarations only: getter and setter pairs for the editor's input mode, scrolling width, cursor
 * wrap and emoticons; setters for its visibility, popup position and fixed text; queries on the
 * commands the editor adds itself; and access to its writing direction, indicator icons and touch
 * control. The implementing class holds all that state.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * The S40 features of a TextEditor, given to manufacturer or operator signed applications.
 */
public interface S40TextEditor {

    public void setInputMode(int inputMode);

    public int getInputMode();

    public Command[] getTextEditorCommands();

    public boolean launchTextEditorCommand(Command cmd, int type);

    public boolean isMenuCommand(Command cmd);

    public boolean isCommandKeyWanted(Command cmd);

    public void setHorizontalScrollingWidth(int scrollingWidth);

    public int getHorizontalScrollingWidth();

    public int getWritingDirection();

    public Image[] getIndicatorIcons();

    /**
     * @param visible 1 hidden, 2 partially visible, 3 visible
     */
    public void setVisible(int visible);

    public void enableEmoticons(boolean enable);

    public boolean isEnableEmoticons();

    public void setPopupPosition(int x, int y);

    public void setFixedText(String prefix, String postfix);

    public void setCursorWrap(int cursorWrap);

    public int getCursorWrap();

    public TextEditorTouchControl getTouchControl();
}
