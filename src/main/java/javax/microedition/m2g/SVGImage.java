package javax.microedition.m2g;

import com.nokia.mid.impl.isa.dom.svg.CBFSVGElement;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement;
import com.nokia.mid.impl.isa.m2g.CBFClassFactory;
import com.nokia.mid.impl.isa.m2g.CBFExternalResourceLoader;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

/**
 * Scalable image backed by a native SVG graphics engine.
 */
public class SVGImage extends ScalableImage {

    /**
     * Key for querying supported version of M2G
     *
     */
    private static final String KEY_M2G_VERSION = "m2g.version";

    /**
     * Key for querying supported version of SVG
     *
     */
    private static final String KEY_M2G_SVG_VERSION = "m2g.svg.version";

    /**
     * Key for querying supported SVG base profile
     *
     */
    private static final String KEY_M2G_BASE_PROFILE = "m2g.svg.baseProfile";

    /**
     * Value of currently supported M2G version
     *
     */
    private static final String VALUE_M2G_VERSION = "1.0";

    /**
     * Value of currently supported SVG version
     *
     */
    private static final String VALUE_M2G_SVG_VERSION = "1.1";

    /**
     * Value of currently supported SVG base profile
     *
     */
    private static final String VALUE_M2G_BASE_PROFILE = "tiny";

    /**
     * Empty SVG document used when creating an empty image
     *
     */
    private static final byte[] EMPTY_IMAGE =
        "<svg version=\"1.1\" baseProfile=\"tiny\" width=\"100\" height=\"100\"></svg>".getBytes();

    /**
     * Default viewport width
     */
    private static final int VIEWPORT_WIDTH_DEFAULT = 100;

    /**
     * 
     * Default viewport height
     *  
     */
    private static final int VIEWPORT_HEIGHT_DEFAULT = 100;

    /*
     *  Native SVG document of image
     */
    private Document m_document;

    /*
     * Native graphics engine used to render image
     */
    private CBFGraphicsEngine m_engine;

    /*
     * Width of the SVG viewport
     */
    private int m_viewportWidth;

    /*
     * Height of the SVG viewport
     */
    private int m_viewportHeight;

    /*
     * Flag indicating whether the SVG internals native library has
     * already been loaded.
     */
    private static boolean m_libraryLoaded;

    /**
     * Loads the native library required for SVG if it hasn't already been loaded.
     */
    static synchronized void loadNativeLibrary() {
        // The flag is set only after loadLibrary returns, so a failed load leaves it false and the
        // next image or graphics construction tries again; the method is synchronized so
        // concurrent first callers load the library once.
        if (!m_libraryLoaded) {
            CBFClassFactory.createLibraryLoader().loadLibrary();
            m_libraryLoaded = true;
        }
    }

    /**
     * Base constructor; loads the native library.
     */
    protected SVGImage() {
        // Ensure that the SVG core library is loaded before it's used
        loadNativeLibrary();
    }

    /**
     * SVGImage constructor. Used when image is created using an InputStream.
     *
     * @param is InputStream to read SVG data from.
     * @param externalResourceHandler ExternalResourceHandler to load external
     *                                resources with.
     * @throws IOException when reading from the stream fails.
     */
    SVGImage(final InputStream is, final ExternalResourceHandler externalResourceHandler)
        throws IOException {
        // The empty string is passed as the document URL because a stream has no location of its
        // own to resolve relative references against.
        this();
        initGraphicsEngine("", is, externalResourceHandler);
    }

