package com.nokia.mid.impl.isa.io.protocol.external.localmsg;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;
import com.sun.cldc.io.ConnectionBaseInterface;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * A local message connection to the service on the handset that serves a URI such as
 * "//nokia.active-standby"; the handset carries the messages. Connector opens the scheme
 * localmsg through openPrim.
 */
public class Protocol
  implements ConnectionBaseInterface, LocalMessageProtocolConnection {
  private int handle;

  /**
   * The instance Connector makes; openPrim hands back a new Protocol, so this one keeps handle 0.
   */
  public Protocol() {
  }

  private Protocol(int handle) {
    this.handle = handle;
  }

  public Connection openPrim(String name, int mode, boolean timeouts)
    throws IOException {
    // mode and timeouts are passed on but newConnection does not use them.
    return newConnection(name, mode, timeouts);
  }

  /**
   * Connects to the service serving uri; ConnectionNotFoundException when none does.
   */
  public static LocalMessageProtocolConnection newConnection(String uri, int mode, boolean timeouts)
    throws IOException {
    // When nOpen throws, no Protocol is built, so one made here always holds an opened handle.
    return new Protocol(nOpen(uri));
  }

  public LocalMessageProtocolMessage newMessage(byte[] data) {
    return new Message(data);
  }

  public void send(byte[] data, int offset, int length) throws IOException {
    nSend(handle, data, offset, length);
  }

  public void receive(LocalMessageProtocolMessage msg) throws IOException {
    // Blocks until a message arrives or the connection closes.
    byte[] data = nReceive(handle);
    // The handset gives no message once the connection is closed.
    if (data == null) {
      throw new IOException("Connection closed");
    }
    ((Message) msg).data = data;
  }

  public void close() throws IOException {
    nClose(handle);
  }

  /**
   * receive casts its argument to this class, so it takes only messages from newMessage.
   */
  private static class Message implements LocalMessageProtocolMessage {
    private byte[] data;

    Message(byte[] data) {
      this.data = data;
    }

    public byte[] getData() {
      return data;
    }

    public int getLength() {
      // 0 while no data is held.
      return data == null ? 0 : data.length;
    }
  }

  private static native int nOpen(String uri) throws IOException;

  private static native void nSend(int handle, byte[] data, int offset, int length) throws IOException;

  /** Waits for the next message; null once the connection is closed. */
  private static native byte[] nReceive(int handle) throws IOException;

  private static native void nClose(int handle);
}
