/*
 * Handles touch on a Gauge item: taps and mostly horizontal drags that start in the gauge's value
 * zone move the notch to the pen's x position. Other drags suspend the gauge and pass the vertical
 * distance to the form so that it scrolls. Events from gaugeGiz, the gauge's own zone, are told
 * apart from those the form forwards through its zones.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.touch.GestureInteractiveZoneImpl;

class GaugeTouchHandler extends ItemTouchHandler {

    /**
     * x is the running horizontal pen position given to setNotchPosition; y is stored by
     * evaluateInitialPosition.
     */
    int x, y;

    static final int GAUGE_GESTURES = 536870919;
    
    /**
     * Static, so every gauge handler shares this one zone in slot 0.
     */
    static GestureInteractiveZoneImpl gaugeGiz = new GestureInteractiveZoneImpl(null, GAUGE_GESTURES, 3000);

    public GaugeTouchHandler() {
        super(1,5);

        listOfGestures[0] = gaugeGiz;
        viewport = new int[4];
    }

    boolean consumeTap(Item item, GestureInteractiveZoneImpl giz) {
        //tap consumed by default
        boolean consumed = true;
        
        // A form event is one forwarded from the form's zones rather than from gaugeGiz.
        boolean formEvent = giz != gaugeGiz;
        //Handle the event as a tap if above/below the gauge.
        if(formEvent){
            consumed = super.consumeTap(item, giz);
            // Items that are not natively aligned re-check the value zone using y relative to the
            // viewport top; natively aligned items stop after the default tap handling.
            if(!item.isNativeAligned){
                //-1 as x ensures that only y coordinate is relevant
                initiatedInValueZone = ((Gauge)item).isInsideInteractiveZone(-1,giz.getStartY() - viewport[1]);
            }
            else{
                return consumed;
            }
        }
        if (initiatedInValueZone) {
            x = giz.getStartX();
            ((Gauge)item).setNotchPosition(x,0);
            dragItemIntoView(item);
        }
        //item was offered a tap event
        return consumed;
    }

    /**
     * Suspending makes the gauge current again only after the form comes to rest.
     */
    boolean consumeLongTap(Item item) {
        //suspend formTouchHandler
        ((FormTouchHandler)item.owner.touchHandler).suspendActiveChild(this);
        return super.consumeLongTap(item);
    }

    boolean consumeDrag(Item item, GestureInteractiveZoneImpl giz) {

        boolean formEvent = giz != gaugeGiz;

        if(formEvent && !active){
        
            //-1 as x ensures that only y coordinate is relevant
            initiatedInValueZone = ((Gauge)item).isInsideInteractiveZone(-1,giz.getStartY() - viewport[1]);
            // A drag moves the notch only if it began in the value zone and is mostly horizontal,
            // |dy| < 2|dx|; e.g. dx 10 with dy 15 moves the notch, but dy 25 scrolls.
            dragItem = initiatedInValueZone && Math.abs(giz.getDragDistanceY()) < 2*Math.abs(giz.getDragDistanceX());
            if(item.isNativeAligned || !dragItem){
                return super.consumeDrag(item, giz);
            }

            ((Form)((Item)container).owner).setCurrentItem(item, 0);
            x = giz.getStartX();
            firstDragPending = false;

        }
        else if(firstDragPending){
            // The first drag of an active gesture re-checks the direction once.
            dragItem = dragItem && Math.abs(giz.getDragDistanceY()) < 2*Math.abs(giz.getDragDistanceX());
            firstDragPending = false;
        }

       if(dragItem){
            // Drag distances accumulate onto x, so the notch follows the pen from its start point.
            x += giz.getDragDistanceX();
            ((Gauge)item).setNotchPosition(x,0);
       }
       else{
           ((FormTouchHandler)item.owner.touchHandler).suspendActiveChild(this);
           //Pass event to formTouchHandler
           ((FormTouchHandler)item.owner.touchHandler).updatePenPosition(giz.getDragDistanceY());
       }

        // Every path here reports the drag as consumed; only the earlier delegation to the
        // superclass can return otherwise.
        return true;
    }

    void evaluateInitialPosition(int absX,int absY){
        x = absX;
        y = absY;
        super.evaluateInitialPosition(x,y);
    }

}
