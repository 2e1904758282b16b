/*
 * Wraps a native 2D matrix peer. The translate, rotate, scale and multiply calls change the native
 * matrix in place and return this for chaining, while inverse builds a new wrapper around a new
 * native result.
 */
package com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFErr;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;

/**
 * SVG matrix.
 */
public class CBFSVGMatrix extends CBFSVGDatatype implements SVGMatrix {
	
	protected static CBFSVGMatrix create(int peer) {
      // ILLEGAL_POINTER from native code means there is no matrix, so callers such as
      // getMatrixTrait receive null.
      if (peer != ILLEGAL_POINTER) {
		return new CBFSVGMatrix(peer);
      }
      
      return null;
	}

	/**
	 * Constructor for native objects.
	 */
    private CBFSVGMatrix(int peer) {
		super(peer);
        registerToFinalize();
    }

    public float getComponent(int index) {
		// Valid indexes run from 0 to 5; for example, index 6 or -1 raises INDEX_SIZE_ERR.
		if (index >= 0 && index <= 5) {
			return getComponent(m_obj,index);
		}
		throw new DOMException(DOMException.INDEX_SIZE_ERR,null);
    }

    public SVGMatrix inverse()
		throws SVGException {

      try {
		return new CBFSVGMatrix(inverse(m_obj));
      } catch (CBFErr x) {
        // Native failure arrives as CBFErr and is rethrown as the exception it carries.
        throw x.getException();
      }
    }

	public SVGMatrix mTranslate(float x, float y) {
		translate(m_obj, x, y);
		return this;
	}

	public SVGMatrix mMultiply(SVGMatrix secondMatrix) {
		// A non-CBFSVGMatrix argument fails the cast. A second matrix whose peer is
		// ILLEGAL_POINTER is skipped, which leaves this matrix unchanged.
		int secondPeer = ((CBFSVGMatrix) secondMatrix).m_obj;
		if (secondPeer != ILLEGAL_POINTER) {
			multiply(m_obj, secondPeer);
		}
		return this;
	}

	public SVGMatrix mRotate(float angle) {
		rotate(m_obj,angle);
		return this;
	}

	public SVGMatrix mScale(float scaleFactor) {
		scale(m_obj,scaleFactor);
		return this;
	}
    

    /**
     * Package-private: setMatrixTrait passes this peer pointer to native code.
     */
    int getData() {
		return m_obj;
    }
    
    // <native>
    private native void registerToFinalize();
    private native float getComponent(int obj, int index);
    private native int inverse(int obj);
	private native void multiply(int obj, int matrix);
	private native void translate(int obj, float x, float y);
	private native void scale(int obj, float factor);
    private native void rotate(int obj, float angle);
    // </native>
}
