package com.nokia.mid.impl.isa.dom;

import com.nokia.mid.impl.isa.dom.svg.CBFSVGAnimationElement;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGElement;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGLocatableElement;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGSVGElement;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import com.nokia.mid.impl.isa.peers.CBFTrackablePeer;
import com.nokia.mid.impl.isa.util.IBFSVGConstants;
import com.nokia.mid.impl.isa.util.IBFSVGTags;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Document wrapper over a native peer; element wrappers are chosen through a static factory table
 * keyed by tag name.
 */
public class CBFDocument extends CBFTrackablePeer implements Document, IBFSVGConstants{
	private static Hashtable m_elementFactory;

	private CBFGraphicsEngine m_engine;
	private CBFSVGSVGElement m_documentElement;
	
	static {
	    // element types created as locatable elements
	    int[] LOCATABLE_ELEMENTS = new int[] {
	      BF_SVG_ELEMENT_A, BF_SVG_ELEMENT_CIRCLE, BF_SVG_ELEMENT_ELLIPSE,
	      BF_SVG_ELEMENT_FOREIGNOBJECT, BF_SVG_ELEMENT_G, BF_SVG_ELEMENT_IMAGE, BF_SVG_ELEMENT_LINE,
	      BF_SVG_ELEMENT_PATH, BF_SVG_ELEMENT_POLYGON, BF_SVG_ELEMENT_POLYLINE, BF_SVG_ELEMENT_RECT,
	      BF_SVG_ELEMENT_SWITCH, BF_SVG_ELEMENT_TEXT, BF_SVG_ELEMENT_TSPAN, BF_SVG_ELEMENT_USE
	    };

	    // element types created as animation elements
	    int[] ANIMATION_ELEMENTS = new int[] {
	      BF_SVG_ELEMENT_ANIMATE, BF_SVG_ELEMENT_ANIMATECOLOR, BF_SVG_ELEMENT_ANIMATEMOTION,
	      BF_SVG_ELEMENT_ANIMATETRANSFORM, BF_SVG_ELEMENT_SET
	    };

	    // Capacity is one for the root element plus both type lists, so the table fills without
	    // rehashing.
	    m_elementFactory = new Hashtable(
	        1 + LOCATABLE_ELEMENTS.length +
	        ANIMATION_ELEMENTS.length);

	    // The svg type maps to the SVGSVGElement factory, so lookups of that tag create the root
	    // wrapper class.
	    m_elementFactory.put(enumToString(BF_SVG_ELEMENT_SVG),
	                         new SVGSVGElementFactory(BF_SVG_ELEMENT_SVG));

	    // Each listed type gets a locatable wrapper; a type listed twice would keep only the last
	    // factory put for its name.
	    for (int i = 0; i < LOCATABLE_ELEMENTS.length; i++) {
	      int type = LOCATABLE_ELEMENTS[i];
	      m_elementFactory.put(
	          enumToString(type),
	          new SVGLocatableElementFactory(type));
	    }

	    for (int i = 0; i < ANIMATION_ELEMENTS.length; i++) {
	      int type = ANIMATION_ELEMENTS[i];
	      m_elementFactory.put(
	          enumToString(type),
	          new SVGAnimationElementFactory(type));
	    }
	}
	
	public CBFDocument(int obj, CBFGraphicsEngine engine) {
		super(obj, engine);
		m_engine = engine;
	}

	/**
	 * Create Instance of document
	 * @param peer
	 * @return CBFDocument
	 */
	public static CBFTrackablePeer instance(int peer, CBFGraphicsEngine engine) {
		// Reuses the wrapper already tracked for this peer and engine, so one native object keeps
		// a single Java wrapper.
		CBFDocument instance = (CBFDocument) lookupInstance(peer, engine);
		if (instance == null) {
			instance = new CBFDocument(peer, engine);
		}
		return instance;
	}
	
	public String getLocalName() {
		return null;
	}
	
	public String getNamespaceURI() {
		return null;
	}
	
