package com.nokia.mid.ui;

/**
 * Hears what happens in a TextEditor.
 */
public interface TextEditorListener {

    /**
     * Called after the editor's content, caret or state changed.
     * 
     * @param textEditor the editor
     * @param actions the changes, as bit flags
     */
    public void inputAction(TextEditor textEditor, int actions);
}
