package javax.microedition.sensor;

/**
 * Receives the buffers of a sensor connection as they fill.
 */
public interface DataListener {
    /**
     * isDataLost is true when values were dropped before this delivery.
     */
    public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
