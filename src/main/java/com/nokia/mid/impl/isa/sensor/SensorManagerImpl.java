package com.nokia.mid.impl.isa.sensor;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.EventProducer;
import com.nokia.mid.impl.isa.ui.InitJALM;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorListener;

/**
 * @see javax.microedition.sensor.SensorManager
 */
public class SensorManagerImpl
{
    private static final SensorInfoImpl[] NO_INFOS = {};
    
    /**
     * Lazily created without locking; concurrent first calls may create two instances, which hold
     * no state of their own.
     */
    private static SensorManagerImpl _instance;
    private static Vector sensorInfoCache = new Vector();
    private static Vector sensorListeners = new Vector();
    private static boolean initialised = false;
            
    /**
     * Runs native initialisation once when the class loads; failure leaves initialised false and
     * every query then returns nothing.
     */
    static
    {
        initialiser();
    }
    
    private SensorManagerImpl()
    {
    }
    
    private static void initialiser()
    {
    	//Make sure we have the instance of EventConsumer
	SensorManagerEventConsumer.register();

        try
        {   
            // Loads classes native code refers to, so they exist before staticInitialiser0 runs.
            Class.forName("com.nokia.mid.impl.isa.sensor.ChannelInfoImpl");
            Class.forName("com.nokia.mid.impl.isa.sensor.SensorInfoImpl");
            Class.forName("com.nokia.mid.impl.isa.sensor.DataImpl");
            Class.forName("javax.microedition.sensor.MeasurementRange");
            
            staticInitialiser0();
            initialised = true;
        }
        catch (Exception e)
        {
            initialised = false;
        }
    }

    /**
     * @return a SensorManager instance
     */
    public static SensorManagerImpl getInstance()
    {
        if (_instance == null)
            _instance = new SensorManagerImpl();
        return _instance;
    }
    
    /**
     * @return true if sensor framework initialisation went without errors,
     * else false.
     */
    public boolean isInitialised()
    {
        return initialised;
    }

    
    /**
     * @see javax.microedition.sensor.SensorManager#addSensorListener(SensorListener, SensorInfo)
     */
    public synchronized void addSensorListener(SensorListener listener,
                                               SensorInfo info)
    {
        if (listener == null)
            throw new NullPointerException("addSensorListener() called with null listener");
        if (info == null)
            throw new NullPointerException("addSensorListener() called with null info");

        // Before successful initialisation, listener registration silently does nothing.
        if (!initialised)
            return;
        
        SensorInfoImpl cachedInfo = getSensorInfoFromCache(info);
        // Only SensorInfo objects that came from findSensors, and so from the cache, can be
        // listened to.
        if (cachedInfo == null) {
            throw new IllegalArgumentException("addSensorListener():tried to register an unknown SensorInfo.");
        }
        
        SensorListenerData listenerData = null;
        synchronized (sensorListeners)
        {
            // first check wether we already have this listener on the list...
            for (Enumeration e = sensorListeners.elements(); e.hasMoreElements(); )
            {
                listenerData = (SensorListenerData)e.nextElement();
                // A listener is registered once per sensor info; duplicates return without the
                // initial notification.
                if (listener == listenerData.getListener() &&
                    cachedInfo == listenerData.getSensorInfo())
                    return;
            }
            // add it and break from synchronized
            sensorListeners.addElement(new SensorListenerData(listener, cachedInfo));
        }
        
        // Each new registration immediately receives the sensor's current availability.
        if (info.isAvailable())
            listener.sensorAvailable(info);
        else
            listener.sensorUnavailable(info);
    }

    /**
     * @see javax.microedition.sensor.SensorManager#addSensorListener(SensorListener, java.lang.String)
     */
    public synchronized void addSensorListener(SensorListener listener,
                                               String quantity)
    {
        if (listener == null)
            throw new NullPointerException();
        if (quantity == null)
            throw new NullPointerException();

        if (!initialised)
            return;
        
        //this will add to cache automatically
        SensorInfo[] infos = findSensors(quantity, null);
        // Registration uses the cached infos returned by findSensors, so later availability events
        // reach this listener.
        for (int i = 0; i < infos.length; i++)
        	addSensorListener(listener, infos[i]);
    }

    
    /**
     * @see javax.microedition.sensor.SensorManager#removeSensorListener(SensorListener)
     */
    public synchronized void removeSensorListener(SensorListener listener)
    {
        if (listener == null)
            throw new NullPointerException();

        if (!initialised)
            return;
        
        int i = 0;
        synchronized (sensorListeners) 
        {
            SensorListenerData listenerData = null;
            // Index advances only when nothing was removed, so adjacent matches are not skipped.
            while (i < sensorListeners.size())
            {
                listenerData = (SensorListenerData)sensorListeners.elementAt(i);
                if (listener == listenerData.getListener())
                    sensorListeners.removeElementAt(i);
                else
                    i++;
            }
        }
    }

     
    
