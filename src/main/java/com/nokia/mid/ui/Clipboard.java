package com.nokia.mid.ui;

public abstract class Clipboard {
	/**
	 * Private constructor since this class is not meant to be instantiated
	 */
	private Clipboard() {

	}

	public static void copyToClipboard(String s) {
		// Null is refused here before it reaches native code.
		if (s == null) {
			throw new NullPointerException();
		}
		nativeCopyToClipboard(s);
	}

	private static native void nativeCopyToClipboard(String s);
}
