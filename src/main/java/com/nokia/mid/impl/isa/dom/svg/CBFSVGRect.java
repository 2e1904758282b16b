/*
 * Holds an SVG rectangle as four floats in Java. When built from a native pointer it copies x, y,
 * width and height once and then calls destroy, after which every getter and setter works only on
 * m_data. The no-argument constructor leaves all four values at zero.
 */
package com.nokia.mid.impl.isa.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGRect;

public class CBFSVGRect extends CBFSVGDatatype implements SVGRect {

	protected static CBFSVGRect create(int pointer) {
		// ILLEGAL_POINTER yields null instead of a rectangle.
		if (pointer != ILLEGAL_POINTER) {
			return new CBFSVGRect(pointer);
		}

		return null;
	}

	CBFSVGRect() {
	}
	
	private CBFSVGRect(int pointer) {
		super(pointer);
		// The guard keeps getData and destroy from running on an invalid handle, while
		// registerToFinalize runs either way.
		if (m_obj!=ILLEGAL_POINTER) {
			getData(m_obj, m_data);
			destroy();
		} 
		
		registerToFinalize();
	}
	
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#setWidth
	 */
	public void setWidth(float value) {
		// The setters change only the Java copy; nothing is written back to native code.
		m_data[WIDTH] = value;
		
	}
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#getHeight()
	 */
	public float getHeight() {
		return m_data[HEIGHT];
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#getWidth()
	 */
	public float getWidth() {
		return m_data[WIDTH];
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#setX()
	 */
	public void setX(float value) throws DOMException {
		m_data[X] = value;
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#getX()
	 */
	public float getX() {
		return m_data[X];
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#getY()
	 */
	public float getY() {
		return m_data[Y];
	}


	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#setHeight
	 */
	public void setHeight(float value) {
		m_data[HEIGHT] = value;
	}


	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGRect#setY
	 */
	public void setY(float value) throws DOMException {
		m_data[Y] = value;
	}
	
	/**
	 * Package access to the live array, with X=0, Y=1, WIDTH=2 and HEIGHT=3; writes to it change
	 * this rectangle.
	 */
	float[] getData() {
		return m_data;
	}

	private native void registerToFinalize();
	private native void getData(int obj, float[] data);
	
	private static short X = 0;
	private static short Y = 1;
	private static short WIDTH = 2;
	private static short HEIGHT = 3;
	private float[] m_data = new float[4];

	
}
