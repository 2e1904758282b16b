/*
 * Keeps Java-side listener tables for four DOM event types (DOMFocusOut, DOMFocusIn, DOMActivate
 * and click) and dispatches them for an SVG graphics engine. Mouse input goes to native code,
 * which picks elements; the picked elements get DOMActivate and click events that bubble from the
 * target up through its parents. Focus changes fire DOMFocusOut on the old element and DOMFocusIn
 * on the new one before the native focus is set. Listeners live in per-type Hashtables keyed by
 * event target, each holding a Vector. Listeners added while an event bubbles are held as pending
 * so that walk does not call them.
 */
package com.nokia.mid.impl.isa.util;

import com.nokia.mid.impl.isa.dom.CBFDOMErr;
import com.nokia.mid.impl.isa.dom.events.CBFEvent;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGElement;
import com.nokia.mid.impl.isa.dom.svg.CBFSVGElementInstance;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import com.nokia.mid.impl.isa.peers.CBFPeer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

public class CBFLocalEventSupport implements IBFEventSupport {

	public CBFLocalEventSupport(CBFGraphicsEngine engine) {
		m_engine = engine;
	}

	public void dispose() {
		// no peer part, just the object has to be garbage collected
		;
	}

	/**
	 * Does nothing when no element has focus; otherwise it tells the native peer and bubbles
	 * DOMActivate from the focused element.
	 */
	public void activate() {
		if(m_focusedElement != null) {
			activateElement(m_focusedElement);
		}
	}

	private void activateElement(CBFSVGElement e) {
		activate(m_engine.getPeerPointer());
		// dispatch DOMActivate event
		bubbleEvent("DOMActivate", e);
	}

	/**
	 * The native hit test returns a pick handle or ILLEGAL_POINTER, and the count then sizes the
	 * array the native side fills. For a count of 2, both handles are wrapped into one
	 * CBFSVGElementInstance, and elements[1] also goes through the normal click path afterwards.
	 * Any count other than 1 or 2 dispatches nothing.
	 */
	public void dispatchMouseEvent(String type, int x, int y) {
		int pick = dispatchMouseEvent(m_engine.getPeerPointer(), x, y);
		if (pick != CBFPeer.ILLEGAL_POINTER) {
			int counter = getPickedElementCounter(m_engine.getPeerPointer(), pick);
			int[] elements = new int[counter];
			getPickedElements(m_engine.getPeerPointer(), pick, elements);
			if (counter == 2) {
				// it should be instance
				CBFSVGElementInstance elementInstance = new CBFSVGElementInstance(m_engine, 
						(CBFSVGElement) CBFSVGElement.instance(elements[0], m_engine), 
						(CBFSVGElement) CBFSVGElement.instance(elements[1], m_engine));
				// Create the DOMActivate events
				dispatchEvent("DOMActivate", getTypeListeners("DOMActivate"), elementInstance);
				// Create the click events
				dispatchEvent("click", getTypeListeners("click"), elementInstance);
				click(elements[1]);
			} else if (counter == 1) { 
				click(elements[0]);
			}
		}
	}
	
	/**
	 * A handle that maps to no Java element is an error. Activation runs before click, so
	 * DOMActivate listeners fire first.
	 */
	private void click(int p) {
		if (p != CBFPeer.ILLEGAL_POINTER) {
			CBFSVGElement element = (CBFSVGElement) CBFSVGElement.instance(p, m_engine);
			if (element == null) {
				throw new RuntimeException("Unidentified error!");
			}
			// dispatch DOMActivate event
			activateElement(element);
			// dispatch click event
			bubbleEvent("click", element);
		}
	}

