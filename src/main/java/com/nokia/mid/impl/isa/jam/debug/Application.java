package com.nokia.mid.impl.isa.jam.debug;

/**
 * Plain holder of runtime IDs for a running application and its startup midlet.
 */
public class Application {
	public String name;
	public int appID;	// application runtime ID value
	public int midletID;	// application startup midlet runtime ID value
}
