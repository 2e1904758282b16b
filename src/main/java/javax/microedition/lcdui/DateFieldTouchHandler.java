/*
 * Handles touch input for a DateField. The press position is kept when the press starts in the
 * value zone. A later tap on the item's own zone traverses the form in the direction the field
 * reports for that point. Form-zone taps and all drags go to the superclass.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

class DateFieldTouchHandler extends ItemTouchHandler {
  static final int GAUGE_GESTURES = 536870919;
  static GestureInteractiveZoneImpl itemGiz = new GestureInteractiveZoneImpl(null, GAUGE_GESTURES, 3000);
  int x, y;

  public DateFieldTouchHandler() {
    super(1, 5);
    listOfGestures[0] = itemGiz;
    viewport = new int[4];
  }

  @Override
  boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {
    boolean consumed = true;
    boolean formEvent = giz != itemGiz;
    DateField df = (DateField) container;
    if (formEvent) {
      consumed = super.consumeTap(item, giz);
    } else if (initiatedInValueZone) {
      ((Form) item.owner).itemTraverse(df.getTraverseDirAt(x, y - valueZoneY), 0);
    }
    return consumed;
  }

  @Override
  boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {
    // After a drag, a following tap no longer counts as a value-zone tap.
    initiatedInValueZone = false;
    return super.consumeDrag(item, giz);
  }

  @Override
  void evaluateInitialPosition(int x0, int y0) {
    super.evaluateInitialPosition(x0, y0);
    if (initiatedInValueZone) {
      x = x0;
      y = y0;
    }
  }

  @Override
  public boolean isSubstateable(Item i) {
    // Substates apply only to native-aligned fields that are not in DATE_TIME mode.
    return i.isNativeAligned && ((DateField) i).inputMode != DateField.DATE_TIME;
  }
}
