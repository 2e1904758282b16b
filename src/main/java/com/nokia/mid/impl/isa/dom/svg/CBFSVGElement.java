/*
 * Wraps a native SVG element peer and routes DOM calls to static native functions that take its
 * pointer, rethrowing native CBFErr failures as the exceptions they carry. Wrappers for related
 * peers such as the parent, first child or next sibling come from instance, which reuses a wrapper
 * already known for that peer and engine before building a new one. Each successful change to the
 * tree, to ids or to traits is followed by a domModified call on the owning engine. Inserting an
 * image element, or changing the href of an image already in the tree, also asks the engine to
 * load the xlink:href resource. Trait names are converted to ASCII bytes before they reach native
 * code. The engine, its peer pointer and the cached owner document are kept together and replaced
 * as a group by switchOwner.
 */
package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFDocument;
import com.nokia.mid.impl.isa.dom.CBFErr;
import com.nokia.mid.impl.isa.dom.CBFNotFoundErr;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import com.nokia.mid.impl.isa.peers.CBFTrackablePeer;
import com.nokia.mid.impl.isa.util.CBFNativeTreeWalker;
import com.nokia.mid.impl.isa.util.CBFStringUtil;
import com.nokia.mid.impl.isa.util.IBFSVGConstants;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;

/**
 * Common SVG element implementation.
 */
