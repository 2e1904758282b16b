package javax.bluetooth;

import java.io.IOException;

/**
 * Thrown when a Bluetooth connection fails.
 */
public class BluetoothConnectionException extends IOException {
}
