package com.nokia.mid.s40.io;

import javax.microedition.io.Connection;

/**
 * A client connection of the local protocol, to a service on the handset.
 */
public interface LocalProtocolConnection extends Connection {
}
