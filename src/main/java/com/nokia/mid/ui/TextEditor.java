package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

/**
 * <code>TextEditor</code> is a text UI component that can be used in
 * <code>Canvas</code> and <code>FullCanvas</code>. Instances are created with
 * the <code>createTextEditor</code> factory methods; the methods of this base
 * class are no-ops returning default values.
 */
public class TextEditor extends CanvasItem {

    /**
     * Creates a new <code>TextEditor</code>. Manufacturer or operator signed
     * applications get an S40 specific implementation.
     * 
     * @param aText Initial content string
     * @param aMaxSize the maximum allowed size
     * @param aConstraints input constraints
     * @param aWidth width in pixels
     * @param aHeight height in pixels
     * @return A new instance of <code>TextEditor</code>
     */
    public static TextEditor createTextEditor(final String aText, final int aMaxSize,final int aConstraints,
                                              final int aWidth,final int aHeight) {
        // The signing check picks the S40 subclass, whose extra features are otherwise
        // unavailable.
        if(true == nativeIsManufacturerOrOperatorSigned()){
            // Argument order differs from this method: width and height come before constraints
            // and max size.
            return new S40TextEditorImpl(aText,aWidth,aHeight,aConstraints,aMaxSize);
        }
        else{
            return new TextEditorImpl(aText,aWidth,aHeight,aConstraints,aMaxSize);
        }
    }


    /**
     * Creates a new multiline <code>TextEditor</code> whose height fits
     * <code>aRows</code> rows. The content is empty.
     * 
     * @param aMaxSize the maximum allowed size
     * @param aConstraints input constraints
     * @param aWidth width in pixels
     * @param aRows amount of rows used to compute the height
     * @throws IllegalArgumentException if <code>aRows</code> is negative
     * @return A new instance of <code>TextEditor</code>
     */
    public static TextEditor createTextEditor(final int aMaxSize,final int aConstraints,
                                              final int aWidth,final int aRows) {
        // Zero rows is allowed; zero and one both give an empty sizing string.
        if(aRows < 0){
            throw new IllegalArgumentException();
        }
        String text = "";
        // Builds aRows minus one newlines, so the text holds aRows lines; for example 3 rows gives
        // two newlines.
        for(int i=1;i < aRows;i++){
            text = text + "\n";
        }
        // Height 1 is only a placeholder until the content height is measured.
        TextEditor textEditor = createTextEditor(text,aMaxSize,aConstraints,aWidth,1);
        // Must come before measuring, otherwise the newlines would not produce separate rows.
        textEditor.setMultiline(true); //Make sure this is a multiline text.
        // The height is taken from the placeholder text, so setContent must run after this call.
        textEditor.setSize(aWidth,textEditor.getContentHeight());
        textEditor.setContent(""); // Clear the placeholder rows used for sizing
        return textEditor;
    }


    /**
     * Package-private constructor; use the <code>createTextEditor</code> methods.
     */
    TextEditor(){
    };


    /**
     * Sets the focus of the TextEditor.
     * 
     * @param aFocus new focus status
     */
    public void setFocus(final boolean aFocus) {
    }


    /**
     * Returns the focus status of the TextEditor
     * 
     * @return boolean Status of the focus
     */
    public boolean hasFocus() {
        return false;
    }


    /**
     * Defines the parent (owner) of the TextEditor.
     * 
     * @param aParent owner of the TextEditor.
     */
    public void setParent(final Object aParent) {
    }


    /**
     * Defines component's size in pixels.
     * 
     * @param aWidth in pixels
     * @param aHeight in pixels
     */
    public void setSize(final int aWidth,final int aHeight) {
        super.setSize(aWidth,aHeight);
    }


    /**
     * Defines component's position in pixels.
     * 
     * @param aX in pixels
     * @param aY in pixels
     */
    public void setPosition(final int aX,final int aY) {
        super.setPosition(aX,aY);
    }


    /**
     * Defines the visibility of the TextEditor.
     * 
     * @param aVisible visibility of the TextEditor
     */
    public void setVisible(final boolean aVisible) {
        super.setVisible(aVisible);
    }
    
    
    /**
     * Defines the z position of this text editor.
     * 
     * @param aZPosition new z position
     */
    public void setZPosition(final int aZPosition) {
    }


    /**
     * Returns the z position.
     * 
     * @return z position
     */
    public int getZPosition() {
        // Returns the inherited z field, which setZPosition in this class never changes.
        return this.z;
    }


    /**
     * Method for activating and deactivating touch.
     * 
     * @param aActivateTouch
     */
    public void setTouchEnabled(final boolean aActivateTouch) {
    }


    /**
     * Returns whether touch is enabled.
     * 
     * @return touch status
     */
    public boolean isTouchEnabled() {
        return false;
    }
    
    /**
     * Returns the height of a text line in pixels.
     * 
     * @return Returns height of text line in pixels.
     */
    public int getLineMarginHeight() {
        // This base class reports 1 whatever the font.
        return 1;
    }


