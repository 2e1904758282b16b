package com.nokia.mid.s40.lcdui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.gdi.Graphics;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.s40.io.LocalProtocolConnection;
import com.nokia.mid.s40.io.LocalProtocolServerConnection;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Image;

/**
 * An image whose pixel data is shared over a local protocol connection.
 */
public final class SharedLocalProtocolImage {

    /**
     * Native data
     */
    private int nativePeer;

    /**
     * The URI used for creation of the image.
     */
    private String uri;

    /**
     * Image holding the shared pixel data
     */
    private Image img;

    /**
     * Internal Graphics implementation
     */
    private Graphics gImpl;

    /**
     * The Graphics instance acquired by using beginUpdate/endUpdate methods
     */
    private javax.microedition.lcdui.Graphics graphics;

    /**
     * A flag reflecting internal resource (e.g. allocated native peers)
     * deallocation state
     */
    private boolean isDeallocated;


    static {
        // Runs once at class load, before any instance can call the native methods below.
        nStaticInitialiser();
    }

    private SharedLocalProtocolImage(Connection con) {
        this(con, null);
    }

    /**
     * Only the private constructors create the native peer; use create or createFromURI, which
     * check the connection type first.
     */
    private SharedLocalProtocolImage(Connection con, String uri) {
        /* set the uri */
        this.uri = uri;

        try {
            /* create a native peer allocating memory for all structures
             * related to accessing shared resources */
            nNativePeerCreate(con);
        } catch (IOException ioex )  {
            // A checked IOException from the native peer is rethrown unchecked, keeping the
            // factory methods free of throws clauses.
            throw new IllegalStateException(ioex.getMessage());
        }
    }

    /**
     * Only a mutable image gets a Graphics and an internal implementation; for an immutable one,
     * graphics stays null and beginUpdate throws.
     */
    private void initialize() {
        /* check if image is mutable */
        if (img.isMutable()) {
            /* acquire Graphics instance used for drawing to the connection */
            graphics = img.getGraphics();
            /* acquire internal Graphics implementation  */
            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
            gImpl = da.getGraphicsImpl(graphics);
        }
    }

    public static SharedLocalProtocolImage create(Connection con, int width, int height) {
        // The default initial colour passes 0x00FFFFFF, white RGB with a zero top byte.
        return create(con, width, height, 0x00FFFFFF);
    }

    public static SharedLocalProtocolImage create(
            Connection con,
            int width,
            int height,
            int initialCol) {

        /* check for nulls */
        if (con == null) {
            // The connection is checked before any native peer is allocated, so a bad argument
            // leaves nothing to release.
            throw new IllegalArgumentException("Connection cannot be null");
        }

        /* check for correct connection type */
        if ((!(con instanceof LocalProtocolConnection))
            && (!(con instanceof LocalProtocolServerConnection))) {
            throw new IllegalArgumentException("Not a local protocol connection");
        }

        try {
            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();

            /* create the new SharedLocalProtocolImage object */
            SharedLocalProtocolImage slpi = new SharedLocalProtocolImage(con);

            /* create image using internal implementation */
            slpi.img = da.createImage(
                    Pixmap.createPixmap(width, height, true, initialCol));

            /* perform basic initialization */
            slpi.initialize();

            /* get the Pixmap instance used when creating the image */
            Pixmap pix = da.getImagePixmap(slpi.img);

            /* share the pixel data with the remote side */
            try {
                slpi.nSharePixmap(pix, con);
            } catch (IOException ioex) {
                /* no object is returned, so free the native peer here */
                slpi.nDispose();
                throw ioex;
            }

            /* detach the graphics impl until an update is begun */
			if (slpi.graphics != null) {
				// Detaching the implementation makes drawing through the public Graphics take
				// effect only between beginUpdate and endUpdate.
				da.setGraphicsImpl(slpi.graphics, null);
			}

            /* return a new SharedLocalProtocolImage */
            return slpi;
        } catch (IOException ioex )  {
            throw new IllegalStateException(ioex.getMessage());
        }
    }

    public String getURI() {
        checkState();
        return uri;
    }

    public synchronized void drawImage(javax.microedition.lcdui.Graphics g, int x, int y, int anchor) {
        checkState();
        // The lock is held while the image is drawn, so the remote side cannot change the
        // pixels mid-draw; a lock already held by an update stays held.
        boolean held = isLocked();
        lock(false);
        g.drawImage(img, x, y, anchor);
        if (!held) {
            unlock();
        }
    }

