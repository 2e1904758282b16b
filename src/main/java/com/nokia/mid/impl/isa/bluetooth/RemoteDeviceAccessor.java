package com.nokia.mid.impl.isa.bluetooth;

import java.io.IOException;

/**
 * An interface used to obtain the remote address. 
 *  
 */
public interface RemoteDeviceAccessor {
    /**
     * Returns a string containing the Remote Device address.
     *
     * @return The remote device address.
     * @exception IOException If the Bluetooth address cannot
     *                        be obtained.
     */
    public String getRemoteDeviceAddress() throws IOException;
}
