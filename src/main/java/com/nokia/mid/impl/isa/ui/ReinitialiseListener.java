/*
 * Declares a single callback with no arguments and no return value, for implementers to provide.
 */
package com.nokia.mid.impl.isa.ui;

public interface ReinitialiseListener {
	public void reinitialiseForForeground();
}
