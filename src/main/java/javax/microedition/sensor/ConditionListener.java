package javax.microedition.sensor;

/**
 * Hears when a condition on a channel is met.
 */
public interface ConditionListener {
    /**
     * data holds the value that met condition on the sensor's channel.
     */
    public void conditionMet(SensorConnection sensor, Data data, Condition condition);
}
