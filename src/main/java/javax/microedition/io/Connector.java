package javax.microedition.io;

import com.sun.cldc.io.ConnectionBaseInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens connections. The scheme of a URL names the protocol: scheme "x" is served by
 * com.nokia.mid.impl.isa.io.protocol.external.x.Protocol, which gets the URL without "x:".
 */
public class Connector {
    private Connector() {
    }

    public static Connection open(String name) throws IOException {
        // read and write
        return open(name, 3);
    }

    /**
     * The stream stays usable after the connection it came from is closed.
     */
    public static InputStream openInputStream(String name) throws IOException {
        // read only
        InputConnection con = (InputConnection) open(name, 1);
        try {
            return con.openInputStream();
        }
        finally {
            con.close();
        }
    }

    private static Connection open(String name, int mode) throws IOException {
        int colon = name.indexOf(':');
        if (colon < 1) {
            throw new IllegalArgumentException("Invalid URL: " + name);
        }
        String scheme = name.substring(0, colon);
        Class c;
        try {
            // The class is looked up by name, so any scheme with a matching Protocol class is
            // accepted.
            c = Class.forName("com.nokia.mid.impl.isa.io.protocol.external." + scheme + ".Protocol");
        }
        catch (ClassNotFoundException e) {
            throw new ConnectionNotFoundException("No protocol for " + scheme);
        }
        ConnectionBaseInterface protocol;
        try {
            // A failed construction, or a class that is not a ConnectionBaseInterface, is reported
            // as the protocol not being found.
            protocol = (ConnectionBaseInterface) c.newInstance();
        }
        catch (Exception e) {
            throw new ConnectionNotFoundException("Protocol " + scheme + " cannot be created");
        }
        return protocol.openPrim(name.substring(colon + 1), mode, false);
    }
}