	public Node getParentNode() {
		return null;
	}

	public Node appendChild(Node node) throws DOMException {
		throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Cannot appendChild to a Document node"); //$NON-NLS-1$	
	}
	
	public Node removeChild(Node node)
			throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Cannot removeChild from a Document node"); //$NON-NLS-1$
	}

	public Node insertBefore(Node newChild, Node refChild) {
		throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Cannot insertBefore a Document node"); //$NON-NLS-1$	
	}
	
	/**
	 * Creates an element of the given qualified name and namespace
	 * URI. Only accepts elements in the SVG namespace, 
	 * http://www.w3.org/2000/svg. 
	 * @param namespaceURI The namespace URI of the element to create.
	 * @param qualifiedName The qualified name of the element to create.
	 */
	public Element createElementNS(String namespaceURI, String qualifiedName)
			throws DOMException, NullPointerException {
		
		// Both arguments are checked before the namespace so null gives NullPointerException, not
		// DOMException.
		if (qualifiedName == null || namespaceURI == null) {
			throw new NullPointerException("Invalid argument");
		}
		
		if (!"http://www.w3.org/2000/svg".equals(namespaceURI)) {
			throw new DOMException(DOMException.NOT_SUPPORTED_ERR, 
					"The namespace URI for the newly created element " + "should always be the SVG namespace: " + "http://www.w3.org/2000/svg");
		}
		
		try {
			// A known tag goes through the typed native constructor; an unknown tag, which gives
			// -1, falls back to creating by name.
			int type = stringToEnum(namespaceURI, qualifiedName);
			if (type >= 0) {
				return createElement(qualifiedName, createElementByType(m_obj, type), m_engine);
			} else {
				return createElement(qualifiedName, createElementNS(m_obj, namespaceURI, qualifiedName), m_engine);
			}
		} catch (CBFErr x) {
			// Native failures arrive as CBFErr and are rethrown as the matching DOM or SVG runtime
			// exception.
			throw x.getException();
		}
	}
	
	/**
	 * Returns topmost element of the SVG DOM tree.
	 */
	public synchronized Element getDocumentElement() {
		// The root wrapper is fetched once and cached; the method is synchronized so concurrent
		// callers share one instance.
		if (m_documentElement == null) {
			int peer = 0;
			try {
				peer = getDocumentElement(m_obj);
			} catch (CBFErr x) {
				throw x.getException();
			}
			m_documentElement = (CBFSVGSVGElement)CBFSVGSVGElement.instance(peer, m_engine);
		}
		return m_documentElement;
	}
	
	/**
	 * Returns the element if it is a descendant of this document.
	 * @param id The id of the element to get.
	 * @exception NullPointerException Thrown if the supplied id is null.
	 */
	public Element getElementById(String id) throws NullPointerException {
		if (id == null) {
			throw new NullPointerException("Id is null");
		}
		// The native lookup result goes straight to instance(), so any not-found case is handled
		// there.
		int peer = getElementById(m_obj, id);
		return (CBFSVGElement) CBFSVGElement.instance(peer, m_engine);
	}

	/**
	 * Create SVG element from element type
	 * @param type element type
	 * @param peer native element pointer
	 * @return CBFSVGElement
	 */
	public static CBFSVGElement createElement(int type, int peer, CBFGraphicsEngine engine) throws DOMException{
		// The type is an index into the tag-name table; an out-of-range type throws
		// ArrayIndexOutOfBoundsException.
		return createElement(enumToString(type), peer, engine);
	}

	/**
	 * Helper to create element of given name
	 * @param name of the element
	 * @param peer native element pointer
	 * @return CBFSVGElement
	 */
	private static CBFSVGElement createElement(String name, int peer, CBFGraphicsEngine engine) throws DOMException {
	    // Tags without a factory get a plain CBFSVGElement wrapper.
	    ElementFactory f = (ElementFactory)m_elementFactory.get(name);
	    if (f == null) {
	      return new CBFSVGElement(peer, engine);
	    }
	    return f.createElement(peer, engine);
	  }
	
	private static interface ElementFactory {
	    int getType();
	    CBFSVGElement createElement(int obj, CBFGraphicsEngine engine);
	  }  

	private static abstract class ElementFactoryImpl implements ElementFactory {
	    /**
	     * Minus one marks a factory built without a type; stringToEnum then returns -1 just as for
	     * an unknown tag.
	     */
	    private int m_type = -1;

	    protected ElementFactoryImpl() {
	    }
	    
	    protected ElementFactoryImpl(int type) {
	      m_type = type;
	    }
	    
	    public int getType() {
	      return m_type;
	    }
	  }

	private static class SVGSVGElementFactory extends ElementFactoryImpl {
	    public SVGSVGElementFactory() {}

	    public SVGSVGElementFactory(int type) {
	      super(type);
	    }

	    public CBFSVGElement createElement(int obj, CBFGraphicsEngine engine) {
	      return new CBFSVGSVGElement(obj, engine);
	    }
	}

	private static class SVGLocatableElementFactory extends ElementFactoryImpl {
	    public SVGLocatableElementFactory() {}

	    public SVGLocatableElementFactory(int type) {
	      super(type);
	    }

	    public CBFSVGElement createElement(int obj, CBFGraphicsEngine engine) {
	      return new CBFSVGLocatableElement(obj, engine);
	    }
	}

	private static class SVGAnimationElementFactory extends ElementFactoryImpl {
	    public SVGAnimationElementFactory() {}

	    public SVGAnimationElementFactory(int type) {
	      super(type);
	    }

	    public CBFSVGElement createElement(int obj, CBFGraphicsEngine engine) {
	      return new CBFSVGAnimationElement(obj, engine);
	    }
	}

	  /**
	   * Switches engine of the given set of elements
	   * @param peerList
	   * @param src
	   * @param dst
	   */
	  private void switchOwners(int[] peerList, CBFGraphicsEngine src,
	      CBFGraphicsEngine dst) {
	    // Moves each tracked wrapper from the source engine's peer table to the destination's,
	    // then moves native locks for the whole list.
	    src.getPeerTable();
	    for (int i = 0; i < peerList.length; i++) {
	      // Peers without a wrapper in the source are skipped, though moveLocks still gets the
	      // full list.
	      CBFTrackablePeer t = lookupInstance(peerList[i], src);
	      if (t != null) {
	        removePeer(peerList[i], src);
	        addPeer(peerList[i], t, dst);
	        ((CBFSVGElement) t).switchOwner(dst);
	      }
	    }
	    // Runs after the Java tables are updated, and covers every peer in the list.
	    moveLocks(peerList, src.getPeerPointer(), dst.getPeerPointer());
	  }
	  
	public static final String enumToString(int e) {
	    return IBFSVGTags.BF_SVG_ELEMENTS[e];
	  }

	  /**
	   * Converts namespace / name to enumerated value and returns the enumerated
	   * value as int.
	   */  
	  public static final int stringToEnum(String namespaceURI, 
	                                       String qualifiedName) {
	    // Any namespace other than SVG gives -1 without a table lookup.
	    if (!"http://www.w3.org/2000/svg".equals(namespaceURI)) {
	      return -1;
	    }
	    ElementFactory factory = (ElementFactory)m_elementFactory.get(qualifiedName);
	    // Minus one means the name has no factory, and callers take the by-name native path.
	    return factory == null ? -1 : factory.getType();
	  }
	  
	// --------------------------------------------------------------------------
	// Native methods
	// --------------------------------------------------------------------------
	private native int createElementNS(int obj, String namespaceURI, String qualifiedName);
	private native int createElementByType(int obj, int type);
	private native int getDocumentElement(int obj);
	private native int getElementById(int obj, String id);
	private native void moveLocks(int[] peerList, int srcPeerPointer, int dstPeerPointer);

}