    /**
     * SVGImage constructor. Used when image is created using a URL.
     *
     * @param url URL string to read SVG data from.
     * @param externalResourceHandler ExternalResourceHandler to load external
     *                                resources with.
     * @throws IOException when reading from the specified URL fails.
     */
    SVGImage(final String url, final ExternalResourceHandler externalResourceHandler)
        throws IOException {
        this();
        StreamConnection connection = null;
        InputStream is = null;

        try {
            // The cast assumes the connection returned for this URL supports streams; a
            // ClassCastException here is rethrown below as an IOException.
            connection = (StreamConnection) Connector.open(url);
            is = connection.openInputStream();
            initGraphicsEngine(url, is, externalResourceHandler);
        } catch (final IllegalArgumentException x) {
            throw x;
        } catch (final Exception x) {
            throw new IOException(x.getMessage());
        } finally {
            // The stream is closed before its connection, and both are closed whether loading
            // succeeded or not; a close failure here replaces any exception already being thrown.
            if (is != null) {
                is.close();
            }

            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * Creates an empty SVGImage.
     *
     * @param externalResourceHandler ExternalResourceHandler to load external
     *                                resources with.
     * @return the image, or null if the image could not be created
     */
    public static SVGImage createEmptyImage(final ExternalResourceHandler externalResourceHandler) {
        SVGImage image = null;
        try {
            // The built-in document is 100 by 100, matching the default viewport constants; an
            // IOException is swallowed, so callers must handle a null result.
            image = (SVGImage) ScalableImage.createImage(new ByteArrayInputStream(EMPTY_IMAGE), externalResourceHandler);
        } catch (final IOException ioe) {}
        return image;
    }

    /**
     * Activates an SVG animation. The SVG animation must be in suspended state before this
     * call is made.
     */
    public void activate() {
        m_engine.activate();
    }

    /**
     * Dispatches mouse event on this image document.
     *
     * @param type Mouse event type
     * @param x X coordinate relative to the top left corner of the document's viewport
     * @param y Y coordinate relative to the top left corner of the document's viewport
     */
    public void dispatchMouseEvent(final String type, final int x, final int y) throws DOMException {
        // Only "click" is accepted; type must not be null, or a NullPointerException is thrown
        // before the DOMException check.
        if (!type.equals("click")) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Only mouse event type supported is \"click\"");
        }

        if (x < 0 || y < 0) {
            throw new IllegalArgumentException();
        }

        // Points outside the viewport are ignored without error; the edges are inclusive, so with
        // a 100 wide viewport x = 100 is still dispatched.
        if (x <= getViewportWidth() && y <= getViewportHeight()) {
            m_engine.dispatchMouseEvent(type, x, y);
        }
    }