    /**
     * Returns the height of the content.
     * 
     * @return content height
     */
    public int getContentHeight() {
        return 0;
    };


    /**
     * Sets the caret position to the given index.
     * 
     * @param aIndex of the caret
     */
    public void setCaret(final int aIndex) {
    }


    /**
     * Returns the caret position.
     * 
     * @return caret index
     */
    public int getCaretPosition() {
        return 0;
    };


    /**
     * Returns the position in the text at the top of the visible view area.
     * 
     * @return index of the first visible character
     */
    public int getVisibleContentPosition() {
        return 0;
    }


    /**
     * Returns current font of the TextEditor.
     * 
     * @return current font of the TextEditor
     */
    public Font getFont() {
        return null;
    }


    /**
     * Defines current font to TextEditor.
     * 
     * @param aFont new font of the TextEditor
     */
    public void setFont(final Font aFont) {
    }


    /**
     * Return the current background color of this TextEditor Component.
     * 
     * @return ARGB value of color
     */
    public int getBackgroundColor() {
        return 0;
    }


    /**
     * Return the current foreground color of this TextEditor Component.
     * 
     * @return ARGB value of color
     */
    public int getForegroundColor() {
        return 0;
    }


    /**
     * Set the background color of the component.
     * 
     * @param aRGB color in integer with ARGB format.
     */
    public void setBackgroundColor(final int aRGB) {
    }


    /**
     * Set the foreground color of the component.
     * 
     * @param aRGB color in integer with ARGB format.
     */
    public void setForegroundColor(final int aRGB) {
    }


    /**
     * Set the background color of the component when highlighted.
     * 
     * @param aRGB color in integer with ARGB format.
     */
    public void setHighlightBackgroundColor(final int aRGB) {
    }


    /**
     * Set the foreground color of the component when highlighted.
     * 
     * @param aRGB color in integer with ARGB format.
     */
    public void setHighlightForegroundColor(final int aRGB) {
    }
    
    /**
    * Replaces the content of this TextEditor with the specified string.
    * 
    * @param aText
    */
    public void setContent(final String aText) {
    }


    /**
     * Returns the content of this TextEditor.
     * 
     * @return content string
     */
    public String getContent() {
        return null;
    }


    /**
     * Inserts text into the content at the given position.
     * 
     * @param aText
     * @param aPosition
     */
    public void insert(final String aText,final int aPosition) {
    }


    /**
     * Deletes characters from this TextEditor.
     * 
     * @param aIndex starting from
     * @param aLength amount of characters
     */
    public void delete(final int aIndex,final int aLength) {
    }


    /**
     * Returns the maximum amount of characters which can be in the content
     * 
     * @return the maximum amount of characters which can be in the content
     */
    public int getMaxSize(){
        return 0;
    };


    /**
     * Sets the maximum size of the content in characters.
     * 
     * @param aMaxSize the new maximum size
     * @return actual maximum size accepted
     */
    public int setMaxSize(final int aMaxSize) {
        return 0;
    };


    /**
     * Returns the amount of characters in the content.
     * 
     * @return the amount of characters in the content
     */
    public int size() {
        return 0;
    };


    /**
     * Sets the input constraints.
     * 
     * @param aConstraints desired constraints
     */
    public void setConstraints(final int aConstraints) {
    }


    /**
     * Returns actual constraints.
     * 
     * @return actual constraints
     * @see TextEditor#setConstraints(int)
     */
    public int getConstraints() {
        return 0;
    }


    /**
     * Sets the preferred character subset for the initial input mode.
     * 
     * @param aCharSubset preferred character subset
     */
    public void setInitialInputMode(final String aCharSubset) {
    }


    /**
     * Returns the initial input mode.
     * 
     * @return current initial input mode
     */
    public String getInitialInputMode() {
        return null;
    }


    /**
     * Selects a range of the content.
     * 
     * @param aIndex starting from
     * @param aLength amount of characters
     */
    public void setSelection(final int aIndex,final int aLength) {
    }
    

    /**
     * Returns the selected text.
     * 
     * @return selected string, or <code>null</code>
     * @see TextEditor#setSelection(int, int)
     */
    public String getSelection() {
        return null;
    }
    
    /**
     * Sets the <code>TextEditorListener</code>.
     * 
     * @param aListener
     */
    public void setTextEditorListener(final TextEditorListener aListener){
    }

    /**
     * Returns whether TextEditor works in multiline mode.
     * 
     * @return true if multiline
     */
    public boolean isMultiline() {
        return false;
    }

    /**
     * Defines whether TextEditor works in multiline mode or singleline mode.
     * 
     * @param aMultiline
     */
    public void setMultiline(final boolean aMultiline) {
    }


    /**
     * Native implementation method which tells whether the application is 
     * Manufacturer/Operator signed or not.
     * @return true if Manufacturer/Operator signed, otherwise false
     */
    private static native boolean nativeIsManufacturerOrOperatorSigned();
}
