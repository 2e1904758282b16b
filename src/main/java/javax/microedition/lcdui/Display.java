package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.s40.ui.IconCommand;

/**
 * The handset's screen and input for the running MIDlet: shows one Displayable at a time, hands
 * it the handset's touch and key events, and paints it.
 */
public class Display {
    /** Guards the state of the lcdui objects. */
    static final Object LCDUILock = new Object();

    /** Held while the application's callbacks run. */
    static final Object calloutLock = new Object();

    /**
     * The screen size is fixed in pixels. The screen pixmap and the default viewport use it.
     */
    static final int WIDTH = 240;
    static final int HEIGHT = 320;

    /**
     * Event categories: the handset's touch events (type and param as consumeTouchUIEvent takes
     * them), its key events (type 0 pressed, 1 released, 2 repeated; param the key code) and the
     * display's own work (paints and canvas item events), and the events of the handset's dialogs
     * for the innermost active touch handler (type the event code, param its value).
     */
    static final int TOUCH_EVENT_CATEGORY = 16;
    static final int KEY_EVENT_CATEGORY = 17;
    static final int DISPLAY_EVENT_CATEGORY = 18;
    static final int DELEGATE_EVENT_CATEGORY = 21;

    /**
     * These are the event types within DISPLAY_EVENT_CATEGORY.
     */
    private static final int PAINT = 0;
    private static final int CANVAS_ITEM_EVENT = 1;

    /**
     * There is a single Display for every MIDlet, and events are dispatched to it once it exists.
     */
    private static Display activeDisplay;

    private Displayable current;

    private NativeOptionsMenu optionsMenu;

    /** The screen's pixels. */
    final Pixmap screen = Pixmap.createPixmap(WIDTH, HEIGHT, false, 0xFFFFFF);

    /** Pending canvas item events, each {item, type, param}. */
    private Vector canvasItemEvents = new Vector();

    static {
        // This runs at class load. It registers the accessor and one consumer for all four
        // categories. Events that arrive before any Display exists are dropped.
        InitJALM.s_getMIDletAccessor().setDisplayAccessor(new DisplayAccessor());
        EventConsumer consumer = new EventConsumer() {
            public void consumeEvent(int category, int type, int param) {
                // activeDisplay is read once so the check and the dispatch use the same Display.
                Display d = activeDisplay;
                if (d != null) {
                    d.dispatch(category, type, param);
                }
            }
        };
        InitJALM.s_getEventProducer().attachEventConsumer(TOUCH_EVENT_CATEGORY, consumer);
        InitJALM.s_getEventProducer().attachEventConsumer(KEY_EVENT_CATEGORY, consumer);
        InitJALM.s_getEventProducer().attachEventConsumer(DISPLAY_EVENT_CATEGORY, consumer);
        InitJALM.s_getEventProducer().attachEventConsumer(DELEGATE_EVENT_CATEGORY, consumer);
        IconCommand.setCommandAccessorImpl(new IconCommand.CommandAccessor() {
            /** The soft keys show the current Displayable's commands; they are drawn again. */
            public void updateSoftKey(Command command, boolean relayoutRequired) {
                Display d = activeDisplay;
                Displayable current = d == null ? null : d.getCurrent();
                if (current != null && current.displayableCommands.containsCommand(command)) {
                    d.requestPaint();
                }
            }
        });
    }

    private Display() {
    }

    /**
     * m is only checked for null. Every MIDlet gets the same Display.
     */
    public static Display getDisplay(MIDlet m) {
        if (m == null) {
            throw new NullPointerException();
        }
        synchronized (LCDUILock) {
            if (activeDisplay == null) {
                activeDisplay = new Display();
            }
            return activeDisplay;
        }
    }

    static Display getActiveDisplay() {
        return activeDisplay;
    }

    public Displayable getCurrent() {
        synchronized (LCDUILock) {
            return current;
        }
    }

    public void setCurrent(Displayable next) {
        // setCurrent(null) is ignored.
        if (next != null) {
            setCurrentInternal(null, next);
        }
    }

