package com.nokia.mid.ui;

/**
 * This interface represents TextEditor touch control, 
 * exposed in the presence of keyboard panel
 * 
 * @see TextEditorTouchControl
 */

public interface S40TextEditorTouchControl extends TextEditorTouchControl {
	
    // no new methods at this time
}
