package javax.microedition.midlet;

/**
 * Thrown by a MIDlet that does not take the state change asked of it.
 */
public class MIDletStateChangeException extends Exception {
    public MIDletStateChangeException() {
    }

    /**
     * s becomes the exception's message.
     */
    public MIDletStateChangeException(String s) {
        super(s);
    }
}
