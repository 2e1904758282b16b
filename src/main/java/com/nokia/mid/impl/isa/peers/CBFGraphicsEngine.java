/*
 * Wraps one native graphics engine, created at construction inside a shared static memory context,
 * and forwards document loading, resource delivery, rendering queries and event dispatch to native
 * calls that take m_obj. Documents are streamed to native chunk by chunk through a start, continue
 * and end sequence. External resources are pulled from native one peer at a time and handed to the
 * resource loader. Event methods delegate to an event-support object and then notify a single
 * canvas listener, and domModified notifies a single animator; the engine also owns the peer table
 * that CBFTrackablePeer fills and searches.
 */
package com.nokia.mid.impl.isa.peers;

import com.nokia.mid.impl.isa.dom.CBFDocument;
import com.nokia.mid.impl.isa.dom.CBFErr;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGElement;
import com.nokia.mid.impl.isa.m2g.CBFClassFactory;
import com.nokia.mid.impl.isa.m2g.CBFExternalResourceLoader;
import com.nokia.mid.impl.isa.m2g.CBFSVGAnimator;
import com.nokia.mid.impl.isa.m2g.IBFSVGCanvas;
import com.nokia.mid.impl.isa.util.CBFStringUtil;
import com.nokia.mid.impl.isa.util.IBFEventSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * The CBFGraphicsEngine encapsulates the engine native peer.
 */
public final class CBFGraphicsEngine extends CBFPeer {
        
    static {
        // Runs once, when the class is initialized, so only one hook is registered however many
        // engines are created.
        CBFClassFactory.getRuntime().addShutdownHook(new ShutdownHook());
    }
    
    public static class ShutdownHook extends Thread {
        public void run() {
        }
    }
    
    public static final int REDRAW_STATUS_IMMEDIATE = 0;
        
    public static final int REDRAW_STATUS_IDLE = -1;

    /**
     * Create the peer, create a global memory context if one isn't
     * initialized.
     */
    public CBFGraphicsEngine(CBFExternalResourceLoader externalResourceLoader) {
        // The static createGraphicsEngine runs before the superclass constructor, so the memory
        // context exists before the native engine is built in it; init and registerToFinalize come
        // after, once m_obj is available.
        super(createGraphicsEngine());
        init(m_obj);
        m_externalResourceLoader = externalResourceLoader; 
        registerToFinalize();
    }
    
    /**
     * Synchronized on the engine like loadDocument, so it waits while a load is in progress on
     * this engine.
     */
    public synchronized CBFDocument getDocument() {
        int docP = getDocument(m_obj);
        return (CBFDocument)CBFDocument.instance(docP, this);
    }
    
    /**
     * Reads the whole content stream and hands it to the native engine
     * as the resource for the given URL.
     */
    public void requestCompleted(String url, InputStream contents) throws IOException {
        // A null URL throws, while an empty URL returns before the stream is read, so nothing
        // reaches native.
        if( url == null ) {
            throw new NullPointerException("URL can not be null");
        }
        if( url.length() == 0 ) return;
        byte[] data = null;
        int dataSize = 0;
        
        if( contents != null ) {
            byte[] b = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads until read returns 0 or -1: a 2500-byte stream gives 1024, 1024 and 452 bytes,
            // so dataSize is 2500. A null stream leaves data null and dataSize 0, which is still
            // flushed, and an IOException from read reaches the caller.
            int tmp = contents.read(b);
            while( tmp > 0 ) {
                baos.write(b, 0, tmp);
                tmp = contents.read(b);
            }
            data = baos.toByteArray();
            dataSize = data.length;
        }
        try {
            flushImgExtRes(m_obj, CBFStringUtil.fromUnicodeToAscii(url), data, dataSize);
        } catch( RuntimeException x ) {
            // a failure to flush the resource is ignored
        }
    }

    public void requestExternalResource(String target_system, CBFSVGElement localRoot, boolean defer) {
        // Nothing happens without both a loader and a target; otherwise the target string goes to
        // the loader unchanged.
        if ( m_externalResourceLoader != null ) {
            if ( target_system != null) {
                m_externalResourceLoader.loadResource(target_system);
            }
        }
    }

