package com.nokia.mid.impl.isa.dom;

/**
 * Abstract BF Err class
 */
public abstract class CBFErr extends Error {

	/**
	 * Constructor without message
	 */
	public CBFErr() {
		// Extends Error, not Exception, so native code can throw it through methods that declare
		// no checked exceptions.
		super();
	}

    /**
     * Constructor with message string
     * @param m_msg exception message
     */
    public CBFErr(String m_msg) {
        // The message is passed on to the public exception built by getException.
        super(m_msg);
    }

    /**
     * Generate right exception based on the error class
     * @return RuntimeException
     */
    public abstract RuntimeException getException();
}
