package com.nokia.mid.impl.isa.crypto;

/**
 * Holds a pointer to an object in native code.
 */
public class NativeObjectPointer {
	/**
	 * Zero means no native object; such an instance is never registered for release.
	 */
	int pointer = 0;

	public NativeObjectPointer(int pointer) {
		this.pointer = pointer;
		// Only a nonzero pointer is registered, so wrapping zero needs no native cleanup.
		if (pointer != 0) {
			nativeRegisterToFinalize();
		}
	}

	public int get() {
		return pointer;
	}

	/**
	 * Registers this object in the native registry so that the resource
	 * held by the native pointer is released when this object is finalized.
	 */
	private native void nativeRegisterToFinalize();
}
