package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TouchHandler;

/**
 * Something the Display can show: it owns the screen area in viewport (x, y, width, height).
 */
public abstract class Displayable {
    /**
     * Defaults to the full screen. getWidth and getHeight report the viewport's size, not the
     * screen's.
     */
    int[] viewport = { 0, 0, Display.WIDTH, Display.HEIGHT };

    /** Created by the kind of Displayable; null for one that takes no touch input. */
    TouchHandler touchHandler;

    boolean displayed;

    Display myDisplay;

    String title;

    Ticker ticker;

    /** The commands the application added. */
    CommandList displayableCommands = new CommandList();

    /** The commands of the Options menu, in the order the menu lists them. */
    CommandList optionMenuCommands = displayableCommands;

    CommandListener commandListener;

    Displayable() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * setTitle and setTicker take no lock and cause no repaint.
     */
    public void setTitle(String s) {
        title = s;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }

    public boolean isShown() {
        synchronized (Display.LCDUILock) {
            return displayed;
        }
    }

    /**
     * A command already present is not added again. optionMenuCommands is the same list, so the
     * Options menu shows the command too.
     */
    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            displayableCommands.addCommand(cmd);
        }
    }

    /**
     * Removing null or an absent command changes nothing.
     */
    public void removeCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            displayableCommands.removeCommand(cmd);
        }
    }

    public void setCommandListener(CommandListener l) {
        synchronized (Display.LCDUILock) {
            commandListener = l;
        }
    }

    public int getWidth() {
        return viewport[2];
    }

    public int getHeight() {
        return viewport[3];
    }

    /** A shown Displayable is painted again on the display's event thread. */
    void requestPaint() {
        // Nothing is queued for a Displayable that was never shown or is hidden.
        Display d = myDisplay;
        if (d != null && displayed) {
            d.requestPaint();
        }
    }

    /** Draws the Displayable's content; g is translated to the viewport. */
    abstract void callPaint(Graphics g);

    /** Shown (true) or hidden (false) by the Display; called outside the LCDUI lock. */
    void callShowNotify(boolean shown) {
    }
}