    /**
     * Moves the focus to element.
     *
     * @param element The element (owned by this image's document) to focus to.
     * @throws DOMException if the element does not belong to this image's document.
     */
    public void focusOn(final SVGElement element) throws DOMException {
        // A null element is passed to the engine unchanged; a non-null element must be this
        // engine's element type and belong to this image's document.
        if (element != null && (!(element instanceof CBFSVGElement) ||
            !((CBFSVGElement) element).getOwnerDocument().equals(getDocument()))) {
            throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "");
        }
        m_engine.focusOn(element);
    }

    /**
     * Returns the document of the image.
     *
     * @return A Document object
     */
    public Document getDocument() {
        // The document is fetched from the engine once and cached, so later calls return the same
        // object.
        if (m_document == null) {
            m_document = m_engine.getDocument();
        }
        return m_document;
    }

    /**
     * Moves the animation forward in time without rendering any visual graphics output.
     * The image shall update its internal state so that a rendering that happens after this
     * call will reflect the time offset equal to the current time set so far, offset with the timeIncrement
     *
     * @param deltaTime The difference in seconds to the previously set current time.
     * @throws IllegalArgumentException if deltaTime is negative (time can only be
     * moved forward).
     */
    public void incrementTime(float deltaTime) {
        // Zero is allowed and leaves the time unchanged; only negative values are rejected.
        if (deltaTime < 0) {
            throw new IllegalArgumentException("Negative time argument");
        }

        final Document doc = getDocument();
        // The cast assumes the root element comes from this engine's DOM implementation.
        final CBFSVGSVGElement svg = (CBFSVGSVGElement) doc.getDocumentElement();
        svg.incrementCurrentTime(deltaTime);
    }

    /**
     * Sets the image rendering quality.
     *
     * @param quality RENDERING_QUALITY_LOW or RENDERING_QUALITY_HIGH
     * @throws IllegalStateException if graphics engine is null
     */
    void setRenderingQuality(final int quality) {
        if (m_engine == null) {
            throw new IllegalStateException();
        }

        m_engine.setRenderingQuality(quality);
    }

    /**
     * Get viewport height value in pixels.
     *
     * @return Height of the viewport.
     */
    public int getViewportHeight() {
        return m_viewportHeight;
    }

    /**
     * Gets viewport width value in pixels.
     *
     * @return Width of the viewport.
     */
    public int getViewportWidth() {
        return m_viewportWidth;
    }

    /**
     * Sets viewport height value in pixels.
     *
     * @param height New height of the viewport. Must not be negative.
     * @throws IllegalArgumentException if given height is negative.
     */
    public void setViewportHeight(final int height) {
        // The lock keeps a resize from interleaving with ScalableGraphics.render, which reads both
        // viewport sizes under the same lock.
        synchronized (ScalableGraphics.SVG_LOCK) {
            if (height < 0) {
                throw new IllegalArgumentException("Expected positive value for viewport height");
            }
            // The cached field is updated before the root element trait, so the two stay in step
            // only while the trait call succeeds.
            m_viewportHeight = height;

            final Document doc = getDocument();
            final SVGElement svg = (SVGElement) doc.getDocumentElement();
            svg.setFloatTrait("height", height);
        }
    }

    /**
     * Sets viewport width value in pixels.
     *
     * @param width New width of the viewport. Must not be negative.
     * @throws IllegalArgumentException if given width is negative.
     */
    public void setViewportWidth(final int width) {
        // Held for the same reason as in setViewportHeight: render reads the width and height
        // together under this lock.
        synchronized (ScalableGraphics.SVG_LOCK) {
            if (width < 0) {
                throw new IllegalArgumentException("Expected positive value for viewport width");
            }
            // Zero is accepted, and a zero width makes ScalableGraphics.render skip this image
            // entirely.
            m_viewportWidth = width;

            final Document doc = getDocument();
            final SVGElement svg = (SVGElement) doc.getDocumentElement();
            svg.setFloatTrait("width", width);
        }
    }

    /**
     * Informs this image that an external resource request handled by the registered
     * external resource handler has been completed.
     *
     * @param uri The uri of the external resource loaded.
     * @param resourceData InputStream for the external resource.
     * @throws IOException if reading from the stream fails.
     * @see ExternalResourceHandler
     */
    public void requestCompleted(final String uri, final InputStream resourceData) throws IOException {
        m_engine.requestCompleted(uri, resourceData);
    }

    /**
     * Initializes the native SVG engine
     *
     * @param externalResourceHandler Handler that handles external resources
     *                                requested by the engine.
     */
    private void initGraphicsEngine(
        final String url,
        final InputStream is,
        final ExternalResourceHandler externalResourceHandler) throws IOException {
        final CBFExternalResourceLoader resourceLoader =
            new CBFExternalResourceLoader(this, externalResourceHandler);

        // The engine must load the document before the viewport sizes can be read from it.
        m_engine = new CBFGraphicsEngine(resourceLoader);
        m_engine.loadDocument(url, is);

        // Initialize image viewport dimensions
        m_viewportWidth = m_engine.getViewportWidth();
        m_viewportHeight = m_engine.getViewportHeight();

        // resourceLoader is always non-null at this point, so external resources are always
        // requested after the viewport is known.
        if (resourceLoader != null) {
            m_engine.loadExternalResources();
        }
    }

    /**
     * Returns the internal graphics engine.
     *
     * @return Native SVG graphics engine.
     */
    CBFGraphicsEngine getGraphicsEngine() {
        return m_engine;
    }

    /**
     * Native method used to render the scalable image to a target.
     *
     * @param engine int Pointer to the SVG engine
     * @param target The Graphics target
     * @param transparency Value ranging from 0.0 to 1.0, with 1.0 opaque and 0.0 transparent.
     * @param x The origin of the rectangle to be painted
     * @param y The origin of the region to be painted
     * @param viewportWidth Width of the image viewport
     * @param viewportHeight Height of the image viewport
     * @param clipX1 The left side of the clipping rectangle
     * @param clipY1 The top side of the clipping rectangle
     * @param clipX2 The right side of the clipping rectangle
     * @param clipY2 The bottom side of the clipping rectangle
     * @param renderingQuality RENDERING_QUALITY_LOW or RENDERING_QUALITY_HIGH
     */
    private native void renderImageToTarget(
        int engine,
        Graphics target,
        float transparency,
        int x,
        int y,
        int viewportWidth,
        int viewportHeight,
        int clipX1,
        int clipY1,
        int clipX2,
        int clipY2,
        int renderingQuality);

    /**
     * Renders an SVGImage into a given target using the clipping rectangle and transparency value
     * specified. Rendering happens in the division provided by the target rectangle.
     *
     * @param target The Graphics target
     * @param transparency Value ranging from 0.0 to 1.0, with 1.0 opaque and 0.0 transparent.
     * @param x The origin of the target rectangle
     * @param y The origin of rectangle of the target
     * @param clipX1 The left side of the clipping rectangle
     * @param clipY1 The top side of the clipping rectangle
     * @param clipX2 The right side of the clipping rectangle
     * @param clipY2 The bottom side of the clipping rectangle
     * @param renderingQuality RENDERING_QUALITY_LOW or RENDERING_QUALITY_HIGH
     */
    void render(
        Graphics target,
        float transparency,
        int x,
        int y,
        int clipX1,
        int clipY1,
        int clipX2,
        int clipY2,
        int renderingQuality) {
        // The native renderer takes the raw engine pointer instead of the Java engine object.
        final int pointer = m_engine.getPeerPointer();
        // Clip coordinates are passed relative to the image origin
        renderImageToTarget(
            pointer,
            target,
            transparency,
            x, y,
            m_viewportWidth, m_viewportHeight,
            clipX1 - x, clipY1 - y,
            clipX2 - x, clipY2 - y,
            renderingQuality);
    }
}
