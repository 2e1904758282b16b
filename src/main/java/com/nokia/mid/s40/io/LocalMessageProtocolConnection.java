package com.nokia.mid.s40.io;

import java.io.IOException;

/**
 * A local protocol connection that carries whole messages both ways.
 */
public interface LocalMessageProtocolConnection extends LocalProtocolConnection {
    /** A message to receive into; data may be null. */
    public LocalMessageProtocolMessage newMessage(byte[] data);

    /**
     * One call is one whole message: length bytes starting at offset.
     */
    public void send(byte[] data, int offset, int length) throws IOException;

    /**
     * Waits for the next message and puts it into msg; throws IOException once the connection
     * is closed.
     */
    public void receive(LocalMessageProtocolMessage msg) throws IOException;
}
