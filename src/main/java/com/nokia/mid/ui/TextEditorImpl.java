/*
 * Adapts a platform text editor (TextEditorAccess) to the public TextEditor API, and most getters
 * and setters simply delegate to it while holding the display's LCDUI lock. The editor joins a
 * Canvas through displayAccess, which then drives it through CanvasItemAccessImpl: show, hide and
 * destroy notices, key and pointer routing, bounds and stacking. Native editor events arrive at
 * TextEditorOwnerImpl.processTextEditorEvent, are turned into listener flags by processEvent, and
 * are queued with requestCanvasItemEvent. The queued events come back through
 * consumeCanvasItemEvent, which calls the TextEditorListener under the callout lock. The listener
 * field is guarded by calloutLock, and the other mutable state by LCDUILock.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

class TextEditorImpl extends TextEditor implements TextEditorExtensionAccess {
    private static final int DEFAULT_BG_COLOR = 0x00000000;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Written by setFocus under LCDUILock, but read without the lock by the owner callbacks and by
     * key and pointer routing.
     */
    boolean focus;
    /**
     * Caches the last state applied by setVisible(int), so a repeated call with the same value
     * returns early; hideNotify and showNotify read it to restore the requested state.
     */
    int visibility;
    /**
     * Both assigned and invoked under calloutLock, so it cannot be replaced while a callback is
     * running.
     */
    TextEditorListener listener;
    /**
     * Holds the content, caret, font, colours and limits; this class keeps only focus, visibility,
     * parent and geometry itself.
     */
    TextEditorAccess editor;
    CanvasItemAccessImpl canvasItemAccessor;

    private DisplayAccess displayAccess;
    /**
     * Both locks come from displayAccess, so this object shares its monitors with the rest of the
     * display code.
     */
    private Object calloutLock;
    private Object LCDUILock;
    private TextEditorTouchHandler touchHandler;
    private S40TextEditorTouchControl touchControl;

    TextEditorOwnerImpl textEditorOwner;

    /**
     * Records the flag first, tells the display about the change only when attached to a canvas,
     * and then passes the state on to the editor.
     */
    public void setFocus(boolean state) {
        synchronized (LCDUILock) {
            focus = state;
            if (parent != null) {
                displayAccess.updateFocus(parent, canvasItemAccessor, state);
            }
            editor.setFocus(state);
        }
    }

    public void setForegroundColor(int color) {
        synchronized (LCDUILock) {
            editor.setForegroundColor(color);
        }
    }

    public void setBackgroundColor(int color) {
        synchronized (LCDUILock) {
            editor.setBackgroundColor(color);
        }
    }

    public void setFont(Font font) {
        synchronized (LCDUILock) {
            // The null check runs before the editor is touched, so a rejected font leaves the
            // current one in place.
            if (font == null) {
                throw new NullPointerException();
            }
            editor.setFont(font);
        }
    }

    public Font getFont() {
        synchronized (LCDUILock) {
            return editor.getFont();
        }
    }

    public int getForegroundColor() {
        synchronized (LCDUILock) {
            return editor.getForegroundColor();
        }
    }

    public int getBackgroundColor() {
        synchronized (LCDUILock) {
            return editor.getBackgroundColor();
        }
    }

    public boolean hasFocus() {
        synchronized (LCDUILock) {
            return focus;
        }
    }

    /**
     * Maps the boolean onto the visibility constants, so both overloads share the validation and
     * restacking in setVisible(int).
     */
    public void setVisible(boolean visible) {
        setVisible(visible ? TextEditorAccess.VISIBLE : TextEditorAccess.HIDDEN);
    }

    public boolean isVisible() {
        synchronized (LCDUILock) {
            return super.isVisible();
        }
    }

    /**
     * Uses calloutLock rather than LCDUILock to match consumeCanvasItemEvent, which reads the
     * listener under that lock.
     */
    public void setTextEditorListener(TextEditorListener listener) {
        synchronized (calloutLock) {
            this.listener = listener;
        }
    }

    public String getText() {
        synchronized (LCDUILock) {
            return editor.getString();
        }
    }

    public void insert(String str, int position) {
        synchronized (LCDUILock) {
            editor.insert(str, position);
        }
    }

    public String getInitialInputMode() {
        synchronized (LCDUILock) {
            return editor.getInitialInputMode();
        }
    }

    public void setCaret(int offset) {
        synchronized (LCDUILock) {
            // The upper bound accepts size(). With content "abc", offsets 0 to 3 pass, and
            // only a negative offset or an offset of 4 or more throws.
            if (offset < 0 || offset > size()) {
                throw new StringIndexOutOfBoundsException();
            }
            editor.setCursorPosition(offset);
        }
    }

    public int getCaretPosition() {
        synchronized (LCDUILock) {
            return editor.getCursorPosition();
        }
    }

    public String getContent() {
        synchronized (LCDUILock) {
            return editor.getString();
        }
    }

    public void setContent(String string) {
        synchronized (LCDUILock) {
            // A null argument clears the editor to an empty string.
            if (string == null) {
                editor.setString("");
            } else {
                editor.setString(string);
            }
        }
    }

    public void setConstraints(int constraints) {
        synchronized (LCDUILock) {
            editor.setConstraints(constraints);
        }
    }

    public void setParent(Object parent) {
        synchronized (LCDUILock) {
            // A null parent detaches the editor from its current canvas, if any, and is allowed
            // even when it is already detached.
            if (parent == null) {
                if (this.parent != null) {
                    displayAccess.removeCanvasItem(this.parent, canvasItemAccessor);
                }
                this.parent = null;
                return;
            }

            // Any non-Canvas parent is rejected before the current attachment is changed.
            if (parent instanceof Canvas == false) {
                throw new IllegalArgumentException();
            }

            // A new canvas takes the editor from the one it was on.
            if (parent != this.parent) {
                // Setting the same canvas again skips this block, so the item is not added twice.
                if (this.parent != null) {
                    displayAccess.removeCanvasItem(this.parent, canvasItemAccessor);
                }
                this.parent = (Canvas) parent;
                displayAccess.addCanvasItem(this.parent, canvasItemAccessor);
            }
        }
    }

    public int getMaxSize() {
        synchronized (LCDUILock) {
            return editor.getMaxSize();
        }
    }

    public int setMaxSize(int size) {
        synchronized (LCDUILock) {
            return editor.setMaxSize(size);
        }
    }

    public int getConstraints() {
        synchronized (LCDUILock) {
            return editor.getConstraints();
        }
    }

    public void setInitialInputMode(String characterSubset) {
        synchronized (LCDUILock) {
            editor.setInitialInputMode(characterSubset);
        }
    }

    /**
     * Asks for the height with no upper bound at the current width, so the result is the full
     * height of the laid-out text, not the visible height.
     */
    public int getContentHeight() {
        synchronized (LCDUILock) {
            return editor.getHeight(Integer.MAX_VALUE, width);
        }
    }

    public int getVisibleContentPosition() {
        synchronized (LCDUILock) {
            // Row numbers start at 1 here, and each row is counted as the font height plus one
            // pixel. With first displayed row 3 and font height 12, the result is 2 * 13 = 26.
            int firstDisplayedLine = editor.getFirstDisplayedRow() - 1;
            return firstDisplayedLine * (1 + editor.getFont().getHeight());
        }
    }

    TextEditorImpl(String initialText, int width, int height, int constraints, int maxSize) {
        // The owner and accessor are created before newTextEditor because the editor is built with
        // the owner. The touch handler can only be fetched once the editor exists.
        this.displayAccess = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
        this.calloutLock = displayAccess.getCalloutLock();
        this.LCDUILock = displayAccess.getLCDUILock();
        this.textEditorOwner = new TextEditorOwnerImpl();
        this.canvasItemAccessor = new CanvasItemAccessImpl();

        editor = displayAccess.newTextEditor(initialText, maxSize, constraints, textEditorOwner);
        touchHandler = editor.getTextEditorTouchHandler();
        editor.setCursorWrap(TextEditorAccess.EDITOR_TEXT_WRAP_LEFTRIGHT);
        // These go through the public setters, so they take LCDUILock and update both the
        // superclass fields and the editor.
        setSize(width, height);
        setFont(Font.getDefaultFont());
        setBackgroundColor(DEFAULT_BG_COLOR);
        setForegroundColor(DEFAULT_TEXT_COLOR);
    }

    void setVisible(int v) {
        synchronized (LCDUILock) {
            // Only the three visibility constants are accepted; any other value throws before any
            // state changes.
            if (v != TextEditorAccess.HIDDEN && v != TextEditorAccess.PARTIALLY_VISIBLE && v != TextEditorAccess.VISIBLE) {
                throw new IllegalArgumentException();
            }
            if (v == visibility) {
                return;
            }
            // The superclass flag counts PARTIALLY_VISIBLE as visible, so it is true for every
            // state except HIDDEN.
            super.setVisible(v != TextEditorAccess.HIDDEN);
            visibility = v;
            editor.setVisibility(v);
            // When the canvas is on screen, the editor is reinitialized and restacked. After that,
            // v is applied a second time so the editor ends in the requested state.
            if (parent != null && parent.isShown()) {
                editor.reInitialize(false);
                displayAccess.updateCanvasItemStack(parent);
                editor.setVisibility(v);
            }
        }
    }

    public void delete(int offset, int length) {
        synchronized (LCDUILock) {
            editor.delete(offset, length);
        }
    }

    public void setPosition(int x, int y) {
        synchronized (LCDUILock) {
            super.setPosition(x, y);
            editor.setPosition(x, y);
        }
    }

    public void setSize(int width, int height) {
        synchronized (LCDUILock) {
            super.setSize(width, height);
            editor.setSize(width, height);
        }
    }

    /**
     * Not synchronized itself, but getContent takes LCDUILock. Java monitors are reentrant, so
     * setCaret can call this while already holding the lock.
     */
    public int size() {
        return getContent().length();
    }

    public void setMultiline(boolean multipleLines) {
        synchronized (LCDUILock) {
            editor.setMultiline(multipleLines);
        }
    }

    public boolean isMultiline() {
        synchronized (LCDUILock) {
            return editor.isMultiline();
        }
    }

    public void setZPosition(int index) {
        synchronized (LCDUILock) {
            // A negative index throws even when detached. A valid index given while detached is
            // not stored anywhere.
            if (index < 0) {
                throw new IllegalArgumentException();
            }
            if (this.parent != null) {
                displayAccess.updateCanvasItemStackPosition(parent, canvasItemAccessor, index);
            }
        }
    }

    public TextEditorTouchControl getTouchControl() {
        // The touch control is created lazily on the first call and reused afterwards. Without a
        // touch handler this returns null. The check and assignment take no lock.
        if (touchHandler != null && touchControl == null) {
            touchControl = new S40TextEditorTouchControlImpl(touchHandler);
        }
        return touchControl;
    }

    // Maps native editor event bits to listener action flags
    int processEvent(int eventCode0, int eventCode1) {
        // Each set bit in eventCode0 is translated on its own. For example, 0x11 (bits 16 and 1)
        // rebuilds the extra commands and returns 2 | 1 = 3.
        int events = 0;
        if ((eventCode0 & 16) != 0) {
            editor.reconstructExtraCommands();
            events |= 2;
        }
        // This bit adds no listener flag; it only triggers the long left-soft-key action when T9
        // mode is allowed.
        if ((eventCode0 & 0x1000) != 0) {
            if (editor.isT9modeAllowed()) {
                editor.longLeftSoftKeyPressed();
            }
        }
        if ((eventCode0 & 1) != 0) {
            events |= 1;
        }
        if ((eventCode0 & 64) != 0) {
            events |= 32;
        }
        if ((eventCode0 & 2) != 0) {
            events |= 4;
        }
        if ((eventCode0 & 0x2000) != 0) {
            events |= 128;
        }
        if ((eventCode0 & 8) != 0) {
            events |= 16;
        }
        if ((eventCode0 & 4) != 0) {
            events |= 8;
        }
        if ((eventCode0 & 0x80000) != 0) {
            events |= 1024;
        }
        if ((eventCode0 & 0x40000) != 0) {
            events |= 512;
        }
        if ((eventCode0 & 0x8000) != 0) {
            events |= 2048;
        }
        // A panel change also tells the touch handler, besides setting the listener flag.
        if ((eventCode0 & 0x100000) != 0) {
            events |= 0x10000000;
            if (touchHandler != null) {
                touchHandler.notifyPanelChanged();
            }
        }
        return events;
    }

    /**
     * Callback object handed to the platform editor, which queries the outer instance's parent,
     * focus and rendering choices through it.
     */
    class TextEditorOwnerImpl implements TextEditorOwner {

        public void changedItemState() {
        }

        public int getCursorWrap() {
            return TextEditorAccess.EDITOR_TEXT_WRAP_LEFTRIGHT;
        }

        public Displayable getDisplayable() {
            return parent;
        }

        public boolean hasFocus() {
            return focus;
        }

        public void processTextEditorEvent(int eventType, int eventParam) {
            // The listener is not called here. A nonzero result is queued as canvas item event
            // code 2, which consumeCanvasItemEvent checks before calling the listener. With no
            // listener set, nothing is queued.
            int events = processEvent(eventType, eventParam);
            if (events != 0 && listener != null) {
                displayAccess.requestCanvasItemEvent(canvasItemAccessor, 2, events);
            }
        }

        public boolean renderAsOverlay() {
            return true;
        }

        public boolean processesIndicatorEvents() {
            return true;
        }
    }

    /**
     * Handle the display uses for this editor as a canvas item; every method reads or drives the
     * outer instance.
     */
    class CanvasItemAccessImpl implements CanvasItemAccess {

        public Object getCanvasItem() {
            return TextEditorImpl.this;
        }

        public void hideNotify() {
            // Drops to PARTIALLY_VISIBLE but leaves the cached visibility unchanged, so showNotify
            // can restore the requested state.
            if (visibility != TextEditorAccess.HIDDEN) {
                editor.setVisibility(TextEditorAccess.PARTIALLY_VISIBLE);
            }
        }

        public void showNotify() {
            // Reinitialization and the touch handler's showNotify are skipped when the editor
            // reports itself native. The item below and the cached visibility are reapplied in
            // every case.
            if (!editor.isNativeEditor()) {
                editor.reInitialize(false);
                if (touchHandler != null) {
                    touchHandler.showNotify();
                }
            }
            editor.setItemBelow(itemBelow);
            editor.setVisibility(visibility);
        }

        public void destroyNotify() {
            // Only a native editor is reinitialized on destroy, which is the opposite of the check
            // in showNotify.
            if (editor.isNativeEditor()) {
                editor.reInitialize(true);
            }
        }

        public void invalidate() {
            editor.invalidate();
        }

        public void setItemBelow(CanvasItemAccess item) {
            itemBelow = item;
            editor.setItemBelow(itemBelow);
        }

        public int getAcmeWindowID() {
            return editor.getAcmeWindowID();
        }

        public boolean keyPressed(int keyCode, int keyDataIdx) {
            // Keys are forwarded only when the editor is fully visible and focused. Otherwise
            // false tells the caller the key was not consumed.
            if (TextEditorImpl.this.visibility == TextEditorAccess.VISIBLE && TextEditorImpl.this.focus) {
                editor.keyPressed(keyCode, keyDataIdx);
                return true;
            }
            return false;
        }

        public boolean keyReleased(int keyCode, int keyDataIdx) {
            if (TextEditorImpl.this.visibility == TextEditorAccess.VISIBLE && TextEditorImpl.this.focus) {
                editor.keyReleased(keyCode, keyDataIdx);
                return true;
            }
            return false;
        }

        public boolean keyRepeated(int keyCode, int keyDataIdx) {
            if (TextEditorImpl.this.visibility == TextEditorAccess.VISIBLE && TextEditorImpl.this.focus) {
                editor.keyRepeated(keyCode, keyDataIdx);
                return true;
            }
            return false;
        }

        public boolean pointerEvent(int eventType, int x, int y, int pointerIndex) {
            // Also needs a touch handler with touch enabled. Only the pointer index and the
            // editor's own x and y are passed on.
            if (TextEditorImpl.this.visibility == TextEditorAccess.VISIBLE && TextEditorImpl.this.focus && touchHandler != null && touchHandler.isTouchEnabled()) {
                touchHandler.pointerEvent(pointerIndex, TextEditorImpl.this.x, TextEditorImpl.this.y);
                return true;
            }
            return false;
        }

        public void unfocus() {
            TextEditorImpl.this.setFocus(false);
        }

        public boolean isFocus() {
            return TextEditorImpl.this.focus;
        }

        public boolean isVisible() {
            return TextEditorImpl.super.isVisible();
        }

        public void setStackPosition(int index) {
            // Only records the index; the display calls this after restacking, so setZPosition
            // does not set z itself.
            TextEditorImpl.this.z = index;
        }

        public void getBounds(int[] bounds) {
            // The array must have at least four slots, filled in the order x, y, width, height.
            bounds[0] = TextEditorImpl.this.x;
            bounds[1] = TextEditorImpl.this.y;
            bounds[2] = TextEditorImpl.this.width;
            bounds[3] = TextEditorImpl.this.height;
        }

        public void consumeCanvasItemEvent(int eventCode, int events) {
            // Only code 2, the code processTextEditorEvent queues, is delivered. The listener is
            // checked again under calloutLock because it may have been cleared after the event was
            // queued.
            if (eventCode == 2) {
                synchronized (calloutLock) {
                    if (TextEditorImpl.this.listener != null) {
                        TextEditorImpl.this.listener.inputAction(TextEditorImpl.this, events);
                    }
                }
            }
        }
    }
}
