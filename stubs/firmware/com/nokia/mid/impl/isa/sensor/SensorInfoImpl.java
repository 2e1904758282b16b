/*
 * Stand-in for the handset firmware: the native of com.nokia.mid.impl.isa.sensor.SensorInfoImpl,
 * a subscription to a sensor's property changes.
 */
package firmware.com.nokia.mid.impl.isa.sensor;

public class SensorInfoImpl {
    /** Availability changes of the sensor are posted with the returned id. */
    public static short propertiesChangeSubscribe0(com.nokia.mid.impl.isa.sensor.SensorInfoImpl info, int uid) {
        synchronized (SensorManagerImpl.subscriptions) {
            short id = SensorManagerImpl.nextId();
            SensorManagerImpl.subscriptions.put(id, uid);
            return id;
        }
    }
}
