package com.nokia.mid.impl.isa.bluetooth;

/**
 * An interface to obtain the local service record.
 *
 * The interface abstracts the access to the local service record for
 * different objects.
 *
 */
public interface ServiceRecordAccessor {
    /**
     * Gets the local service record.
     *
     * @return The local service record for the particular serviceRecordAccessor.
     */
    public LocalServiceRecord getLocalServiceRecord();

    /**
     * Returns an indication that the particular BlueTooth connection has closed.
     *
     * @return An indication of the state of the connection. 
     *
     * TRUE: Connection has closed.
     * FALSE: Connection still established.
     */
    public boolean isClosed();
}
