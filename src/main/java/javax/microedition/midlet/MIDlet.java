package javax.microedition.midlet;

/**
 * Base class of an application. The application manager constructs the MIDlet and calls
 * startApp; pauseApp and destroyApp follow as its state changes.
 */
public abstract class MIDlet
{
    protected MIDlet()
    {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;
}
