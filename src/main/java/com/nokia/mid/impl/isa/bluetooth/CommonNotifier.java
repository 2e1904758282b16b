package com.nokia.mid.impl.isa.bluetooth;

import java.io.IOException;

import javax.bluetooth.ServiceRegistrationException;

/**
 * An interface for the Notifier class which defines methods used to control 
 * service records independent of protocol.
 *
 */
public interface CommonNotifier {   

    /**
     * Gets the local service record.
     *
     * @return The Local Service Record used by the method.
     */        
    public LocalServiceRecord getLocalServiceRecord();

    /**
     * Checks the state of the underlying connection <presently in use>   
     * for determining if the service record can be updated.
     *
     * @param slsr The LocalServiceRecord calling the method.
     * @return An indication of update status.
     */            
    public boolean checkServiceOkToUpdate(LocalServiceRecord slsr);
       
    /**
     * Unregisters the service record from the device wide SDDB.
     *
     * @exception IOException Error during unregistration.
     */
    public void unregisterService() throws IOException;

    /**
     * Registers the service record on the device wide SDDB.
     *
     * @param slsr The LocalServiceRecord calling the method.
     * @exception ServiceRegistrationException Registration error.
     * @exception NullPointerException The specified record is NULL.
     * @exception IOException Error during registration.
     */
    public void registerService(LocalServiceRecord slsr) 
            throws ServiceRegistrationException, 
                   java.lang.NullPointerException, IOException;

    /**
     * Updates the service record to SDDB.
     *
     * @param slsr The LocalServiceRecord calling the method.
     * @exception ServiceRegistrationException Update error.
     * @exception NullPointerException The specified record is NULL.
     */
    public void updateService(LocalServiceRecord slsr)
            throws ServiceRegistrationException, NullPointerException;

    /**
     * Gets the channel ID.
     *
     * @return the channel ID.
     */
    public long getChannelID();

    /**
     * Gets the protocol.
     *
     * @return the protocol.
     */
    public String getProtocol();
}
