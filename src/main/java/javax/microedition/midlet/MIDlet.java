package javax.microedition.midlet;

import com.nokia.mid.impl.isa.ui.MIDletState;

/**
 * Base class of an application. The application manager constructs the MIDlet and calls
 * startApp; pauseApp and destroyApp follow as its state changes.
 */
public abstract class MIDlet {
    /**
     * Only subclasses construct a MIDlet; the application manager creates the instance.
     */
    protected MIDlet() {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    /**
     * With unconditional true the MIDlet is destroyed whatever it does; with false it may refuse
     * by throwing MIDletStateChangeException.
     */
    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /**
     * An attribute of this MIDlet, as the application manager handed it over; null if absent.
     */
    public final String getAppProperty(String key) {
        // The lookup is static and does not depend on this instance.
        return MIDletState.getStaticAppProperty(key);
    }
}
