package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.SoftNotificationImpl;

/**
 * <code>SoftNotification</code> shows a notification in the notification
 * area. A notification can be a mix of text, image and softkey labels.
 * 
 * @see SoftNotificationListener
 * @see SoftNotificationException
 */
public abstract class SoftNotification {
	
	/**
	 * Create the <code>SoftNotification</code> object.
	 */
	protected SoftNotification () {
		
	}
	
	/**
	 * Return an instance of <code>SoftNotification</code> for the given id.
	 * 
	 * @param aId Id of the notification.
	 * @return An instance of <code>SoftNotification</code>.
	 */
	public static SoftNotification newInstance (final int aId) {
		// The concrete class is chosen by the implementation package; callers only see this
		// abstract type.
		return SoftNotificationImpl.newInstance(aId);
	}
        
	/**
	 * Return an instance of <code>SoftNotification</code> with id 0.
	 * 
	 * @return An instance of <code>SoftNotification</code>.
	 */
	public static SoftNotification newInstance () {
		// Same as newInstance(0), so both factories share id 0 by default.
		return SoftNotificationImpl.newInstance(0);
	}
	
	/**
	 * Return the id of the notification.
	 * 
	 *  @return The id of the notification.
	 */
	public abstract int getId();
	
	/**
	 * Post the notification.
	 * 
	 * @throws SoftNotificationException if posting fails.
	 */
	public abstract void post() throws SoftNotificationException;
	
	/**
	 * Removes the notification.
	 * 
	 * @throws SoftNotificationException if removing fails.
	 */
	public abstract void remove() throws SoftNotificationException;

	/**
	 * Set the listener.
	 * 
	 * @param aListener
	 */
	public abstract void setListener (final SoftNotificationListener aListener);
	
	/**
	 * Add title and string to a notification. 
	 * <p>
	 * This can be used to replace its actual contents. The change will not be visible until it is posted again
	 * with <TT>post()</TT>.</p>
	 * 
	 * @param aTitle Title of the notification
	 * @param aString Body of the notification
	 * @throws SoftNotificationException if the text cannot be set.
	 */
	public abstract void setText (final String aTitle, final String aString) throws SoftNotificationException;
	
	/**
	 * Set the labels of the softkey commands of the notification.
	 * 
	 * @param aLeft Label for the Left Softkey (LSK)
	 * @param aRight Label for the Right Softkey (RSK)
	 * @throws SoftNotificationException if the labels cannot be set.
	 */
	public abstract void setSoftkeyLabels (final String aLeft, final String aRight) throws SoftNotificationException;

	
	/**
	 * Set the image to be shown in the notification.
	 * 
	 * @param aImage Image data.
	 * @throws SoftNotificationException if the image cannot be set.
	 */
	public abstract void setImage (final byte[] aImage) throws SoftNotificationException;
}