    public static SensorInfoImpl[] findSensors(String quantity, String contextType)
    {
        if (!initialised)
            return NO_INFOS;

        // Only the four listed context types or null are accepted.
        if (contextType != null &&
            contextType.equals("user") == false &&
            contextType.equals("ambient") == false &&
            contextType.equals("device") == false &&
            contextType.equals("vehicle") == false)
            throw new IllegalArgumentException("Illegal contextType provided" + contextType);
        
        //url,quantity,contextType,model,location
        return findSensors(null, quantity, contextType, null, null);
    }
    
    public static SensorInfoImpl[] findSensors(String url)
    {
        if (url == null)
            throw new NullPointerException();

        if (!initialised)
            return NO_INFOS;

        return findSensors(url, null, null, null, null);
    }
    
    private synchronized static SensorInfoImpl[] findSensors(String url, String quantity,
                                                         String contextType, String model, String location)
    {
        // A null native result is treated as no sensors found.
        SensorInfoImpl[] infos = findSensors0(url, quantity, contextType, model, location);
        if (infos == null)
            infos = NO_INFOS;
        for (int i = 0; i < infos.length; i++)
        	infos[i] = updateSensorInfoCache(infos[i]);
        return infos;
    }

    /**
     * Returns the given object if it is in the cache, otherwise null.
     */
    private static synchronized SensorInfoImpl getSensorInfoFromCache(SensorInfo info)
    {
        SensorInfoImpl cachedInfo = null;

        synchronized (sensorInfoCache)
        {
            for (Enumeration e = sensorInfoCache.elements(); e.hasMoreElements(); )
            {
                cachedInfo = (SensorInfoImpl)e.nextElement();
                if (info == cachedInfo)
                    return cachedInfo;
            }
        }
        return null;
    }
    
    /**
     * Returns the cached object with the given uid, otherwise null.
     */
    private static synchronized SensorInfoImpl getSensorInfoFromCache(int uid)
    {
        SensorInfoImpl cachedInfo = null;

        synchronized (sensorInfoCache)
        {
            for (Enumeration e = sensorInfoCache.elements(); e.hasMoreElements(); )
            {
                cachedInfo = (SensorInfoImpl)e.nextElement();
                if (uid == cachedInfo.getUID())
                    return cachedInfo;
            }
        }
        return null;
    }
    /**
     * Update the sensorinfo object from cache
     */
    private static synchronized SensorInfoImpl updateSensorInfoCache(SensorInfoImpl info)
    {
        //reuse the cached object if this uid is already known
        
        SensorInfoImpl cachedInfo = getSensorInfoFromCache(info.getUID());
        if (cachedInfo == null) 
        {
            /*
             * When creating a new sensorInfoImpl object we will make a subscription of
             * the sensor so that we are notified of sensors changes
             */
        	info.propertiesChangeSubscribe();
            synchronized (sensorInfoCache)
            {
                sensorInfoCache.addElement(info);
                cachedInfo = info;
            }
        }
        return cachedInfo;
    }


    
    //Notifies the listeners of changedInfo about its availability
    private static synchronized void sendAvailability(SensorInfoImpl changedInfo, 
                                                      boolean available)
    {
        SensorListenerData listenerData = null;
        SensorInfoImpl info = null;
        SensorListener listener = null;
        int i = 0;

        synchronized (sensorListeners)
        {
            // A copy is walked, so a listener that removes itself does not shift the others.
            for (Enumeration e = ((Vector)sensorListeners.clone()).elements(); e.hasMoreElements(); )
            {
                listenerData = (SensorListenerData)e.nextElement();
                // Listeners are called while holding the listener vector lock; a callback that
                // registers or removes listeners on another thread can block.
                if (listenerData != null)
                {
                    info = listenerData.getSensorInfo();
                    if (info == changedInfo)
                    {
                        listener = listenerData.getListener();
                        if (available)
                            listener.sensorAvailable(info);
                        else
                            listener.sensorUnavailable(info);
                    }
                }
                i++;
            }
        }
    }

