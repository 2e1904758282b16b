package com.nokia.mid.impl.isa.dom.svg;

import org.w3c.dom.svg.SVGRGBColor;

/**
 * Read-only color wrapper; each component is fetched from the native object on every call.
 */
public final class CBFSVGRGBColor extends CBFSVGDatatype implements SVGRGBColor {
	

	protected static CBFSVGRGBColor create(int pointer) {
		// An illegal pointer yields null instead of a wrapper.
		if (pointer!=ILLEGAL_POINTER)
			return new CBFSVGRGBColor(pointer);

		return null;
	}

	private CBFSVGRGBColor(int pointer) {
		super(pointer);
		registerToFinalize();
	}
	
	
	/** Get the red color specified by this color.
	* Red has range between 0 and 255 inclusive.
	*/
	public int getRed() {
		return getRed(m_obj);
	}
	/** Get the green color specified by this color.
	* Green has range between 0 and 255 inclusive.
	*/
	public int getGreen() {
		return getGreen(m_obj);
	}
	/** Get the blue color specified by this color.
	* Blue has range between 0 and 255 inclusive.
	*/
	public int getBlue() {
		return getBlue(m_obj);
	}
	
	private native void registerToFinalize();
	private native int getRed(int obj);
	private native int getGreen(int obj);
	private native int getBlue(int obj);

}
