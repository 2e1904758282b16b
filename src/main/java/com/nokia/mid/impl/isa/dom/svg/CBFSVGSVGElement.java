package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFErr;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import com.nokia.mid.impl.isa.peers.CBFTrackablePeer;
import com.nokia.mid.impl.isa.util.IBFSVGConstants;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Root svg element; caches scale, rotation and the translate point on the Java side.
 */
public class CBFSVGSVGElement extends CBFSVGLocatableElement 
	implements SVGSVGElement, IBFSVGConstants {

	
	public CBFSVGSVGElement(int obj, CBFGraphicsEngine engine) {
		super(obj, engine);
		// Scale is read once here; after this only setCurrentScale updates the cached value.
		m_currentScale = getCurrentScale(obj);
		registerToFinalize();
	}
	
	public static CBFTrackablePeer instance(int pointer, CBFGraphicsEngine engine) {

		// The cast fails with ClassCastException if the pointer maps to some other element type.
		return (CBFSVGSVGElement)CBFSVGElement.instance(pointer, engine);
	}


	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#getParentNode()
	 */
	public Node getParentNode() {
		// The root element reports its owner document as its parent.
		return getOwnerDocument();
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#createSVGMatrixComponents(float, float, float, float, float, float)
	 */
	public SVGMatrix createSVGMatrixComponents(float a, float b, float c, float d, float e, float f) {
		return CBFSVGMatrix.create(createSVGMatrixComponents(m_obj, a, b, c, d, e, f));
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#createSVGPath()
	 */
	public SVGPath createSVGPath() {
		return CBFSVGPath.create(createSVGPath(m_obj), m_engine);
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#createSVGRect()
	 */
	public SVGRect createSVGRect() {
		// Returns a zero rectangle built only in Java, with no native allocation.
		return new CBFSVGRect();
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#createSVGRGBColor(int, int, int)
	 */
	public SVGRGBColor createSVGRGBColor(int red, int green, int blue)
			throws SVGException {

		// Each component must lie in 0..255; for example 256 or -1 is rejected before the native
		// call.
		if (red < 0 || red > 255
				 || green < 0 || green > 255
				 || blue < 0 || blue > 255) {
			throw new SVGException(SVGException.SVG_INVALID_VALUE_ERR, "");
		}
		
		return CBFSVGRGBColor.create(createSVGRGBColor(m_obj, red, green, blue));
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#getCurrentScale()
	 */
	public float getCurrentScale() {
		return m_currentScale;
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#getCurrentTime()
	 */
	public float getCurrentTime() {
		return getCurrentTime(m_obj);
	}
	
	/**
	 * @return the last rotation successfully set through setCurrentRotate
	 */
	public float getCurrentRotate() {
		return m_currentRotate;
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#getCurrentTranslate()
	 */
	public SVGPoint getCurrentTranslate() {
		
		// Created lazily once and then reused, so callers always share the same point object.
		if (m_translate==null) 
			m_translate = CBFSVGPoint.create(getCurrentTranslate(m_obj), this);
	
		return m_translate;
	}

	/**
	 * Sets the current rotation; errors from the engine are ignored.
	 * @param value
	 */
	public void setCurrentRotate(float value) {
		try {
			setCurrentRotate(m_obj, value);
			// Assigned only after the native call returns, so a failed rotation keeps the earlier
			// value.
			m_currentRotate = value;
		} catch (CBFErr x) {
			// errors are ignored, the stored rotation stays unchanged
		}

	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#setCurrentScale(float)
	 */
	public void setCurrentScale(float value) throws DOMException {
		try {
			setCurrentScale(m_obj, value);
			// Cached only on success; on failure the old scale stays and a DOMException is thrown.
			m_currentScale = value;
		} catch (CBFErr x) {
			throw x.getException();
		}
		
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#setCurrentTime(float)
	 */
	public void setCurrentTime(float seconds) {
		if (seconds < 0.0f) { // negative times are clamped to zero
			seconds = 0.0f;
		}
		
		setCurrentTime(m_obj, seconds);
		// Tells the engine the document changed after the time moves.
		m_engine.domModified();
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGSVGElement#incrementCurrentTime(float)
	 */
	public void incrementCurrentTime(float seconds) {
		// The current time is read from the engine, not cached, and the clamping to zero applies
		// to the sum.
		setCurrentTime(getCurrentTime(m_obj)+seconds);
	}


  /**
   * Sets the value of a certain attribute. Setting zoomAndPan to magnify
   * reapplies the current scale.
   * @param name name of the attribute
   * @param value value of the attribute
   */
	public void setTrait(String name, String value) throws DOMException {

		super.setTrait(name, value);
		
		// Setting zoomAndPan to magnify pushes the cached scale back to the engine; other
		// attributes leave it alone.
		if ("zoomAndPan".equals(name)
		  && "magnify".equals(value)) {
			setCurrentScale(m_currentScale);
		}
		
	}


  /**
   * Sets the value of a certain attribute. Setting zoomAndPan to magnify
   * reapplies the current scale.
   * @param namespaceURI namespace
   * @param name local name of the attribute
   * @param value value of the attribute
   */
	public void setTraitNS(String namespaceURI, String name, String value)
			throws DOMException {
		super.setTraitNS(namespaceURI, name, value);

		if ("zoomAndPan".equals(name)
				  && "magnify".equals(value)) {
			setCurrentScale(m_currentScale);
		}

	}
	
	private native void registerToFinalize();	
	private native int createSVGPath(int obj); 
	private native int createSVGMatrixComponents(int obj, float a, float b, float c, float d, float e, float f);
	private native int createSVGRGBColor(int obj, int red, int green, int blue);
	private native int getCurrentTranslate(int obj);
	private native float getCurrentScale(int obj);
	private native float getCurrentTime(int obj);
	private native float getCurrentRotate(int obj);
	private native void setCurrentRotate(int obj, float value);
	private native void setCurrentScale(int obj, float value);
	private native void setCurrentTime(int obj, float seconds);
	
	
	private float m_currentRotate;
	private float m_currentScale;

	private CBFSVGPoint m_translate;


}
