package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A connection from which data can be read.
 */
public interface InputConnection
extends Connection {
    /**
     * Connector.openInputStream closes the connection right after this returns.
     */
    public InputStream openInputStream() throws IOException;
}
