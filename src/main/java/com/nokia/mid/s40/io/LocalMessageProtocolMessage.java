package com.nokia.mid.s40.io;

/**
 * One message of a local message protocol connection.
 */
public interface LocalMessageProtocolMessage {
    public byte[] getData();

    public int getLength();
}
