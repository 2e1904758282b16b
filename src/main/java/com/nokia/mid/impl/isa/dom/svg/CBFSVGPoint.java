/*
 * Mirrors a native SVG point in a two-float array. The constructor copies x and y from the native
 * object, and the getters read that copy. The setters write the copy, push it back with set, then
 * call translate with the owning svg element's peer pointer.
 */
package com.nokia.mid.impl.isa.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGPoint;

public class CBFSVGPoint extends CBFSVGDatatype implements SVGPoint {

	protected static CBFSVGPoint create(int pointer, CBFSVGSVGElement svgElement) {
    	return new CBFSVGPoint(pointer, svgElement);
	}

	private CBFSVGPoint(int pointer) {
		super(pointer);
		// m_data must be filled here, before any getter runs; index X is 0 and Y is 1.
		getData(m_obj, m_data);
	}

	private CBFSVGPoint(int pointer, CBFSVGSVGElement svgElement) {
		this(pointer);
		m_svgElement = svgElement;
		
		registerToFinalize();
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPoint#getX()
	 */
	public float getX() {
		return m_data[X];
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPoint#getY()
	 */
	public float getY() {
		return m_data[Y];
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPoint#setX()
	 */
	public void setX(float value) throws DOMException {
		// A NaN value is dropped silently, leaving both the cached copy and the native point
		// unchanged.
		if (Float.isNaN(value))
			return;
		
		m_data[X] = value;
		// update must come before translate so the native point already holds the new value when
		// translate runs.
		update();
		translate(m_obj, m_svgElement.getPeerPointer());
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPoint#setY()
	 */
	public void setY(float value) throws DOMException {
		if (Float.isNaN(value))
			return;
		
		m_data[Y] = value;
		update();
		translate(m_obj, m_svgElement.getPeerPointer());
	}

	private float[] getData() {
		return m_data;
	}	
	

	private void update() {
		set(m_obj, m_data[X], m_data[Y]);
	}

	private static short X = 0;
	private static short Y = 1;
	private float[] m_data = new float[2];
	private CBFSVGSVGElement m_svgElement;
	
	private native void registerToFinalize();
	
	/**
	 * Translates the point
	 * @param obj SVGPoint instance
	 * @param svgElementPointer
	 */
	private native void translate(int obj, int svgElementPointer);
	private native void getData(int obj, float[] data);
	private native void set(int obj, float x, float y);


}
