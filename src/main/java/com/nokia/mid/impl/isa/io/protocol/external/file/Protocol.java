package com.nokia.mid.impl.isa.io.protocol.external.file;

import com.sun.cldc.io.ConnectionBaseInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

/**
 * The file scheme: file://host/path reads the handset's file at path; the host is left out.
 */
public class Protocol
  implements ConnectionBaseInterface, StreamConnection {
  private String path;

  public Connection openPrim(String name, int mode, boolean timeouts)
    throws IOException {
    // "///tmp/a.svg" has its slash at 2, giving path "/tmp/a.svg"; "//h/a/b" gives "/a/b". mode
    // and timeouts are not used.
    int slash = name.indexOf('/', 2);
    // "//host" with no path has no slash after the host and is refused.
    if (!name.startsWith("//") || slash < 0) {
      throw new IllegalArgumentException("Invalid URL: file:" + name);
    }
    path = name.substring(slash);
    return this;
  }

  /**
   * The whole file is read when the stream is opened.
   */
  public InputStream openInputStream()
    throws IOException {
    // Each call reads the whole file again, from the path the last openPrim set.
    return new ByteArrayInputStream(readFile(path));
  }

  public void close()
    throws IOException {
  }

  private static native byte[] readFile(String path) throws IOException;
}
