package javax.microedition.sensor;

/**
 * Hears when a sensor becomes available or unavailable.
 */
public interface SensorListener {
    /**
     * info describes the sensor whose availability changed.
     */
    public void sensorAvailable(SensorInfo info);

    public void sensorUnavailable(SensorInfo info);
}
