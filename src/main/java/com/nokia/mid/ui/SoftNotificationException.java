package com.nokia.mid.ui;

/**
 * <code>SoftNotificationException</code> is thrown by
 * {@link com.nokia.mid.ui.SoftNotification} operations that fail.
 */
public class SoftNotificationException extends Exception {
    
    /**
     * Constructs a <code>SoftNotificationException</code>.
     */
    protected SoftNotificationException () {
    	
    }
	
	/**
     * Constructs a <code>SoftNotificationException</code>; the message is not stored.
     * @param aInfo Exception message string
     */
    public SoftNotificationException(final String aInfo){
    }
    
    /**
     * Constructs a <code>SoftNotificationException</code>; message and error code are not stored.
     * @param aInfo Exception message string.
     * @param aErrorCode Error code.
     */
	public SoftNotificationException (final String aInfo, final int aErrorCode) {
	}
    
    /**
     * Returns null.
     * 
     * @return null
     */
    public String toString () {
    	// Returns null instead of a description, so string concatenation prints "null" and callers
    	// must not rely on the text.
    	return null;
    }
    
    /**
     * Returns the error code, which is always -1.
     * 
     * @return -1
     */
    public int getErrorCode () {
    	// Constant for every instance; the code passed to the constructor is discarded.
    	return -1;
    }
    
}
