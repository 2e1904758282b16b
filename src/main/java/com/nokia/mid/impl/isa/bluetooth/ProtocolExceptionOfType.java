/*
 * Defines an abstract IOException whose subclasses implement handleStatus, which may throw a
 * BluetoothConnectionException.
 */
package com.nokia.mid.impl.isa.bluetooth;

import java.io.IOException;

import javax.bluetooth.BluetoothConnectionException;

/**
 * Extending IOException lets these be thrown wherever an IOException is declared.
 */
abstract public class ProtocolExceptionOfType extends IOException {
    /**
     * Handle the status exception type.
     */
    public abstract void handleStatus() throws BluetoothConnectionException;
}
