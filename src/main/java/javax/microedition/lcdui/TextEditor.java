/*
 * Keeps the text and caret in Java; the native side only supplies a handle. Every content change
 * goes through setStringImpl, which clamps the caret and calls changed, and changed notifies the
 * editor touch handler first, then the owner, calling changedItemState only when content changed.
 * While focused, key presses edit through insert and delete, and getHeight sizes rows from the
 * font.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;
import com.nokia.mid.impl.isa.ui.TouchHandler;

/**
 * The runtime's text editor, behind a TextField and a Canvas TextEditor: holds the text, the
 * caret and the editing settings, and tells its owner of changes (event 1 content changed,
 * 2 caret moved).
 */
class TextEditor implements TextEditorAccess {
    /**
     * Bit flags that can be combined; setStringImpl reports both, as 3.
     */
    private static final int CONTENT_CHANGED = 1;
    private static final int CARET_MOVED = 2;

    /** Key code of the handset's clear key. */
    private static final int KEY_CLEAR = -8;

    /**
     * May be null, in which case only the touch handler hears events.
     */
    TextEditorOwner owner;

    /**
     * The constructor and setString map null to "".
     */
    String content;

    /**
     * setStringImpl clamps it to 0..length, while setCursorPosition stores its argument as given.
     */
    int cursorPos;

    /**
     * The last position given to setPosition.
     */
    int lastPaintX;
    int lastPaintY;

    /**
     * getHeight measures rows with this font.
     */
    Font font = Font.getDefaultFont();

    /** The touch handler of the item the editor belongs to, or null. */
    TouchHandler touchHandler;

    TextEditorTouchHandler editorTouchHandler;

    private int nativeHandle;
    private int maxSize;
    private int constraints;
    private String initialInputMode;
    private int inputMode;
    private int foregroundColor;
    private int backgroundColor = 0xFFFFFF;
    private int scrollingWidth;
    private boolean multiline;
    private boolean focus;
    private boolean emoticons;
    private int cursorWrap = EDITOR_TEXT_WRAP_OFF;

    TextEditor(String text, int maxSize, int constraints, TextEditorOwner owner) {
        this.owner = owner;
        this.maxSize = maxSize;
        this.constraints = constraints;
        content = text == null ? "" : text;
        // The caret starts at the end of the initial text.
        cursorPos = content.length();
        nativeHandle = nativeCreate();
        editorTouchHandler = new TextEditorTouchHandlerImpl();
        // Links the handler back to this editor.
        editorTouchHandler.setParent(this);
    }

    int getNativeHandle() {
        return nativeHandle;
    }

    /** The first row shown, counted from 1; the editor scrolls no rows away. */
    public int getFirstDisplayedRow() {
        return 1;
    }

    Command[] getExtraCommands() {
        return new Command[0];
    }

    /** Sets the text from an edit dialog, with the caret where the dialog left it. */
    void setStringImpl(String text, int cursorPosition) {
        content = text;
        // For text "abc", a position of 7 becomes 3 and -1 becomes 0.
        cursorPos = Math.min(Math.max(cursorPosition, 0), text.length());
        // Both flags are sent, since replacing the text can move the caret.
        changed(CONTENT_CHANGED | CARET_MOVED);
    }

    void processTextEditorEvent(int event) {
        changed(event);
    }

    void launchExtraCommand(Command cmd) {
        editorTouchHandler.launchExtraCommand(cmd);
    }

