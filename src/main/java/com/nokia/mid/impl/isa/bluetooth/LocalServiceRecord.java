package com.nokia.mid.impl.isa.bluetooth;

/**
 * The service record of a local Bluetooth service.
 */
public class LocalServiceRecord {
}
