/*
 * Describes one sensor: its UID, channels, descriptive strings, sampling limits and availability.
 * It also holds the connection open on it and its property-change subscription. No method here
 * assigns those fields except sc and subscriptionId, so their values are set from outside this
 * class. getUrl builds a "sensor:" URL once from quantity, context type, model and optional
 * location, then caches it. getProperty answers the four keys listed in properties.
 */
package com.nokia.mid.impl.isa.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.SensorInfo;

/**
 * @see SensorInfo
 */
public final class SensorInfoImpl implements SensorInfo
{
    private final static String[] NO_PROPERTIES = {};
    private final static String SCHEME_SENSOR	= "sensor:";
    private final static String SCHEME_CONTEXT_TYPE = "contextType=";
    private final static String SCHEME_MODEL = "model=";
    private final static String SCHEME_LOCATION	= "location=";	
    private final static String SCHEME_SEP = ";";
        
    private int uid;
    private int connectionType;
    private ChannelInfo[] channelInfos = null; //array of ChannelInfos
    private String contextType = null;         //optional in sensorInfo
    private String description = null;         //optional in sensorInfo
    private String location = null;            //optional in sensorInfo
    private String version = null;             //vendor property
    private long minUpdateInterval = 0;        //minimum time between two samples
    private float samplingRate	= 0;           //samples per second
    private String quantity = null;            //quantity
    private String model = null;               //Vendor and model
    private String url = null;                 //URL
    private String vendorName = null;          //Vendor property
    private short subscriptionId = 0;
    private boolean isAvailable = true;
    private String accessType = null;
    private SensorConnectionImpl sc = null;
   
    /**
     * The same four keys that getProperty accepts. getPropertyNames returns this array itself, not
     * a copy.
     */
    private static String[] properties = new String[] {
        new String("maxSamplingRate"),
        new String("permission"),
        new String("vendor"),
        new String("version")
    };
    
    SensorInfoImpl()
    {
    }
    
    /**
     * @see SensorInfo#getChannelInfos()
     */
    public ChannelInfo[] getChannelInfos()
    {
        // Returns the stored array itself. SensorConnectionImpl relies on these exact objects for
        // identity checks in getChannel.
        return channelInfos;
    }
       
    public int getConnectionType()
    {
        return connectionType;
    }

    public String getContextType()
    {
        return contextType;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    /**
     * A fixed limit, used by SensorConnectionImpl to reject buffer sizes and to cap sizes derived
     * from a buffering period.
     */
    public int getMaxBufferSize()
    {
        return 256;
    }
    
    public String getModel()
    {    
        return model;
    }
    
    synchronized public String[] getPropertyNames()
    {
        return properties;
    }
    
    /**
     * maxSamplingRate is returned as a Float; the other keys return new String copies. Any other
     * key throws IllegalArgumentException.
     */
    synchronized public Object getProperty(String key)
    {
        if (key == null)
            throw new NullPointerException();
        
        if (key.equals("maxSamplingRate"))
        {
            return new Float(samplingRate);
        }
        else if (key.equals("permission"))
        {
            return new String(accessType);
        }
        else if (key.equals("vendor"))
        {
            return new String(vendorName);
        }
        else if (key.equals("version"))
        {
            return new String(version);
        }
        else //bad key
        {
            throw new IllegalArgumentException("Property with key " + key + " not found.");
        }
    }
    
    public String getQuantity()
    {
        return quantity;
    }

    
    final public String getUrl()
    {
        // Built on first call and cached, so later field changes are not reflected in the URL.
        if (url == null)
            url = createUrl();
        return url;
    }

    public boolean isAvailable()
    {
        return isAvailable;
    }

    public boolean isAvailabilityPushSupported()
    {
        return false;
    }
    
    public boolean isConditionPushSupported()
    {
        return false;
    }
    
    /**
     * Linear search by name with equals. Returns the first match, or null if no channel has that
     * name.
     */
    ChannelInfo getChannelInfo(String name)
    {
        for(int i=0, l=channelInfos.length; i<l; i++)
        {
            if(channelInfos[i].getName().equals(name))
                return channelInfos[i];
        }
        return null;
    }
    
    private String createUrl()
    {
        // For example, quantity "acceleration", contextType "user" and model "m1" with no location
        // give "sensor:acceleration;contextType=user;model=m1".
        if (location == null)
        {
            //no location
            return SCHEME_SENSOR + quantity + SCHEME_SEP + 
            SCHEME_CONTEXT_TYPE + contextType + SCHEME_SEP +
            SCHEME_MODEL + model;
        }
        else
        {
            //with location
            return SCHEME_SENSOR + quantity + SCHEME_SEP + 
            SCHEME_CONTEXT_TYPE + contextType + SCHEME_SEP +
            SCHEME_MODEL + model + SCHEME_SEP +
            SCHEME_LOCATION + location;
        }
    }

    public SensorConnectionImpl getConnection()
    {
        return sc;
    }

    /**
     * SensorConnectionImpl.close passes null here.
     */
    public void setConnection(SensorConnectionImpl sc)
    {
        this.sc = sc;
    }

    /** 
     * Subscribes to property changes of this sensor, if not subscribed yet.
     */
    public void propertiesChangeSubscribe() 
    {
        // A subscriptionId of 0 means not yet subscribed. The returned id lets SensorManagerImpl
        // find this info when a property-change event arrives.
        if (subscriptionId == 0) {
            subscriptionId = this.propertiesChangeSubscribe0(uid);
        }
    }

    /**
     * Returns the new subscription Id.
     */
    native short propertiesChangeSubscribe0(int uid);

    public short getSubscriptionId() {
        return subscriptionId;
    }

    public int getUID()
    {
        return uid;
    }

    
    /**
     * Passed by SensorConnectionImpl to each native read and to the async reader.
     */
    public long getMinUpdateInterval()
    {
        return minUpdateInterval;
    }
    
}
