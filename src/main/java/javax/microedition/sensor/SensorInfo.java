/*
 * Declares what can be learned about one sensor, the objects that SensorManager.findSensors
 * returns. Its channels are described by ChannelInfo objects, and further details are named
 * properties whose names getPropertyNames gives.
 */
package javax.microedition.sensor;

/**
 * Describes a sensor: what it measures, its channels and its properties.
 */
public interface SensorInfo {
    public ChannelInfo[] getChannelInfos();

    public int getConnectionType();

    public String getContextType();

    public String getDescription();

    public int getMaxBufferSize();

    public String getModel();

    public Object getProperty(String name);

    public String[] getPropertyNames();

    public String getQuantity();

    public String getUrl();

    public boolean isAvailabilityPushSupported();

    public boolean isAvailable();

    public boolean isConditionPushSupported();
}
