/*
 * Adds S40-only text editor operations on top of TextEditorImpl, and TextEditor.createTextEditor
 * returns it only to manufacturer- or operator-signed applications. Nearly every method checks its
 * arguments and then hands the call to the inherited editor object while holding this instance's
 * monitor, so these calls run one at a time with any other code that locks the same instance. The
 * one override, processEvent, first gets the superclass's action flags and then adds more flags
 * based on the native event bits.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.style.UIStyle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

class S40TextEditorImpl extends TextEditorImpl implements S40TextEditor {

	 /**
     * Constructs a new s40 text editor. For documentation of params see 
     * com.nokia.mid.ui.TextEditorImpl.
     */
    S40TextEditorImpl(final String aText, final int aWidth, final int aHeight, 
    		final int aConstraints, final int aMaxSize) {
        // The parameter order here is text, width, height, constraints, max size, which differs
        // from the public createTextEditor order of text, max size, constraints, width, height.
        super(aText, aWidth, aHeight, aConstraints, aMaxSize);    
    }


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setInputMode(int)
	 */
	public void setInputMode(int aInputMode) {
        synchronized (this) {
            editor.setInputMode(aInputMode);
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getInputMode()
	 */
	public int getInputMode() {
        synchronized (this) {
            return editor.getInputMode();
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getTextEditorCommands()
	 */
	public Command[] getTextEditorCommands() {
    	synchronized (this) {
            return editor.getInlineEditorCommands();
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#launchTextEditorCommand(javax.microedition.lcdui.Command, int)
	 */
	public boolean launchTextEditorCommand(final Command aCmd, final int aType) {
        synchronized (this) {

            // Only the three command modes are accepted, and any other value throws before the
            // editor is touched.
            if ((aType != TextEditorAccess.COMMAND_MODE_KEY_PRESS) && 
            	(aType != TextEditorAccess.COMMAND_MODE_KEY_RELEASE) &&
            	(aType != TextEditorAccess.COMMAND_MODE_SELECTED)) {
                throw new IllegalArgumentException();
            }
            
            // A key-release launch on an editor where size() reports no characters returns false
            // without reaching the editor, while press and selected modes still go through.
            if ((aType == TextEditorAccess.COMMAND_MODE_KEY_RELEASE) && (size() <= 0)) {
            	return false;
            }

            return editor.launchExtraCommand(aCmd, aType);
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#isMenuCommand(javax.microedition.lcdui.Command)
	 */
	public boolean isMenuCommand(final Command aCmd) {
    	synchronized (this) {
            return editor.isMenuCommand(aCmd);
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#isCommandKeyWanted(javax.microedition.lcdui.Command)
	 */
	public boolean isCommandKeyWanted(final Command aCmd) {
    	synchronized (this) {
            return editor.isCommandKeyWanted(aCmd);
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setHorizontalScrollingWidth(int)
	 */
	public void setHorizontalScrollingWidth(final int aScrollingWidth) {
		synchronized (this) {
            // Zero is accepted here, and only negative widths are rejected.
            if (aScrollingWidth < 0) {
                throw new IllegalArgumentException();
            }

            editor.setHorizontalScrollingWidth(aScrollingWidth);
        }
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getHorizontalScrollingWidth()
	 */
	public int getHorizontalScrollingWidth() {
    	synchronized (this) {
            return editor.getHorizontalScrollingWidth();
        }    	
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getWritingDirection()
	 */
	public int getWritingDirection() {
    	// Reads only the static UIStyle flag, which is why it takes no lock: it gives 0 for
    	// left-to-right and 1 otherwise.
    	return UIStyle.isAlignedLeftToRight ? 0 : 
    										  1;
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getIndicatorIcons()
	 */
	public Image[] getIndicatorIcons() {
		synchronized (this) {
			return editor.getIndicators();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setVisible(int)
	 */
	public void setVisible(int aVisible) {
		super.setVisible(aVisible);
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#enableEmoticons(boolean)
	 */
	public void enableEmoticons(final boolean aNewState) {
    	synchronized (this) {
            editor.enableEmoticons(aNewState);
        }    	
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#isEnableEmoticons()
	 */
	public boolean isEnableEmoticons() {
    	synchronized (this) {
            return editor.isEmoticonsEnabled();
        }
	}

	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setPopupPosition(int, int)
	 */
	public void setPopupPosition(int aAbsoluteX, int aAbsoluteY) {
		// Both coordinates must be non-negative, and this check runs outside the lock, so a
		// negative X throws even though X is not used afterwards.
		if(aAbsoluteX < 0 || aAbsoluteY < 0) throw new IllegalArgumentException();
      	synchronized (this) {
            editor.setPopupPosition(aAbsoluteY); // aAbsoluteX is discarded
      	}
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setFixedText(java.lang.String, java.lang.String)
	 */
	public void setFixedText(final String aPrefix, final String aPostfix) {
		synchronized (this) {
			editor.setFixedText(aPrefix, aPostfix);
		}
	}


	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#setCursorWrap(int)
	 */
	public void setCursorWrap(int aCursorWrap) {
		// The wrap mode is checked before the lock is taken, so an invalid value throws without
		// any call reaching the editor.
		if(aCursorWrap != TextEditorAccess.EDITOR_TEXT_WRAP_OFF && aCursorWrap != TextEditorAccess.EDITOR_TEXT_WRAP_LEFTRIGHT 
		  && aCursorWrap != TextEditorAccess.EDITOR_TEXT_WRAP_FULL) {
			throw new IllegalArgumentException();
		}
		synchronized (this) {
			editor.setCursorWrap(aCursorWrap);
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mid.ui.S40TextEditor#getCursorWrap()
	 */
	public int getCursorWrap() {
		synchronized (this) {
			return editor.getCursorWrap();
		}
	}
	
    /**
     * Intercepts native events and adds the matching action flags.
     * 
     * @param aNativeType native event flags
     * @param aParams event parameter
     * @return action flags
     */
    int processEvent(final int aNativeType, final int aParams) {
    	// The superclass result is the starting point, and each test below can only add bits to
    	// it, never clear them.
    	int ret = super.processEvent(aNativeType, aParams);
        // Both the 0x1000 native bit and the 0x400 native bit add the same 0x10000 action flag.
        // For example, a native type of 0x1400 adds only 0x10000, and 0x11000 adds 0x10000 |
        // 0x20000.
        if ((aNativeType & 0x1000) != 0) {
            ret = ret | 0x10000;
        }    	      
        if ((aNativeType & 0x10000) != 0) {
        	ret = ret | 0x20000;
        }
        if ((aNativeType & 0x20000) != 0) {
        	ret = ret | 0x40000;
        }
        if ((aNativeType & 0x400) != 0) {
        	ret = ret | 0x10000;
        }
        return ret;
    }	
}