    public static SharedLocalProtocolImage createFromURI(Connection con, String uri) {
        /* check for nulls */
        if (con == null) {
            throw new IllegalArgumentException("Connection cannot be null");
        }

        /* check for correct connection type */
        if ((!(con instanceof LocalProtocolConnection))
            && (!(con instanceof LocalProtocolServerConnection))) {
            throw new IllegalArgumentException("Not a local protocol connection");
        }

        /* create a new SharedLocalProtocolImage object */
        SharedLocalProtocolImage slpi = new SharedLocalProtocolImage(con, uri);

        // The surface is locked while its handle is read and the image is built from it, then
        // unlocked before returning.
        try {
            /* lock the native peer */
            slpi.nLock(false);

            /* get a valid (AcquireGSurface) handle  */
            int ptr = slpi.nGetGSurfacePtr();

            /* create a dummy Pixmap instance using (AcquireGSurface) handle */
            Pixmap p = Pixmap.createFromGSurfacePtr(ptr);

            /* release handle retrieved using nGetGSurfacePtr */
            slpi.nReleaseGSurfacePtr();

            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();

            /* create a dummy image from that Pixmap */
            slpi.img = da.createImage(p);

            /* perform basic initialization */
            slpi.initialize();

            /* the surface is not modified here, so unlock it */
            slpi.nUnlock();

            // As in create, the graphics implementation stays detached until beginUpdate.
            if (slpi.graphics != null) {
                da.setGraphicsImpl(slpi.graphics, null);
            }

            /* return the newly created SharedLocalProtocolImage */
            return slpi;
        } catch (IOException ioex )  {
            throw new IllegalStateException(ioex.getMessage());
        }
    }

    public synchronized Image getAsImage() {

        checkState();
        boolean held = isLocked();
        lock(false);
        // The copy is taken under the lock, so the returned Image is a snapshot that later updates
        // do not change; a lock already held by an update stays held.
        Image i = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), 0);
        if (!held) {
            unlock();
        }
        return i;
    }

    public synchronized javax.microedition.lcdui.Graphics beginUpdate() {
        return beginUpdate(false);
    }

    public synchronized javax.microedition.lcdui.Graphics beginUpdateAndClear() {
        return beginUpdate(true);
    }

    /**
     * Detaches first, so drawing through the Graphics after the unlock no longer reaches the
     * shared surface.
     */
    public synchronized void endUpdate() {
        checkState();
		if (graphics != null) {
            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
            /* detach the internal Graphics implementation */
            da.setGraphicsImpl(graphics, null);
        }
        unlock();
    }

    public synchronized boolean canUpdate() {
        checkState();
        // True only while this side holds the native lock, for example between beginUpdate and
        // endUpdate.
        return isLocked();
    }

    public synchronized int getWidth() {
        checkState();
        return img.getWidth();
    }

    public synchronized int getHeight() {
        checkState();
        return img.getHeight();
    }

    public synchronized boolean isMutable() {
        checkState();
        return img.isMutable();
    }

    /**
     * Releases any held lock before the native peer is freed; every later public call then throws
     * IllegalStateException.
     */
    public synchronized void dispose() {
        checkState();
        unlock();
        nDispose();
        isDeallocated = true;
    }

    private final synchronized void lock(boolean clearOnLock) {
        try {
            // Locking is skipped when already held, so nested calls such as drawImage inside an
            // update do not lock twice.
            if (!isLocked()) {
                nLock(clearOnLock);
            }
        } catch (IOException ioex)  {
            throw new IllegalStateException(ioex.getMessage());
        }
    }

    private final synchronized boolean isLocked() {
        return nIsLocked();
    }

    private final synchronized void unlock() {
        try {
            // Unlocking when not locked does nothing, so endUpdate and dispose may be called
            // without a matching lock.
            if (isLocked()) {
                nUnlock();
            }
        } catch (IOException ioex)  {
            throw new IllegalStateException(ioex.getMessage());
        }
    }

    private final synchronized void checkState() {
        if (isDeallocated) {
            throw new IllegalStateException("Deallocated");
        }
    }

    private synchronized javax.microedition.lcdui.Graphics beginUpdate(boolean clearOnLock) {
        checkState();

        // The lock is taken before the mutability check; on an immutable image it is released
        // again before the exception.
        lock(clearOnLock);
		
		if (graphics != null) {
            /* get the interface allowing access to the DisplayAccess class */
            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
            /* attach the internal Graphics implementation */
            da.setGraphicsImpl(graphics, gImpl);
		
            return graphics;
        }

        unlock();

        throw new IllegalStateException("Not mutable!");
    }


    private static native void nStaticInitialiser();

    private native void nNativePeerCreate(Connection con) throws IOException;

    private native void nSharePixmap(Pixmap pixmap, Connection con)
        throws IOException;

    private native void nLock(boolean clearOnLock) throws IOException;

    private native void nUnlock() throws IOException;

    private native boolean nIsLocked();

    private native int nGetGSurfacePtr();

    private native void nReleaseGSurfacePtr();

    private native void nDispose();

}