    // loads all external resources known to CTK
    public void loadExternalResources() {
        String resourceURI = null;
        if ( m_externalResourceLoader != null ) {
            int resourcePeer = ILLEGAL_POINTER;
            // Each resource peer is loaded by its URI and destroyed before the next one is
            // fetched. The loop stops at the first peer whose URI is null, and that last peer is
            // destroyed below unless it is ILLEGAL_POINTER; without a loader, no peers are
            // fetched.
            resourcePeer = getNextExternalResource(m_obj);
            while (null != (resourceURI = getResourceURI(m_obj, resourcePeer))) {      
                m_externalResourceLoader.loadResource(resourceURI);
                destroyResourcePeer(m_obj, resourcePeer);
                resourcePeer = getNextExternalResource(m_obj);
            }
            if ( resourcePeer != ILLEGAL_POINTER){
                destroyResourcePeer(m_obj, resourcePeer);
            }
        }
    }
    
    /**
     * Set the document into the engine.
     *
     * The content is read in chunks and passed to the native parser.
     */
    public synchronized void loadDocument(String url, InputStream contents) throws IOException {
        // A null stream throws NullPointerException, and an IOException from read is not caught,
        // so it propagates unchanged.
        if( contents == null ) {
            throw new NullPointerException("Expecting input stream");
        }
        // One buffer is reused for every read, and each native call gets only its first tmp bytes.
        byte[] chunk = new byte[CHUNK_SIZE];
        int peer = 0;
        boolean go_on = true;
        boolean started = false;
        String err = null;
        try {
            // The first chunk starts the document, where a returned peer of 0 means failure; later
            // chunks continue that peer until a native call returns false or read returns 0 or -1.
            // With CHUNK_SIZE 1024, a 3000-byte stream gives start(1024), continue(1024),
            // continue(952), then end.
            int tmp = contents.read(chunk);
            while( tmp > 0 && go_on ) {
                if( !started ) {
                    started = true;
                    peer = startDocument(m_obj, CBFStringUtil.fromUnicodeToAscii(url), chunk, tmp);
                    if( peer == 0 ) {
                        go_on = false;
                    }
                } else {
                    go_on = continueDocument(m_obj, peer, chunk, tmp);
                }
                tmp = contents.read(chunk);
            }// while
            // An empty stream never starts a document and is reported as a failure.
            if( !started ) {
                go_on = false;
            }
            if( go_on ) {
                // verifyDocument runs whatever endDocument returned, but a false result still
                // makes the load fail below.
                go_on = endDocument(m_obj, peer);
                verifyDocument();
            }
        } catch( RuntimeException x ) {
            // A RuntimeException becomes the IOException below, with its message appended.
            go_on = false;
            err = x.getMessage();
        }
        if( !go_on ) {
            throw new IOException("Failed to load "+url+" from the stream "+((err!=null)?err:""));
        }
    }
    
    // verify document (check errors) after loading
    public void verifyDocument() {
        verifyDocument(m_obj);
    }
    
    /**
     * Passes the rendering quality value to the native engine as is.
     */
    public void setRenderingQuality(int quality) {
        setRenderingQuality(m_obj, quality);
    }
    
    public int getRedrawStatus() {
        return getRedrawStatus(m_obj);
    }
    
    public int getViewportWidth() {
        try {
            // A CBFErr from native is replaced by the exception it carries; it must be unchecked,
            // because the method declares none.
            return getViewportWidth(m_obj);
        } catch( CBFErr x ) {
            throw x.getException();
        }
    }

    public int getViewportHeight() {
        try {
            return getViewportHeight(m_obj);
        } catch( CBFErr x ) {
            throw x.getException();
        }
    }
    
    public Hashtable getPeerTable() {
        // Returns the live table rather than a copy, so changes made by CBFTrackablePeer act on
        // this engine's table.
        return m_peerTable;
    }
    
    // ------- Event processing interface:

    public void activate() {
        // Each input method delegates to the event support first and then notifies the canvas, if
        // one is set.
        m_eventSupport.activate();
        if (m_eventListener != null ) {
            m_eventListener.onUserEvent();
        }
    }

