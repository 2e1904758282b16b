package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TextEditorOwner;
import com.nokia.mid.impl.isa.ui.style.Zone;

/**
 * An editable text in a Form; its text is held by the runtime's TextEditor.
 */
public class TextField extends Item {
    public static final int ANY = 0;

    /** The text area of a focused TextField, under the label. */
    static final Zone TEXTFIELD_FOCUSED_TEXT_ZONE = new Zone(ITEM_VALUE_PADDING_LEFT, 0,
            ITEM_VALUE_ZONE.width, ITEM_VALUE_ZONE.height, 1);

    TextEditor textEditor;

    /** Height of the text rows shown. */
    int textHeight;

    /**
     * The touch handler given to Item is handed to the editor too (below), so touches on the field
     * and on the editor go to the same handler.
     */
    public TextField(String label, String text, int maxSize, int constraints) {
        super(label, new TextFieldTouchHandler());
        textEditor = new TextEditor(text, maxSize, constraints, new Owner());
        textEditor.touchHandler = touchHandler;
        // Measured once, with no limit on rows, at the focused text zone's width; getContentHeight
        // returns this value as it stands.
        textHeight = textEditor.getHeight(Integer.MAX_VALUE, TEXTFIELD_FOCUSED_TEXT_ZONE.width);
    }

    public String getString() {
        synchronized (Display.LCDUILock) {
            return textEditor.getString();
        }
    }

    public void setString(String text) {
        synchronized (Display.LCDUILock) {
            // A null text clears the field: it is set as "" with length 0 instead of being passed
            // on.
            textEditor.setStringImpl(text == null ? "" : text, text == null ? 0 : text.length());
        }
    }

    public int getCaretPosition() {
        return textEditor.getCursorPosition();
    }

    int getContentHeight() {
        return textHeight;
    }

    /** The editor stands where the value is drawn on the screen. */
    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        // Set after the Item has painted. The editor goes to screen coordinates: the graphics
        // translation plus the value's left padding, with lineY taken from bounds[1].
        textEditor.setPosition(g.getTranslateX() + ITEM_VALUE_PADDING_LEFT, g.getTranslateY() + lineY - bounds[1]);
    }

    void launchExtraCommand(Command cmd) {
        textEditor.launchExtraCommand(cmd);
    }

    /** The TextField as its editor's owner. */
    private class Owner implements TextEditorOwner {
        public Displayable getDisplayable() {
            return owner;
        }

        public boolean hasFocus() {
            // False while the field has no owner or sits on anything but a Form; on a Form, true
            // only when it is the current item.
            return owner instanceof Form && ((Form) owner).getCurrentItem() == TextField.this;
        }

        /** The form hears of a dialog's change from the dialog itself. */
        public void changedItemState() {
        }

        public int getCursorWrap() {
            return textEditor.getCursorWrap();
        }

        /**
         * Every editor event only repaints; eventType and param are not looked at.
         */
        public void processTextEditorEvent(int eventType, int param) {
            repaint();
        }

        public boolean renderAsOverlay() {
            return false;
        }

        public boolean processesIndicatorEvents() {
            return false;
        }
    }
}