	/**
	 * Passing null clears focus: the old element gets DOMFocusOut, no DOMFocusIn fires, and the
	 * native side receives ILLEGAL_POINTER. Refocusing the same element skips DOMFocusOut but
	 * still fires DOMFocusIn. m_focusedElement is updated even when the native call throws
	 * CBFDOMErr.
	 */
	public void focusOn(SVGElement element) {
		CBFSVGElement e = (CBFSVGElement)element;
		if (m_focusedElement != null && m_focusedElement != e) {
			// dispatch DOMFocusOut event
			bubbleEvent("DOMFocusOut", m_focusedElement);
		}
		if (e != null) {
			// dispatch DOMFocusIn event
			bubbleEvent("DOMFocusIn", e);
		}
		try {
			focusOn(m_engine.getPeerPointer(), e == null ? CBFPeer.ILLEGAL_POINTER
					: e.getPeerPointer());
		} catch (CBFDOMErr x) {
			/* for now ignoring */
		}
		m_focusedElement = e;
	}

	protected static boolean supportsEventType(String type) {
		return m_supportedTypes.containsKey(type);
	}

	/**
	 * Returns null for any other type, and also when no listener of that type is currently
	 * registered, because removeListener nulls an emptied table.
	 */
	private Hashtable getTypeListeners(String type) {
		Hashtable listeners = null;
		if ("DOMFocusOut".equals(type)) {
			listeners = m_domFocusOutListeners;
		} else if ("DOMFocusIn".equals(type)) {
			listeners = m_domFocusInListeners;
		} else if ("DOMActivate".equals(type)) {
			listeners = m_domActivateListeners;
		} else if ("click".equals(type)) {
			listeners = m_clickListeners;
		} 
		return listeners;
	}

	private void bubbleEvent(String type, CBFSVGElement target) {
		bubbleEvent(type, getTypeListeners(type), target);
	}

	/**
	 * Walks from the target through getParentNode and stops at a null parent or before the owner
	 * document, so the document itself never receives the event.
	 */
	private void bubbleEvent(String type, Hashtable typeListeners,
			CBFSVGElement target) {
		if (typeListeners == null || typeListeners.size() <= 0) {
			return;
		}
		// While this is true, addListener records newly added listeners as pending, so a handler
		// that registers a listener mid-walk does not have it called on ancestors in the same
		// walk.
		m_bubbling = true;
		try {
			Document doc = target.getOwnerDocument();
			for (Node n = target; n != null && !n.equals(doc); n = n
					.getParentNode()) {
				dispatchEvent(type, typeListeners, (EventTarget) n);
			}
		} finally {
			m_bubbling = false;
			// Pending listeners are cleared only after the whole walk, or once a listener throws.
			m_pendingListeners.removeAllElements();
		}
	}

	/**
	 * An element instance is looked up under its corresponding element, so listeners registered on
	 * that element receive events whose target is the instance.
	 */
	private void dispatchEvent(String type, Hashtable typeListeners,
			EventTarget target) {
		if (typeListeners == null) {
			return;
		}
		Vector listeners;
		if (target instanceof CBFSVGElementInstance) {
			listeners = (Vector) typeListeners
					.get(((CBFSVGElementInstance)target).getCorrespondingElement());
		} else {
			listeners = (Vector) typeListeners.get(target);
		}
		if (listeners == null) {
			return;
		}
		// The enumeration runs over a copy, so a handler that removes itself skips no other
		// listener; one removed by a handler before its turn is not called.
		for (Enumeration l = ((Vector) listeners.clone()).elements(); l.hasMoreElements();) {
			EventListener listener = (EventListener) l.nextElement();
			// Pending listeners, added during the current bubble, are skipped until a later
			// dispatch.
			if (m_pendingListeners.contains(listener) || !listeners.contains(listener)) {
				continue;
			}
			listener.handleEvent(new CBFEvent(type, target));
		}
	}

