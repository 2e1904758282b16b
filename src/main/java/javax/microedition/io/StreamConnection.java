package javax.microedition.io;

/**
 * A connection with a stream of data.
 */
public interface StreamConnection
extends InputConnection {
}