    public void dispatchMouseEvent(String name, int x, int y) {
        m_eventSupport.dispatchMouseEvent(name, x, y);
        if (m_eventListener != null ) {
            m_eventListener.onUserEvent();
        }
    }
    
    public void focusOn(SVGElement svgElement) {
        m_eventSupport.focusOn(svgElement);
        if (m_eventListener != null ) {
            m_eventListener.onUserEvent();
        }
    }

    public void addEventListener(EventTarget eventTarget, String type, EventListener 
        listener, boolean useCapture) throws DOMException
    {
        // A null type or listener is rejected before useCapture is checked, and the target is not
        // checked here; only non-capture registrations are accepted.
        if (type == null || listener == null) {
            throw new NullPointerException();
        }
        if (useCapture) {
            throw new DOMException(
                DOMException.NOT_SUPPORTED_ERR, "Capture phase is not supported"
            );
        }
        m_eventSupport.addEventListener(eventTarget, type, listener);
    }
    
    public void removeEventListener(EventTarget eventTarget, String type, EventListener 
        listener, boolean useCapture) throws DOMException
    {
        if (type == null || listener == null) {
            throw new NullPointerException();
        }
        if (useCapture) {
            throw new DOMException(
                DOMException.NOT_SUPPORTED_ERR, "Capture phase is not supported"
            );
        }
        m_eventSupport.removeEventListener(eventTarget, type, listener);
    }
    
    public void addEventListener(IBFSVGCanvas listener) {
        // Holds a single canvas, so a later call replaces the earlier one and null stops
        // notifications.
        m_eventListener = listener;
    }

    public void addDOMUpdateListener(CBFSVGAnimator updateListener) {
        m_updateListener = updateListener;
    }
    
    public void domModified() {
        if ( m_updateListener != null ) {
            m_updateListener.triggerRefresh();
        }
    }
    
    // ------- Private methods:
    
    private static final int createGraphicsEngine() {
        // The static context is shared by all engines and is replaced only when it is missing or
        // no longer active.
        if( m_memCtx == null || !CBFMemoryContext.isActive() ) {
            m_memCtx = new CBFMemoryContext();
        }
        return createGraphicsEngine(m_memCtx.getPeerPointer());
    }
    
    // ------- Native methods:
    
    private native int getRedrawStatus(int peerPointer);
    
    private native void setRenderingQuality(int peerPointer, int renderingQuality);
    
    private native int getViewportWidth(int peerPointer);

    private native int getViewportHeight(int peerPointer);
    
    private native int startDocument(int peerPointer, byte[] url, byte[] chunk, int chunkSize);
    
    private native boolean continueDocument(int peerPointer, int peer, byte[] chunk, int chunkSize);
    
    private native boolean endDocument(int peerPointer, int peer);
    
    private native boolean flushImgExtRes(int peerPointer, byte[] url, byte[] content, int size);
    
    private static native int createGraphicsEngine(int memoryContextPointer);
    
    private native int getDocument(int peerPointer);
    
    private static native void deleteDocument(int peerPointer);
    
    private native void registerToFinalize();
    
    private static native void destroy(int peerPointer);
    
    private native void verifyDocument(int peerPointer);
    
    private native int getNextExternalResource(int peerPointer);
    
    private native String getResourceURI(int peerPointer, int resourcePeer);
    
    private native void destroyResourcePeer(int peerPointer, int resourcePeer);
    
    private native boolean externalResourcesPending(int peerPointer);
    
    private native void init(int peerPointer);
    
    // ------- Private members:
    
    private IBFEventSupport m_eventSupport = CBFClassFactory.createEventSupport(this);

    // Maps native peer pointers to weak references of their Java peers
    private Hashtable m_peerTable = new Hashtable(5);
    
    // Canvas notified of user events
    private IBFSVGCanvas m_eventListener; 

    private CBFSVGAnimator m_updateListener;

    private int m_renderingQuality;

    // Global memory context:
    private static CBFMemoryContext m_memCtx;
    
    /**
     * Read buffer size for loadDocument only.
     */
    private static final int CHUNK_SIZE = 1024;
    
    // Loads external resources referenced by the document
    private CBFExternalResourceLoader m_externalResourceLoader;
    
}