    private void changed(int event) {
        // The touch handler is told before the owner.
        editorTouchHandler.processTextEditorEvent(event, 0);
        if (owner != null) {
            owner.processTextEditorEvent(event, 0);
            if ((event & CONTENT_CHANGED) != 0) {
                // Caret-only events do not reach changedItemState.
                owner.changedItemState();
            }
        }
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setInitialInputMode(String inputMode) {
        initialInputMode = inputMode;
    }

    public String getInitialInputMode() {
        return initialInputMode;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getConstraints() {
        return constraints;
    }

    public String getString() {
        return content;
    }

    public void setString(String text) {
        // Null clears the text with the caret at 0; otherwise the caret goes to the end.
        setStringImpl(text == null ? "" : text, text == null ? 0 : text.length());
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public void delete(int offset, int length) {
        // "hello" with delete(1, 3) gives "ho" and caret 1; bad offsets throw from substring.
        setStringImpl(content.substring(0, offset) + content.substring(offset + length), offset);
    }

    public void insert(String text, int position) {
        // Inserting "XY" at 2 in "abcd" gives "abXYcd" with caret 4.
        setStringImpl(content.substring(0, position) + text + content.substring(position), position + text.length());
    }

    public void setHorizontalScrollingWidth(int width) {
        scrollingWidth = width;
    }

    public int getHorizontalScrollingWidth() {
        return scrollingWidth;
    }

    public void setPosition(int x, int y) {
        lastPaintX = x;
        lastPaintY = y;
    }

    /** Size, visibility, fixed texts and the item below are the handset's to draw with. */
    public void setSize(int width, int height) {
    }

    public void setVisibility(int visibility) {
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setCursorPosition(int index) {
        cursorPos = index;
        // Only a caret event is sent, so the owner's item state is not changed.
        changed(CARET_MOVED);
    }

    /** Cuts the text to the new size; returns the size set. */
    public int setMaxSize(int maximumSize) {
        maxSize = maximumSize;
        // Content within the new size stays as it is with no event; 10 characters and size 4 keep
        // the first 4, with the caret at most 4.
        if (content.length() > maxSize) {
            setStringImpl(content.substring(0, maxSize), Math.min(cursorPos, maxSize));
        }
        return maxSize;
    }

    /**
     * The height the text takes at the width, in whole rows of the font, up to the suggested
     * height; multiline, each line of the text starts a row.
     */
    public int getHeight(int suggestTargetHeightInclScrollbar, int widthOfTextEditor) {
        // At 9 pixels per character, width 100 fits 11; the floor of 1 keeps narrow widths from
        // giving 0 characters per row.
        int perRow = Math.max(widthOfTextEditor / font.charWidth(' '), 1);
        int rows = 1;
        if (multiline) {
            rows = 0;
            int start = 0;
            int end;
            do {
                end = content.indexOf('\n', start);
                int length = (end < 0 ? content.length() : end) - start;
                // An empty line still takes a row; "ab\n\ncdefghijklm" at 5 per row gives 1 + 1 +
                // 3 = 5 rows.
                rows += Math.max((length + perRow - 1) / perRow, 1);
                start = end + 1;
            }
            while (end >= 0);
        }
        // Each row is the font height plus 1, so 5 rows of 19 give 95, capped at the suggested
        // height.
        return Math.min(rows * (font.getHeight() + 1), suggestTargetHeightInclScrollbar);
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isT9modeAllowed() {
        return false;
    }

    public void longLeftSoftKeyPressed() {
    }

    public boolean isMenuCommand(Command cmd) {
        return false;
    }

    public boolean isEmoticonsEnabled() {
        return emoticons;
    }

    public void enableEmoticons(boolean enable) {
        emoticons = enable;
    }

    public void setFixedText(String leadingText, String trailingText) {
    }

    public boolean hasLTRLanguage() {
        return com.nokia.mid.impl.isa.ui.style.UIStyle.isAlignedLeftToRight;
    }

    public void reconstructExtraCommands() {
        editorTouchHandler.reconstructPublicScopeExtraCommands();
    }

    public boolean launchExtraCommand(Command cmd, int type) {
        // The type argument is not read; the touch handler decides.
        return editorTouchHandler.launchExtraCommand(cmd);
    }

    public Command[] getInlineEditorCommands() {
        return getExtraCommands();
    }

    public Image[] getIndicators() {
        return new Image[0];
    }

    public boolean isCommandKeyWanted(Command command) {
        return false;
    }

    public void setPopupPosition(int currentVisibility) {
    }

    /**
     * A focused editor takes a typed character at the caret, and the clear key deletes the one
     * before it.
     */
    public boolean keyPressed(int timeStamp, int keyCode) {
        // An unfocused editor consumes no key.
        if (!focus) {
            return false;
        }
        // Clear is consumed even with the caret at 0, where nothing is deleted.
        if (keyCode == KEY_CLEAR) {
            if (cursorPos > 0) {
                delete(cursorPos - 1, 1);
            }
            return true;
        }
        // Codes below space, such as the negative clear code, are not inserted, and a full editor
        // returns false; code 65 inserts 'A'.
        if (keyCode >= ' ' && content.length() < maxSize) {
            insert(String.valueOf((char) keyCode), cursorPos);
            return true;
        }
        return false;
    }

    public boolean keyReleased(int timeStamp, int keyCode) {
        // Releases are consumed whenever the editor has focus.
        return focus;
    }

    public boolean keyRepeated(int timeStamp, int keyCode) {
        // Holding a key repeats its press, so holding clear keeps deleting.
        return keyPressed(timeStamp, keyCode);
    }

    public void reInitialize(boolean highestTrav) {
    }

    public boolean isNativeEditor() {
        return false;
    }

    public void invalidate() {
    }

    public void setItemBelow(CanvasItemAccess item) {
    }

    /**
     * This is the same handle as getNativeHandle.
     */
    public int getAcmeWindowID() {
        return nativeHandle;
    }

    public void setCursorWrap(int textWrap) {
        cursorWrap = textWrap;
    }

    public int getCursorWrap() {
        return cursorWrap;
    }

    public TextEditorTouchHandler getTextEditorTouchHandler() {
        return editorTouchHandler;
    }

    /** The handset's editor for this one; its handle. */
    private static native int nativeCreate();
}
