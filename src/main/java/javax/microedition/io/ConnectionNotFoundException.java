package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when the target of a connection, or its protocol, cannot be found.
 */
public class ConnectionNotFoundException extends IOException {
    public ConnectionNotFoundException() {
    }

    /**
     * s is the detail message, for example the scheme that had no protocol.
     */
    public ConnectionNotFoundException(String s) {
        super(s);
    }
}
