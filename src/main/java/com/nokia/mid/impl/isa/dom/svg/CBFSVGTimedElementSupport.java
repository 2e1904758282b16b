/*
 * Two native calls taking an element handle and a float offset, returning a boolean.
 */
package com.nokia.mid.impl.isa.dom.svg;

public class CBFSVGTimedElementSupport {
	
	public native boolean beginElementAt(int obj, float offset);
	public native boolean endElementAt(int obj, float offset);
	
}
