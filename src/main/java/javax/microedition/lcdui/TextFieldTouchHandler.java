package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;
import com.nokia.mid.impl.isa.ui.touch.GestureRegistrationManagerImpl;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

class TextFieldTouchHandler extends ItemTouchHandler {

    private static GestureInteractiveZoneImpl textFieldGIZ = new GestureInteractiveZoneImpl(null, 536870918, 3000);

    /*
     * Grid coordinates of the text field's value zone, relative to the form's visible view
     */
    int valueZoneX1,  valueZoneY1,  valueZoneX2,  valueZoneY2;
    /**
     * Indication that touch events aren't meant for the text field. Those
     * should be ignored and proceeded in FormTouchHandler
     */
    boolean isSuspended;
    /**
     * Indication that the pointer is currently pressed (correct sequence of events)
     */
    boolean pointerPressed;
    int lastPointerX,  lastPointerY;

    public TextFieldTouchHandler() {
        super(1, 5);
        listOfGestures[0] = textFieldGIZ;
        viewport = new int[4];
    }

    public void setActive(int xPosition, int yPosition) {
        super.setActive(xPosition, yPosition);
        synchronized (Display.LCDUILock) {
            // Registration is refreshed under the UI lock so gesture zones change together with
            // the active state.
            GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_STANDARD);
            updateValueZone();
        }
        isSuspended = false;
    }

    public void setInactive() {
        super.setInactive();
        synchronized (Display.LCDUILock) {
            GestureRegistrationManagerImpl.updateTouchRegistration(GestureRegistrationManagerImpl.MIDP_TOUCH_STANDARD);
        }
    }

    public void consumePointerEvent(int eventType, int x, int y, int pointer) {
        TextField textField = (TextField) container;
        if (initiatedInValueZone) {
            // pressed
            if (eventType == 0) {
                pointerPressed = true;
            }
            // Events are forwarded only after a press has been seen, so a move or release without
            // a preceding press is ignored.
            if (pointerPressed) {
                textField.textEditor.editorTouchHandler.pointerEvent(eventType, x - textField.textEditor.lastPaintX, y - textField.textEditor.lastPaintY);
            }
            // released
            if (eventType == 2) {
                pointerPressed = false;
            }
        }
    }

    public void suspend() {
        // The guard keeps the form from being told twice and the editor pointer from being reset
        // repeatedly.
        if (!isSuspended) {
            FormTouchHandler formTouchHandler = (FormTouchHandler) ((Form) ((TextField) container).owner).touchHandler;
            formTouchHandler.suspendActiveChild(this);
            TextField textField = (TextField) container;
            textField.textEditor.editorTouchHandler.resetPointer();
            isSuspended = true;
            // Dropping the pressed state means further events are ignored until a new press
            // arrives.
            pointerPressed = false;
        }
    }

    /**
     * Updates grid where specific text field's characters can be touched.
     */
    void updateValueZone() {
        TextField textField = (TextField) container;
        Form form = (Form) textField.owner;

        // holds local values of value zone start point (x,y)
        valueZoneX = Item.ITEM_VALUE_PADDING_LEFT;
        valueZoneY = (textField.label == null ? Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP) + TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.y;

        // grid coordinates related to form container (not layout)
        valueZoneX1 = textField.bounds[0] + valueZoneX - form.usedView[0];
        valueZoneY1 = textField.bounds[1] + valueZoneY - form.usedView[1];
        // The zone spans the focused text area's width and one text height; X2 and Y2 are
        // exclusive-style bounds offset from X1 and Y1, so any change to the start point moves the
        // whole zone.
        valueZoneX2 = valueZoneX1 + TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.width;
        valueZoneY2 = valueZoneY1 + textField.textHeight;
    }

    boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
        int diffX, diffY;
        // drag gesture on the text field's own zone
        if (giz == textFieldGIZ && giz.getType() == GestureInteractiveZone.GESTURE_DRAG) {
            diffX = giz.getDragDistanceX();
            diffY = giz.getDragDistanceY();
        }
        return super.consumeDrag(item, giz);
    }
}
