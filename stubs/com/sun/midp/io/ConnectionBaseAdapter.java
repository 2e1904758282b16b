/*
 * Stand-in for the platform reference implementation's com.sun.midp.io.ConnectionBaseAdapter,
 * which the project's protocols extend: only the members the project calls. Its permission check
 * lets every caller through.
 */
package com.sun.midp.io;

import java.io.IOException;

public abstract class ConnectionBaseAdapter {
    /** The name the permission check is made against. */
    protected String protocol;

    public void openPrim(String name, int mode, boolean timeouts, boolean checkPermission)
            throws IOException {
        connect(name, mode, timeouts);
    }

    protected abstract void connect(String name, int mode, boolean timeouts) throws IOException;

    protected abstract void disconnect() throws IOException;

    protected abstract int readBytes(byte[] b, int off, int len) throws IOException;

    protected abstract int writeBytes(byte[] b, int off, int len) throws IOException;
}
