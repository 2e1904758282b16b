package com.nokia.mid.ui;

/**
 * The listener whose listener methods are called when IDLEITEM events occur.
 * 
 */
public interface IdleEventListener {
	/**
	 * Event is sent to indicate activation of the IDLEITEM
	 */
	public static final int IDLEITEM_ACTIVATED = 0;

	/**
	 * Event is sent to indicate deactivation of the IDLEITEM
	 */
	public static final int IDLEITEM_DEACTIVATED = 1;

	/** 
	 * Event is sent when a property of the IDLEITEM changed.
	 * 
	 */
	public static final int IDLEITEM_PROPERTY_CHANGED = 2;

	
	/**
	 * Event is sent to notify the current idle item about a theme change. 
	 */
	public static final int IDLEITEM_THEME_CHANGED = 3;
	
	
	/**
	 * Event is sent when the language changed.
	 */
	public static final int IDLEITEM_LANGUAGE_CHANGED = 4;
	
	
	/**
	 * Event is sent when the send key is pressed.
	 */
	public static final int IDLEITEM_SEND_KEYPRESSED = 5;
	
	
	/**
	 * Event is sent when the send key is long pressed.
	 */
	public static final int IDLEITEM_SEND_LONG_KEYPRESSED = 6;

	/**
	 * Called when an event occurs for the idle item.
	 * 
	 * @param eventType
	 *            one of the IDLEITEM_ event constants
	 */
	public void eventAction(int eventType);
}
