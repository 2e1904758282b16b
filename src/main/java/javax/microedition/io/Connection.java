package javax.microedition.io;

import java.io.IOException;

/**
 * The most basic type of connection.
 */
public interface Connection {
    /**
     * Connector.openInputStream expects a stream opened earlier to stay readable after this.
     */
    public void close() throws IOException;
}
