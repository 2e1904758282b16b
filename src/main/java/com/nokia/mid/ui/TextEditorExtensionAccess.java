package com.nokia.mid.ui;

/**
 * What a TextEditor offers beyond its public class: its text and its touch control.
 */
public interface TextEditorExtensionAccess {

    public String getText();

    public TextEditorTouchControl getTouchControl();
}