    /**
     * Shows next in place of the current Displayable: the old one's touch handler is made
     * inactive, the new one's active. owner is the Displayable next is shown for (an options
     * menu's form), or null.
     */
    void setCurrentInternal(Displayable owner, Displayable next) {
        Displayable old;
        synchronized (LCDUILock) {
            old = current;
            // Setting the current Displayable again does nothing, not even a repaint.
            if (old == next) {
                return;
            }
            if (old != null) {
                old.displayed = false;
                if (old.touchHandler != null) {
                    old.touchHandler.setInactive();
                }
            }
            current = next;
            next.myDisplay = this;
            next.displayed = true;
            if (next.touchHandler != null) {
                next.touchHandler.setActive(0, 0);
            }
        }
        // The notifications run after LCDUILock is released because they call into the
        // application. The old Displayable hears it is hidden before the new one hears it is
        // shown.
        if (old != null) {
            old.callShowNotify(false);
        }
        next.callShowNotify(true);
        // The paint is queued and runs later on the event thread.
        requestPaint();
    }

    /** The options menu of the current Displayable's items. */
    Object getOptionsMenu() {
        synchronized (LCDUILock) {
            // The menu is created on first use and shared by all Displayables.
            if (optionsMenu == null) {
                optionsMenu = new NativeOptionsMenu();
            }
            return optionsMenu;
        }
    }

    void requestPaint() {
        com.nokia.mid.impl.isa.ui.JavaEventGenerator.s_generateEvent(0, DISPLAY_EVENT_CATEGORY, PAINT, 0);
    }

    void requestCanvasItemEvent(CanvasItemAccess item, int type, int param) {
        // The item is queued before the event is raised, so the event always finds an entry.
        // Entries are consumed first in, first out, one per event.
        canvasItemEvents.addElement(new Object[] { item, new Integer(type), new Integer(param) });
        com.nokia.mid.impl.isa.ui.JavaEventGenerator.s_generateEvent(0, DISPLAY_EVENT_CATEGORY, CANVAS_ITEM_EVENT, 0);
    }

    /** Paints the current Displayable into its viewport of the screen. */
    void paint() {
        Displayable d = getCurrent();
        if (d == null) {
            return;
        }
        // A fresh Graphics is made for every paint, so translation and clip never carry over
        // between paints.
        Graphics g = new Graphics(new com.nokia.mid.impl.isa.ui.gdi.Graphics(screen), WIDTH, HEIGHT);
        // For a viewport {0, 40, 240, 280}, drawing at (0, 0) lands on screen row 40, and nothing
        // outside 240x280 is drawn.
        g.translate(d.viewport[0], d.viewport[1]);
        g.setClip(0, 0, d.viewport[2], d.viewport[3]);
        // Paints run under calloutLock, like the other application callbacks.
        synchronized (calloutLock) {
            d.callPaint(g);
        }
    }

    private void dispatch(int category, int type, int param) {
        Displayable d = getCurrent();
        if (category == TOUCH_EVENT_CATEGORY) {
            if (d != null && d.touchHandler != null) {
                d.touchHandler.consumeTouchUIEvent(type, param);
            }
        }
        else if (category == DELEGATE_EVENT_CATEGORY) {
            TouchHandler h = d == null ? null : d.touchHandler;
            // Dialog events go to the deepest child handler in the chain, not to the Displayable's
            // own handler.
            while (h != null && h.getChildTouchHandler() != null) {
                h = h.getChildTouchHandler();
            }
            if (h != null) {
                h.callDelegateEvent(type, param);
            }
        }
        else if (category == KEY_EVENT_CATEGORY) {
            // Key events reach only a Canvas. Other Displayables ignore them.
            if (d instanceof Canvas) {
                ((Canvas) d).callKeyEvent(type, param);
            }
        }
        else if (type == PAINT) {
            paint();
        }
        else if (type == CANVAS_ITEM_EVENT && !canvasItemEvents.isEmpty()) {
            Object[] e = (Object[]) canvasItemEvents.elementAt(0);
            canvasItemEvents.removeElementAt(0);
            ((CanvasItemAccess) e[0]).consumeCanvasItemEvent(((Integer) e[1]).intValue(), ((Integer) e[2]).intValue());
        }
    }
}