public class CBFSVGElement
        extends CBFTrackablePeer
        implements SVGElement, IBFSVGConstants {

    public CBFSVGElement(int peer, CBFGraphicsEngine engine) {
        super(peer, engine);
        m_engine = engine;
        m_enginePeer = m_engine.getPeerPointer();
        // The native lock takes the engine's peer pointer, so m_enginePeer must already be read on
        // the previous line.
        setLock(m_obj, m_enginePeer, true);
        // Each class in the hierarchy has its own private native registerToFinalize, and the
        // subclasses shown call theirs again after this one.
        registerToFinalize();
    }

    /**
     * Maps a native peer to its Java wrapper. ILLEGAL_POINTER gives null, and a wrapper that
     * lookupInstance finds for this peer and engine is reused. Otherwise CBFDocument.createElement
     * builds one from the native type code. The navigation methods rely on this to return null
     * where the native call yields ILLEGAL_POINTER.
     */
    public static CBFTrackablePeer instance(int peer, CBFGraphicsEngine engine) {
        CBFSVGElement result = null;
        if (peer != ILLEGAL_POINTER) {
            result = (CBFSVGElement) lookupInstance(peer,engine);
            if (result == null) {
                int type = getType(peer);
                result = CBFDocument.createElement(type,peer,engine);
            }
        }
        return result;
    }
 
    public String getLocalName() {
        return getLocalName(m_obj);
    }

    public String getNamespaceURI() {
        return getNamespaceURI(m_obj);
    }

    public Node appendChild(final Node child) throws DOMException {
        // A null child raises NullPointerException rather than DOMException. A node from another
        // implementation raises HIERARCHY_REQUEST_ERR, because its peer pointer cannot be reached.
        if (child == null) {
            throw new NullPointerException("Child is null");
        }
        CBFSVGElement newChild;
        try {
            newChild = (CBFSVGElement) child;
        } catch (ClassCastException x) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }
        try {
            appendChild(m_obj, newChild.m_obj);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
        // An image element entering the tree has its xlink:href handed to the engine for loading.
        // setTraitNS handles later href changes, but only while the element is in the tree.
        if(IMAGE_TAG.equals(newChild.getLocalName())) {
            m_engine.requestExternalResource(
                newChild.getTraitNS("http://www.w3.org/1999/xlink", "href"),newChild,false);
        }
        return newChild;
    }

    /**
     * Return parent node or null if none.
     */
    public org.w3c.dom.Node getParentNode() {
        // instance turns an ILLEGAL_POINTER result from the native call into null.
        return (CBFSVGElement) instance(getParentNode(m_obj), m_engine);
    }

    /**
     * Insert new node. The refChild parameter can also be null.
     */
    public org.w3c.dom.Node insertBefore(
                org.w3c.dom.Node newChild, org.w3c.dom.Node refChild) 
                throws org.w3c.dom.DOMException,NullPointerException {
        // Applies the same checks as appendChild to the new child.
        if (newChild ==null) {
            throw new NullPointerException("Child is null");
        }
        CBFSVGElement newPeerChild;
        CBFSVGElement refPeerChild;
        try {
            newPeerChild = (CBFSVGElement) newChild;
            // Casting a null refChild succeeds, so a null reference reaches the native call as
            // ILLEGAL_POINTER.
            refPeerChild = (CBFSVGElement) refChild;
        } catch (ClassCastException x) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }
        try {
            insertBefore(m_obj, newPeerChild.m_obj,
                    refPeerChild == null ? ILLEGAL_POINTER : refPeerChild.m_obj);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
        // As in appendChild, inserting an image element requests its xlink:href resource after the
        // engine is told of the change.
        if(IMAGE_TAG.equals(newPeerChild.getLocalName())) {
            m_engine.requestExternalResource(
                newPeerChild.getTraitNS("http://www.w3.org/1999/xlink", "href"),
                newPeerChild,false);
        }
        return newPeerChild;

    }

    /**
     * Remove a child node
     */
    public org.w3c.dom.Node removeChild(org.w3c.dom.Node oldChild)
                throws org.w3c.dom.DOMException {
        // Same argument checks as appendChild, then a branch holding an id is refused. Removal
        // triggers no resource request, only domModified.
        if (oldChild == null) {
            throw new NullPointerException("Child is null");
        }
        CBFSVGElement child;
        try {
            child = (CBFSVGElement) oldChild;
        } catch (ClassCastException x) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }
        // Runs before the native removal, so a refused branch is left in place untouched.
        checkBranchForID(child);
        try {
            removeChild(m_obj, child.m_obj);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
        return child;
    }

    /**
     * Walks the element subtree from node with a native tree walker and throws INVALID_ACCESS_ERR
     * if any visited element has an id. node must be a CBFSVGElement, because its peer pointer is
     * read through a cast.
     */
    private void checkBranchForID(org.w3c.dom.Node node)
                throws org.w3c.dom.DOMException {
        // See if the subtree contains ID attributes
        CBFNativeTreeWalker.NodeTraverser traverser =
                new CBFNativeTreeWalker.NodeTraverser() {
            public int getFirstChild(final int node) {
                return getFirstElementChild(node);
            }

            public int getNextSibling(final int node) {
                return getNextElementSibling(node);
            }

            public int getParentNode(final int node) {
                // The call is qualified because, inside this anonymous class, an unqualified
                // getParentNode would resolve to this method itself and recurse.
                return CBFSVGElement.getParentNode(node);
            }
        };
        class IDFinder implements CBFNativeTreeWalker.NodeVisitor {

            /**
             * Returns true to keep walking when the node has no id, which native getId signals by
             * throwing CBFNotFoundErr. Returns false to stop at the first id found.
             */
            public boolean visit(final int node) {
                try {
                    getId(node);
                } catch (CBFNotFoundErr x) {
                    return true;
                }
                found = true;
                return false;
            }
            boolean found = false;
        }
        IDFinder finder = new IDFinder();
        CBFNativeTreeWalker walker = new CBFNativeTreeWalker(finder, traverser);
        walker.traverse(((CBFSVGElement) node).m_obj);
        if (finder.found) {
            throw new org.w3c.dom.DOMException(
                    org.w3c.dom.DOMException.INVALID_ACCESS_ERR,
                    "Node with ID can't be removed");
        }

    }

    /**
     * An id can be set only once. A null id raises NullPointerException, and an element that
     * already has one gets NO_MODIFICATION_ALLOWED_ERR before native code is reached.
     */
    public void setId(String id)
                throws org.w3c.dom.DOMException {
        if (id == null) {
            throw new NullPointerException();
        }
        if (getId() != null) {
            throw new org.w3c.dom.DOMException(
                    org.w3c.dom.DOMException.NO_MODIFICATION_ALLOWED_ERR,
                    "An attempt is made to change an existing Id");

        }
        try {
            setId(m_obj, id);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    /**
     * Return id of this object.
     */
    public String getId() {
        // Native getId throws CBFNotFoundErr when the element has no id. That case becomes null
        // here, and setId relies on this to detect an existing id.
        String result = null;
        try {
            result = getId(m_obj);
        } catch (CBFNotFoundErr x) {
        }
        return result;
    }

    /* -----------------------------------------------------------------
    * Navigation through the tree
    * ----------------------------------------------------------------- */
    /**
     * Return first element child
     */
    public Element getFirstElementChild() {
        // Returns null when the native call yields ILLEGAL_POINTER, because instance maps that to
        // null.
        return (CBFSVGElement) instance(getFirstElementChild(m_obj), m_engine);
    }

    public Element getNextElementSibling() {
        return (CBFSVGElement) instance(getNextElementSibling(m_obj), m_engine);
    }

    /* -----------------------------------------------------------------
     * Element handling
     * ----------------------------------------------------------------- */
    public String getTrait(String name) throws DOMException {
        // Null and empty names both fail with NOT_SUPPORTED_ERR before any native call. The name
        // goes to native code as ASCII bytes, while the returned value stays a Java String.
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            return getTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public String getTraitNS(String namespaceURI, String name)
         throws DOMException {
        // The namespace is checked before the name. Null, the XLink namespace and the SVG
        // namespace are accepted, so a call with an unknown namespace and an empty name reports
        // the namespace error.
        if (namespaceURI != null && 
            !"http://www.w3.org/1999/xlink".equals(namespaceURI) &&
            !"http://www.w3.org/2000/svg".equals(namespaceURI)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                   "This namespace is not supported");
        }
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "Called trait with null traitname");
        }
        try {
            return getTraitNS(
                    m_obj,
                    namespaceURI == null ? null : CBFStringUtil.fromUnicodeToAscii(namespaceURI),
                    CBFStringUtil.fromUnicodeToAscii(name));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public SVGRect getRectTrait(String name) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            // The native getters for structured traits return a peer pointer, which the matching
            // create method wraps in a Java datatype object. The path, matrix and color getters
            // below follow the same pattern.
            return CBFSVGRect.create(getRectTrait(m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name)));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public SVGPath getPathTrait(String name) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            // Unlike the rect, matrix and color wrappers, the path wrapper is also given the
            // engine.
            return CBFSVGPath.create(getPathTrait(m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name)),m_engine);
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public float getFloatTrait(String name) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            return getFloatTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public SVGMatrix getMatrixTrait(String name) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            // CBFSVGMatrix.create maps an ILLEGAL_POINTER result to null.
            return CBFSVGMatrix.create(getMatrixTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name)));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    public SVGRGBColor getRGBColorTrait(String name) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            return CBFSVGRGBColor.create(getRGBColorTrait(m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name)));
        } catch (CBFErr x) {
            throw x.getException();
        }
    }

    /**
     * A null value raises INVALID_ACCESS_ERR. Unlike the other setters, this one can also refresh
     * an image's external resource.
     */
    public void setTraitNS(final String namespaceURI, final String name,
            final String value)
                throws DOMException {
        if (namespaceURI != null && 
            !"http://www.w3.org/1999/xlink".equals(namespaceURI) &&
            !"http://www.w3.org/2000/svg".equals(namespaceURI)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                   "This namespace is not supported");
        }
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            setTraitNS(m_obj,
                        namespaceURI == null ? null : CBFStringUtil.fromUnicodeToAscii(namespaceURI),
                        CBFStringUtil.fromUnicodeToAscii(name), value);
        } catch (CBFErr x) {
            throw x.getException();
        }
        // Only the trait name is compared with href, so for an image element already in the tree
        // any accepted namespace triggers a new request. The request reads the stored xlink:href
        // back instead of using value. Elements not yet in the tree get their request later from
        // appendChild or insertBefore.
        if(isElementInTree(m_obj) && IMAGE_TAG.equals(getLocalName()) &&
           "href".equals(name)) {
            m_engine.requestExternalResource(
                getTraitNS("http://www.w3.org/1999/xlink", "href"),this,false);
        }
        // Here the engine is notified after the resource request, which is the reverse of the
        // order used by the insertion methods.
        m_engine.domModified();
    }

    /**
     * A float value needs no null check; the name rules match those of the getters.
     */
    public void setFloatTrait(String name, float value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        try {
            setFloatTrait(m_obj, CBFStringUtil.fromUnicodeToAscii(name), value);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    /**
     * The namespace-free counterpart of setTraitNS. It sends no resource request, even for an
     * image href.
     */
    public void setTrait(String name, String value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            setTrait(m_obj, CBFStringUtil.fromUnicodeToAscii(name), value);
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    public void setMatrixTrait(String name, SVGMatrix value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            // Only this implementation's matrices are accepted, since another SVGMatrix class
            // fails the cast with ClassCastException. Native code receives the matrix's peer
            // pointer from getData.
            setMatrixTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name),
                    ((CBFSVGMatrix) value).getData());
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    public void setRectTrait(String name, SVGRect value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            // The rect is sent as the float array that getData returns, not as a peer pointer.
            setRectTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name),
                    ((CBFSVGRect) value).getData());
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    public void setPathTrait(String name, SVGPath value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            // The path is sent as the pointer that getData returns; a foreign SVGPath fails the
            // cast.
            setPathTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name),
                    ((CBFSVGPath) value).getData());
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    public void setRGBColorTrait(String name, SVGRGBColor value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        }
        try {
            // The color is sent through getPeerPointer; a foreign SVGRGBColor fails the cast.
            setRGBColorTrait(
                    m_obj,
                    CBFStringUtil.fromUnicodeToAscii(name),
                    ((CBFSVGRGBColor) value).getPeerPointer());
        } catch (CBFErr x) {
            throw x.getException();
        }
        m_engine.domModified();
    }

    public Document getOwnerDocument(){
        // The owner document is looked up once and then cached. switchOwner overwrites the cache
        // with the new engine's document.
        if(m_ownerDocument == null){
            int p = getOwnerDocument(m_obj);
            m_ownerDocument = (CBFDocument)CBFDocument.instance(p, m_engine);
            if (m_ownerDocument == null) {
                // A peer that instance cannot map to a document is treated as an internal failure.
                throw new java.lang.RuntimeException("Unidentified error!");
            }
        }
        return m_ownerDocument;
    }

    /**
     * Return list of peers for all element descendents of this
     * element.
     */
    public int[] getDescendentPeerList() {
        return getDescendentPeerList(m_obj, m_engine);
    }

    /* -----------------------------------------------------------------
     * CBFSVGElement state interface
     * ----------------------------------------------------------------- */
    public CBFGraphicsEngine getEngine() {
        return m_engine;
    }
    /**
     * Switch the engine owning this object into a new one and take over
     * that engine's document as owner document.
     */
    public void switchOwner(final CBFGraphicsEngine engine) {
        // The engine, its peer pointer and the cached owner document are replaced together. Later
        // native calls, notifications and getOwnerDocument then all refer to the new engine.
        m_engine = engine;
        m_enginePeer = m_engine.getPeerPointer();
        m_ownerDocument = m_engine.getDocument();
    }

    /* -----------------------------------------------------------------
     * EventTarget
     * ----------------------------------------------------------------- */
    // <interface>
    /**
     * Register an event listener with the engine for this element.
     */
    public void addEventListener(final String type,final org.w3c.dom.events.EventListener listener, final boolean useCapture) {
        // Listeners are handed to the engine with this element as the target; the element keeps no
        // list of its own.
        m_engine.addEventListener(this,type, listener, useCapture);
    }

    /**
     * Unregister an event listener from the engine for this element.
     */
    public void removeEventListener(final String type, final org.w3c.dom.events.EventListener listener, final boolean useCapture) {
        m_engine.removeEventListener(this,type, listener, useCapture);
    }
    // </interface>

    // <native>
    private native void registerToFinalize();
    /**
     * Locks or unlocks the native element for a given engine peer; the constructor calls it with
     * true.
     */
    private static native void setLock(int obj, int enginePeer,boolean locked);
    private static native void destroy(int obj, int enginePeer);
    private static native int getType(int obj);
    private static native String getId(int obj);
    private static native void setId(int obj, String id);
    private static native String getLocalName(int obj);
    private static native String getNamespaceURI(int obj);

    private static native void appendChild(int obj, int child);
    private static native void insertBefore(int obj, int child, int refchild);
    private static native void removeChild(int obj, int child);
    private static native int getParentNode(int obj);
    private static native int getNextElementSibling(int obj);
    private static native int getFirstElementChild(int obj);
    private static native int getOwnerDocument(int obj);
    
    // Setters
    private static native void setPathTrait(int obj, byte[] name, int value);
    private static native void setTraitNS(int obj, byte[] namespaceURI, byte[] name, String value);
    private static native void setFloatTrait(int obj, byte[] name, float value);
    private static native void setMatrixTrait( int obj, byte[] name, int value);
    private static native void setRGBColorTrait( int obj, byte[] name, int value);
    private static native void setRectTrait( int obj, byte[] name, float[] value);
    private static native void setTrait( int obj, byte[] name, String value);
    private static native String getTrait( int obj, byte[]  name);
    private static native String getTraitNS(int obj, byte[] namespaceURI, byte[] name );

    private static native float getFloatTrait(int obj, byte[] name);
    private static native int getMatrixTrait(int obj, byte[] name);
    private static native int getPathTrait(int obj, byte[] name);
    private static native int getRGBColorTrait( int obj, byte[] name );
    private static native int getRectTrait (int obj, byte[] name);

    /**
     * setTraitNS uses this to decide whether a changed image href must be fetched now.
     */
    private static native boolean isElementInTree(int obj);
    // </native>

    // Tag name of the image element type
    private static final String IMAGE_TAG = CBFDocument.enumToString(BF_SVG_ELEMENT_IMAGE);

    /**
     * Receives change notifications, resource requests and listener registrations; switchOwner
     * replaces it.
     */
    protected CBFGraphicsEngine m_engine;
    /**
     * The peer pointer of m_engine. It stays ILLEGAL_POINTER until the constructor reads it, and
     * switchOwner keeps it in step with m_engine.
     */
    protected volatile int m_enginePeer = ILLEGAL_POINTER;

    /**
     * Filled lazily by getOwnerDocument and replaced by switchOwner.
     */
    private CBFDocument m_ownerDocument;
}
