/*
 * Wraps a native SVG path handle as an SVGPath. The static factory turns a native pointer into a
 * wrapper, and each path call forwards the handle held in m_obj to a matching native method. The
 * segment reads turn native CBFErr failures into DOMException, while the drawing calls pass their
 * coordinates straight through.
 */
package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFErr;
import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGPath;

public class CBFSVGPath extends CBFSVGDatatype implements SVGPath {

	
	
	/**
	 * @param pointer native side pointer
	 * @return null if pointer is <code>ILLEGAL_POINTER</code>
	 */
	protected static CBFSVGPath create(int pointer, CBFGraphicsEngine engine) {
		// ILLEGAL_POINTER means the native side made no path, so callers get null rather than a
		// wrapper around an invalid handle.
		if (pointer!=ILLEGAL_POINTER) {
			return new CBFSVGPath(pointer, engine);
		}

		return null;
	}


	private CBFSVGPath(int obj, CBFGraphicsEngine engine) {
		super(obj);
		m_engine = engine;
		registerToFinalize();
	}


	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#getNumberOfSegments()
	 */
	public int getNumberOfSegments() {
		return getNumberOfSegments(m_obj);
		
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#getSegment(int)
	 */
	public short getSegment(int index) throws DOMException {
		try {
			// The native call signals a bad index with CBFErr, and getException supplies the
			// DOMException that is rethrown to the caller.
			return getSegment(m_obj, index);
		} catch (CBFErr x) {
			throw x.getException();
		}
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#getSegmentParam(int, int)
	 */
	public float getSegmentParam(int cmdIndex, int paramIndex)
			throws DOMException {
		try {
			// Both the command index and the parameter index are checked natively; a failure
			// arrives as CBFErr and leaves as its DOMException.
			return getSegmentParam(m_obj, cmdIndex, paramIndex);
		} catch (CBFErr x) {

			throw x.getException();
		}
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#quadTo(float, float, float, float)
	 */
	public void quadTo(float x1, float y1, float x2, float y2) {
		// Unlike the segment getters, the drawing calls catch nothing, so a native failure reaches
		// the caller unchanged.
		quadTo(m_obj, x1, y1, x2, y2);
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#moveTo(float, float)
	 */
	public void moveTo(float x, float y) {
		moveTo(m_obj, x, y);
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#lineTo(float, float)
	 */
	public void lineTo(float x, float y) {
		lineTo(m_obj, x, y);

	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#curveTo(float, float, float, float, float, float)
	 */
	public void curveTo(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		curveTo(m_obj, x1, y1,  x2,  y2, x3,  y3);
		
	}

	/* (non-Javadoc)
	 * @see org.w3c.dom.svg.SVGPath#close()
	 */
	public void close() {
		close(m_obj);
	}


	/**
	 * Package-private access to the raw native handle held in m_obj.
	 */
	int getData() {
		return m_obj;
	}


	private native void registerToFinalize();
	private native int getNumberOfSegments(int obj);
	private native short getSegment(int obj, int index);
	private native float getSegmentParam(int obj, int cmdIndex,  int paramIndex);

	private native void quadTo(int obj, float x1, float y1, float x2, float y2);
	private native void moveTo(int obj, float x, float y);
	private native void lineTo(int obj, float x, float y);
	private native void curveTo(int obj, float x1, float y1, float x2, float y2, float x3,
			float y3);
	
	private native void close(int obj);

	private CBFGraphicsEngine m_engine;
}
