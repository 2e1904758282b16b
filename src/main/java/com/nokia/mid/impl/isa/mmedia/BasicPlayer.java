package com.nokia.mid.impl.isa.mmedia;

import com.nokia.mid.impl.isa.mmedia.control.Switchable;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Control;
import javax.microedition.media.Player;

/**
 * A player the handset plays under its id. Each kind adds the controls it hands out; the player
 * is active while started, and a start activates its switchable controls. Its PlayerInfo records
 * it in the shared data.
 */
public abstract class BasicPlayer implements Player {
    int playerId;
    Locator locator;
    PlayerInfo info;
    private boolean active;
    private final Hashtable controls = new Hashtable();

    protected BasicPlayer(String locator) {
        this.locator = new Locator(locator);
        // The handset gets the raw string; Locator only classifies it.
        playerId = nCreate(locator);
        // Built last, once locator and playerId are set.
        info = new PlayerInfo(this);
    }

    protected void addControl(String controlType, Control control) {
        // Keyed by full interface name; the same name again replaces the control. Subclasses add
        // theirs after super returns, so PlayerInfo is built before any control exists.
        controls.put(controlType, control);
    }

    public Control getControl(String controlType) {
        return (Control) controls.get(controlType);
    }

    public synchronized void start() {
        // A second start has no effect and activates no control again.
        if (active) {
            return;
        }
        // The handset starts first; only then are the flag, the shared data and the controls
        // updated.
        nStart(playerId);
        active = true;
        info.nSetStarted(true);
        for (Enumeration e = controls.elements(); e.hasMoreElements();) {
            Object control = e.nextElement();
            if (control instanceof Switchable) {
                ((Switchable) control).activate();
            }
        }
    }

    public synchronized void stop() {
        // Stopping does not tell the controls; only a start does.
        if (!active) {
            return;
        }
        nStop(playerId);
        active = false;
        info.nSetStarted(false);
    }

    public boolean isActive() {
        return active;
    }

    public int getPlayerId() {
        return playerId;
    }

    private static native int nCreate(String locator);

    private static native void nStart(int playerId);

    private static native void nStop(int playerId);
}
