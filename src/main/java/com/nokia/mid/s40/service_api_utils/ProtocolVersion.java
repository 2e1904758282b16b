package com.nokia.mid.s40.service_api_utils;

/**
 * Handles protocols version and allows version information to be processed locally
 *
 */
public class ProtocolVersion {

	private long majorVersion;
	private long minorVersion;
	
	/**
	 * Constructor for ProtocolVersion
	 * 
	 * Package-private: instances are made only within this package.
	 */
	ProtocolVersion(long majorVersionNumber, long minorVersionNumber)
	{
		// The zero assignments are overwritten at once; the result is just the two arguments.
		majorVersion = 0;
		minorVersion = 0;
		
		majorVersion = majorVersionNumber;
		minorVersion = minorVersionNumber;
		
	}
	
    /**
     * Gets the major version of the protocol.
     * 
     * @return major version of the protocol.
     */
	public long getMajorVersion() { return majorVersion; }
	
    /**
     * Gets the minor version of the protocol.
     * 
     * @return minor version of the protocol.
     */
	public long getMinorVersion() { return minorVersion; }
	
}
