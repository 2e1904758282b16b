/*
 * Stand-in for the handset firmware: the shared surfaces behind the natives of
 * com.nokia.mid.s40.lcdui.SharedLocalProtocolImage. Each image gets a peer (its nativePeer
 * handle), which holds the surface lock between nLock and nUnlock. Sharing a pixmap makes it a
 * surface, numbered, whose URI "shared://surface/<n>" is set into the image's uri field; the other
 * end of the connection (services.IdleScreenService) reads the pixels by that URI, and an image
 * created from that URI draws on the same pixels. The surface handle is the surface's number.
 */
package firmware.com.nokia.mid.s40.lcdui;

import static firmware.Fields.get;
import static firmware.Fields.set;

import com.nokia.mid.impl.isa.ui.gdi.Pixmap;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.io.Connection;

public class SharedLocalProtocolImage {
    private static final String URI = "shared://surface/";

    private static class Peer {
        int surface;
        boolean locked;
    }

    private static final Map<Integer, Peer> peers = new ConcurrentHashMap<>();
    private static final Map<Integer, Pixmap> surfaces = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    /** A copy of the pixels shared under uri, row by row in ARGB; null if none are. */
    public static int[] pixels(String uri) {
        Pixmap p = surfaces.get(surfaceOf(uri));
        return p == null ? null : p.pixels.clone();
    }

    /** The number of the surface a URI names; 0, which no surface has, for another URI. */
    private static int surfaceOf(String uri) {
        return uri.startsWith(URI) ? Integer.parseInt(uri.substring(URI.length())) : 0;
    }

    /** The shared pixmap of a surface handle. */
    public static Pixmap surface(int handle) {
        return surfaces.get(handle);
    }

    public static void nStaticInitialiser() {
    }

    public static void nNativePeerCreate(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image, Connection con)
            throws IOException {
        Peer peer = new Peer();
        String uri = (String) get(image, "uri");
        if (uri != null) {
            peer.surface = surfaceOf(uri);
            if (!surfaces.containsKey(peer.surface)) throw new IOException("Nothing is shared at " + uri);
        }
        int handle = nextHandle.getAndIncrement();
        peers.put(handle, peer);
        set(image, "nativePeer", handle);
    }

    public static void nSharePixmap(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image, Pixmap pixmap,
                                    Connection con) {
        int surface = nextHandle.getAndIncrement();
        surfaces.put(surface, pixmap);
        peer(image).surface = surface;
        set(image, "uri", URI + surface);
    }

    public static void nLock(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image, boolean clearOnLock) {
        Peer peer = peer(image);
        peer.locked = true;
        if (clearOnLock) Arrays.fill(surfaces.get(peer.surface).pixels, 0);
    }

    public static void nUnlock(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
        peer(image).locked = false;
    }

    public static boolean nIsLocked(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
        return peer(image).locked;
    }

    public static int nGetGSurfacePtr(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
        return peer(image).surface;
    }

    public static void nReleaseGSurfacePtr(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
    }

    public static void nDispose(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
        peers.remove((Integer) get(image, "nativePeer"));
    }

    private static Peer peer(com.nokia.mid.s40.lcdui.SharedLocalProtocolImage image) {
        return peers.get((Integer) get(image, "nativePeer"));
    }
}