	/**
	 * Types other than the four are ignored. Each field is reassigned because addListener may
	 * create the table.
	 */
	public void addEventListener(EventTarget target, String type,
			EventListener listener) throws DOMException {
		if ("DOMFocusOut".equals(type)) {
			m_domFocusOutListeners = addListener(m_domFocusOutListeners,
					target, listener);
		} else if ("DOMFocusIn".equals(type)) {
			m_domFocusInListeners = addListener(m_domFocusInListeners, target,
					listener);
		} else if ("DOMActivate".equals(type)) {
			m_domActivateListeners = addListener(m_domActivateListeners, target,
					listener);
		} else if ("click".equals(type)) {
			m_clickListeners = addListener(m_clickListeners, target, listener);
		} 

	}

	public void removeEventListener(EventTarget target, String type,
			EventListener listener) throws DOMException {
		if ("DOMFocusOut".equals(type)) {
			m_domFocusOutListeners = removeListener(m_domFocusOutListeners,
					target, listener);
		} else if ("DOMFocusIn".equals(type)) {
			m_domFocusInListeners = removeListener(m_domFocusInListeners,
					target, listener);
		} else if ("DOMActivate".equals(type)) {
			m_domActivateListeners = removeListener(m_domActivateListeners,
					target, listener);
		} else if ("click".equals(type)) {
			m_clickListeners = removeListener(m_clickListeners, target,
					listener);
		} 
	}

	/**
	 * Creates the table and the per-target Vector lazily. A listener already present for the
	 * target is not added again, so repeated adds still give one call per event.
	 */
	private Hashtable addListener(Hashtable table,
			EventTarget eventTarget, EventListener listener) {
		// create the hashtable if it doesn't exist
		if (table == null) {
			// create the hashtable
			table = new Hashtable(5);
		}
		
		// grab the vector
		Vector listeners = (Vector) table.get(eventTarget);
		
		if (listeners == null) {
			listeners = new Vector(5);
			table.put(eventTarget, listeners);
		}
		
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
			if (m_bubbling) {
				m_pendingListeners.addElement(listener);
			}
		}
		
		return table;
	}
	
	/**
	 * Drops a target's entry once its Vector is empty and returns null once the whole table is
	 * empty. The caller stores that result, so getTypeListeners reports null again.
	 */
	private Hashtable removeListener(Hashtable table, EventTarget eventTarget,
			EventListener listener) {
		if (table != null) {
			Vector listeners;
			// locate the table for the type
			listeners = (Vector) table.get(eventTarget);
			// remove the listener
			if (listeners != null) {
					listeners.removeElement(listener);
					// remove the entry
					if(listeners.size() == 0) {
						table.remove(eventTarget);
					}
			}
			
			if(table.size() == 0) {
				table = null;
			}
		}
		return table;
	}

	private native void activate(int peer);

	private native void focusOn(int peer, int element);

	private native int dispatchMouseEvent(int peer, int x, int y);

	private native int getPickedElementCounter(int peer, int pick);

	private native void getPickedElements(int peer, int pick, int[] elements);

	protected CBFGraphicsEngine m_engine;

	// precreated vector of the pending listeners
	private Vector m_pendingListeners = new Vector(1);

	/**
	 * Maps each EventTarget to a Vector of its DOMFocusOut listeners; the other three tables below
	 * follow the same layout for their types.
	 */
	private Hashtable m_domFocusOutListeners;

	private Hashtable m_domFocusInListeners;

	private Hashtable m_domActivateListeners;

	private Hashtable m_clickListeners;
	
	/**
	 * True only during bubbleEvent's walk; read by addListener.
	 */
	private boolean m_bubbling;

	/**
	 * Last element passed to focusOn, and the element that activate() acts on.
	 */
	private CBFSVGElement m_focusedElement;

	/**
	 * Holds the four type names that supportsEventType accepts; only the keys are ever read.
	 */
	private static Hashtable m_supportedTypes = new Hashtable();
	
	static {
		m_supportedTypes.put("DOMFocusOut", new Boolean(true));
		m_supportedTypes.put("DOMFocusIn", new Boolean(true));
		m_supportedTypes.put("DOMActivate", new Boolean(true));
		m_supportedTypes.put("click", new Boolean(true));
	}

}
