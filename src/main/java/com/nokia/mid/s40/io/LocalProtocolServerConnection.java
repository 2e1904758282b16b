package com.nokia.mid.s40.io;

import javax.microedition.io.Connection;

/**
 * The serving end of the local protocol, where a service on the handset takes its clients.
 */
public interface LocalProtocolServerConnection extends Connection {
}
