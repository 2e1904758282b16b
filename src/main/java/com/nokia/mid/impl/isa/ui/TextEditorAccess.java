/*
 * Declares the operations a text editor exposes: colours, font, input mode and constraints, text
 * and cursor editing, geometry and visibility, commands, key events and cursor wrap. Its constants
 * form three groups: command modes (0 to 2), visibility levels (HIDDEN 1 to VISIBLE 3) and text
 * wrap modes (0 to 2). Touch input is handled by a separate TextEditorTouchHandler obtained from
 * the editor.
 */
package com.nokia.mid.impl.isa.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

//------------------------------------------------------------------------------------------------
//  T E X T    E D I T O R    A C C E S S
//------------------------------------------------------------------------------------------------
//
//  This interface represents the U API to operate the Text editor.
//
//------------------------------------------------------------------------------------------------

public interface TextEditorAccess
{
    //-----CONSTANTS-----
    
    public static final int COMMAND_MODE_SELECTED     = 0x0;  
    /**
     * The three command modes are consecutive values 0, 1 and 2, with 0 meaning the command was
     * selected rather than tied to a key.
     */
    public static final int COMMAND_MODE_KEY_PRESS    = 0x1;
    public static final int COMMAND_MODE_KEY_RELEASE  = 0x2;
    
    //-----INTERFACES TO C++-----
    
    public void     setForegroundColor(int color);
    
    public int      getForegroundColor();
    
    public void     setBackgroundColor(int color);
    
    public int      getBackgroundColor();
    
    public void     setFont(Font font);
        
    public Font     getFont();
    
    public void     setInitialInputMode (String inputMode);
        
    public String   getInitialInputMode();
    
    public int      getMaxSize();
    
    public int      getConstraints();
    
    public String   getString();
    
    public void     setString(String text);
    
    public void     setConstraints(int constraints);
    
    public void     delete(int offset, int length);
    
    public void     setHorizontalScrollingWidth(int width);
    
    public int      getHorizontalScrollingWidth();
    
    public void     setPosition(int x, int y);
    
    public void     setSize(int width, int height);
    
    public void     setVisibility(int visibility);
    
    public int      getCursorPosition();
    
    public void     setCursorPosition(int index);
    
    /**
     * Unlike the other setters here, setMaxSize returns an int, so a caller gets a value back from
     * it instead of nothing.
     */
    public int      setMaxSize(int maximumSize);
    
    /**
     * The editor width is passed in rather than taken from setSize, so a caller that asks about a
     * different width must pass it here each time.
     */
    public int      getHeight(int suggestTargetHeightInclScrollbar, int widthOfTextEditor);
    
    public int      getFirstDisplayedRow();
    
    public int      getInputMode();
    
    public void     setInputMode(int inputMode);

    public void     setMultiline(boolean multiline);
    
    public void     setFocus(boolean focus);
    
    public boolean  isT9modeAllowed();
    
    public void     longLeftSoftKeyPressed();
    
    public boolean  isMenuCommand(Command cmd);
    
    public boolean  isMultiline();
    
    public boolean  isEmoticonsEnabled();
    
    public void     insert(String text, int position);
    
    public void     setFixedText(String leadingText, String trailingText);
    
    public boolean  hasLTRLanguage();
    
    public void     reconstructExtraCommands();
    
    /**
     * This version takes a type as well as the command, while TextEditorTouchHandler declares a
     * launchExtraCommand that takes the command alone.
     */
    public boolean  launchExtraCommand(Command cmd, int type); 
    
    public Command[] getInlineEditorCommands();
    
    public Image[]  getIndicators();
    
    public void     enableEmoticons(boolean enable);
    
    public boolean  isCommandKeyWanted(Command command);    
    
    //-----INTERFACES TO J2ME AND Rendering-----

    public static final int HIDDEN = 1;
    
    /**
     * The visibility levels rise from HIDDEN 1 through PARTIALLY_VISIBLE 2 to VISIBLE 3, so they
     * can be ordered by numeric comparison, and 0 is not one of them.
     */
    public static final int PARTIALLY_VISIBLE = 2;
    
    public static final int VISIBLE = 3;    
    
    public void     setPopupPosition(int currentVisibility);
    
    /**
     * Each key callback takes a timestamp with the key code and returns a boolean, and press,
     * release and repeat are reported through separate methods.
     */
    public boolean  keyPressed(int timeStamp, int keyCode);
    
    public boolean  keyReleased(int timeStamp, int keyCode);
    
    public boolean  keyRepeated(int timeStamp, int keyCode);
    
    public void     reInitialize(boolean highestTrav);
    
    public boolean  isNativeEditor();
    
    public void     invalidate();
        
    public void     setItemBelow(CanvasItemAccess item);
    
    public int      getAcmeWindowID();
    
     //-----TEXT WRAP-----
    public static final int EDITOR_TEXT_WRAP_OFF = 0;
    
    /**
     * The wrap modes are 0, 1 and 2, with 0 turning wrapping off.
     */
    public static final int EDITOR_TEXT_WRAP_FULL = 1;
    
    public static final int EDITOR_TEXT_WRAP_LEFTRIGHT = 2;
    
    /**
     * TextEditorOwner also declares getCursorWrap, so the wrap mode can be read from the owner as
     * well as from the editor.
     */
    public void     setCursorWrap(int textWrap);
    
    public int      getCursorWrap();
    
    /**
     * TextEditorTouchHandler.setParent takes a TextEditorAccess, so the editor and its touch
     * handler can each refer to the other.
     */
    public TextEditorTouchHandler getTextEditorTouchHandler();
}
