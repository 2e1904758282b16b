/*
 * Static entry point that forwards every call to SensorManagerImpl. Searches go to its static
 * findSensors methods, and listener registration and removal go to the object its getInstance
 * returns.
 */
package javax.microedition.sensor;

import com.nokia.mid.impl.isa.sensor.SensorManagerImpl;

/**
 * Finds the handset's sensors and registers listeners for their availability.
 */
public final class SensorManager {
    /**
     * Private, so no instance is made; every member is static.
     */
    private SensorManager() {
    }

    public static SensorInfo[] findSensors(String quantity, String contextType) {
        return SensorManagerImpl.findSensors(quantity, contextType);
    }

    /**
     * Searches by a sensor URL instead of a quantity and context type.
     */
    public static SensorInfo[] findSensors(String url) {
        return SensorManagerImpl.findSensors(url);
    }

    public static void addSensorListener(SensorListener listener, SensorInfo info) {
        SensorManagerImpl.getInstance().addSensorListener(listener, info);
    }

    /**
     * Registers for sensors of a quantity instead of for one sensor's info.
     */
    public static void addSensorListener(SensorListener listener, String quantity) {
        SensorManagerImpl.getInstance().addSensorListener(listener, quantity);
    }

    public static void removeSensorListener(SensorListener listener) {
        SensorManagerImpl.getInstance().removeSensorListener(listener);
    }
}