    /**
     * Handles a properties changed event: updates the cached sensorinfo
     * of the subscription and informs listeners if its availability changed.
     * 
     * @param subscriptionId the subscription which caused the event. Used to get the
     * corresponding sensorinfoimpl object.
     */
    private synchronized static void sensorPropertiesChanged(short subscriptionId) 
    {
        SensorInfoImpl cachedInfo = null;
        boolean found = false;

        synchronized (sensorInfoCache)
        {
            for (Enumeration e = sensorInfoCache.elements(); e.hasMoreElements(); )
            {
                cachedInfo = (SensorInfoImpl)e.nextElement();
                // Cached infos are matched by the subscription id carried in the event.
                if (subscriptionId == cachedInfo.getSubscriptionId()) {
                    found = true;
                    break;
                }
            }
        }
        
        if (!found) {
            return;
        }
        //get current status of sensor 
        boolean isAvailableBefore = cachedInfo.isAvailable();
        // Native code updates the cached object in place, so availability is read before and
        // after.
        updateSensorProperties0(cachedInfo, subscriptionId);
        
        boolean isAvailableAfter = cachedInfo.isAvailable();
        /*
         * if sensor state has been changed then inform clients
         */
        if (isAvailableBefore != isAvailableAfter) {
            sendAvailability(cachedInfo, isAvailableAfter);
        }
    }

    private class SensorListenerData
    {
        SensorListener listener;
        SensorInfoImpl info;
        
        public SensorListenerData(SensorListener listener, SensorInfoImpl info)
        {
            this.listener = listener;
            this.info = info;
        }

        public SensorListener getListener()
        {
            return listener;
        }
        
        public SensorInfoImpl getSensorInfo()
        {
            return info;
        }
    }

    private static void consumeSensorManagerEvent(int type, int param)
    {
        switch (type) {
        case 1: //sensor properties changed
        {
            // The event parameter is narrowed to short, matching the id type used for
            // subscriptions and conditions.
            short sensorSubscriptionId = (short) (param);
            sensorPropertiesChanged(sensorSubscriptionId);
            break;
        }
        case 2: //sensor condition met
        {
            short sensorConditionId = (short) (param);
            ChannelImpl.conditionMet(sensorConditionId);
            break;
        }
        }
    }

    public static void debugPrintSensorInfos(SensorInfoImpl[] infos)
    {
    }
    
    //*****************************************
    private static class SensorManagerEventConsumer implements EventConsumer {

      static {
        // Create the singleton instance of this class
        SensorManagerEventConsumer singletonInstance =
              new SensorManagerEventConsumer();

        EventProducer eventProducer = InitJALM.s_getEventProducer();

        // Attach the event consumer for the sensor manager category to the
        // EventProducer.
        eventProducer.attachEventConsumer(
            20, singletonInstance);
      }

      public static void register() {
      }

      public void consumeEvent(int eventCategory, int eventType,
                               int param1) {
        // Only events of category 20, the one attached above, are handled.
        if (eventCategory == 20) {
          consumeSensorManagerEvent(eventType, param1);
        }
      }
    }

    /**
     * Initialises the native sensor framework.
     */
    native static void staticInitialiser0() throws IOException;

    /**
     * Call to c domain
     * @param url   url string or null
     * @param quantity  quantity string or null
     * @param contextType   context string or null
     * @param model    model string or null
     * @param location  location string or null
     * @return  SensorInfoImpl
     * @throws java.lang.IllegalArgumentException
     */
    native static SensorInfoImpl[] findSensors0(
            String url,
            String quantity,
            String contextType,
            String model, 
            String location)
    throws IllegalArgumentException;
    
    /**
     * Get current sensor status from c domain
     */
    native static void updateSensorProperties0(SensorInfoImpl info, short subscriptionId);
}
