/*
 * Reads samples from a native sensor layer, either once through getData or repeatedly on an
 * AsyncDataReader thread that hands each batch to a DataListener. Each read allocates one DataImpl
 * per channel of the sensor, sized from the buffer size or buffering period, then calls readData0
 * and truncates the results. The connection's state moves among 1 (opened), 2 (listening) and 4
 * (closed) through setState, which rejects any other change. Closing stops the reader and native
 * reading, clears the SensorInfoImpl's connection link and unregisters the SensorListener.
 * Availability callbacks wake the reader thread or stop native reading.
 */
package com.nokia.mid.impl.isa.sensor;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.sensor.Channel;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorListener;
import javax.microedition.sensor.SensorManager;

/**
 * @see SensorInfo
 */
public class SensorConnectionImpl implements SensorConnection, SensorListener 
{
    /**
     * Returned by getErrorCodes, so this connection never reports an error code.
     */
    private final static int[] NO_CODES = {};
    
    /**
     * Source of the UID, channel list, buffer limit, minimum update interval and availability used
     * by every read.
     */
    SensorInfoImpl sensorInfo;
    //a hashtable of available channels for a connection
    private Hashtable channels = new Hashtable();
    
    //1 = OPENED, 2 = LISTENING, 4 = CLOSED
    private int state = 1;
    
    /**
     * Created on the first setDataListener and reused while listening; removeDataListener and
     * close set it back to null, so a later setDataListener builds a new thread.
     */
    AsyncDataReader asyncDataReader = null;
    
    Object lock = new Object();
    
    
    
    /**
     * Registers this connection, until it is closed, as a SensorListener of its own sensor, so
     * sensorAvailable and sensorUnavailable reach the reader thread and native reading.
     */
    public SensorConnectionImpl(SensorInfoImpl info)
    {
        sensorInfo = info;
        SensorManager.addSensorListener(this, sensorInfo);
    }
    
    public SensorInfo getSensorInfo()
    {
        return sensorInfo;
    }
    
    public int getSensorUID()
    {    
        return sensorInfo.getUID();
    }
    
    public boolean isSensorAvailable()
    {
        return sensorInfo.isAvailable();
    }
    
    public synchronized int getState()
    {
        return state;
    }
    
    public int[] getErrorCodes()
    {
        return NO_CODES;
    }
    
    /**
     * Always throws, because getErrorCodes never returns a code that could be passed here.
     */
    public String getErrorText(int errorCode)
    {
        throw new IllegalArgumentException("PROP_IS_REPORTING_ERRORS not set"); 
    }

    public Channel getChannel(ChannelInfo info)
    {
        if (info == null)
            throw new NullPointerException("SensorConnection.getChannel() called with null info");
        
        ChannelInfo[] channelInfos = getSensorInfo().getChannelInfos();
        int l = channelInfos.length;
        // Membership is checked by identity, not equals, so info must be one of the exact objects
        // from getChannelInfos. A match breaks out early; the throw fires only at the last index.
        // For example, with three infos and a non-member, indexes 0 and 1 fail and index 2 throws.
        for (int i = 0; i < channelInfos.length; i++)
        {
            if (info == channelInfos[i]) break;
            if (i == l - 1) throw new IllegalArgumentException("Given ChannelInfo not found amongst valid ChannelInfo objects");
        }
        
        // Channels are cached per ChannelInfo, so repeated calls with the same info return the
        // same ChannelImpl.
        if (channels.containsKey(info))
            return (Channel)channels.get(info);
        else {
            Channel channel = new ChannelImpl(this, info);
            channels.put(info, channel);
            return channel;
        }
    }


    
    /**
     * @return one DataImpl per channel of the sensor
     * @see SensorConnection#getData(int)
     */
    public Data[] getData(int bufferSize) throws IOException
    {
        // This form passes a buffering period of -1, so the buffer size alone must be positive.
        if (bufferSize < 1)
        {
            throw new IllegalArgumentException("getData: bufferSize<1");
        } 
        
        return getData(bufferSize,  //buffer size
                       -1,      //buffering period
                       false,   //timestamp not included
                       false,   //uncertainty not included
                       false);  //validity not included
    }
    
    /**
     * @see SensorConnection#getData(int, long, boolean, boolean, boolean)
     */
    public synchronized Data[] getData(int bufferSize, long bufferingPeriod,
                                       boolean isTimestampIncluded,
                                       boolean isUncertaintyIncluded,
                                       boolean isValidityIncluded) throws IOException
    {
        // Closed or unavailable is reported as IOException before the state check. Only state 2
        // (listening) reaches the IllegalStateException, because a state that is neither 4 nor 1
        // must be 2.
        if (getState() == 4 || (!isSensorAvailable()))
        {
            throw new IOException();
        }
        else if (getState() != 1) //already reading
        {
            throw new IllegalStateException();
        }
        
        // At least one bound must be positive. A bufferSize below 1 with a positive period is
        // allowed, and getResolvedSize then derives the size from the period.
        if (bufferSize < 1 && bufferingPeriod < 1)
        {
            throw new IllegalArgumentException("getData: bufferSize<1 && bufferingPeriod<1");
        } 
        else if (bufferSize > sensorInfo.getMaxBufferSize())
        {
            throw new IllegalArgumentException("getData: bufferSize too big =" + bufferSize);
        }
        
        DataImpl[] d = getNewDataImpl(bufferSize,
                                      bufferingPeriod,
                                      isTimestampIncluded,
                                      isUncertaintyIncluded,
                                      isValidityIncluded);
        
        //the actual getData() call
        readData(false,  //false = not async
                         bufferSize,
                         bufferingPeriod,
                         d); 

        // Each entry has been truncated by readData after the native call filled it.
        return d;
    }
        
        
    /**
     * Reads the data of the given channel for the given condition,
     * with timestamp, uncertainty and validity included.
     */
       
    public Data getConditionData(ChannelImpl channel, short conditionId)
        throws IOException
    {   
        // Unlike getData, this path is not synchronized and does not check the sensor's
        // availability, only that the connection is not closed.
        if (channel == null || conditionId < 1)
        {
            throw new IllegalArgumentException();
        }
        
        if (getState() == 4)
        {
            throw new IOException();
        }
        
        // A single sample with timestamp, uncertainty and validity, filled in place by
        // getConditionData0.
        DataImpl d = new DataImpl(channel.getChannelInfo(),
                                  1,  //bufferSize
                                  true, //isTimestampIncluded
                                  true, //isUncertaintyIncluded
                                  true); //isValidityIncluded
        
        getConditionData0(conditionId, d);
        return d;
    }
    
    /**
     * @see SensorConnection#setDataListener(DataListener, int)
     */
    public synchronized void setDataListener(DataListener listener, int bufferSize)
    {
        if (listener == null) throw new NullPointerException();

        if (bufferSize < 1)
        {
            throw new IllegalArgumentException("setDataListener: bufferSize<1");
        }
        
        // A period of -1 means sizing comes only from bufferSize.
        setDataListener(listener, bufferSize, -1L, 
            false, false, false);
    }
    
    /**
     * @see SensorConnection#setDataListener(DataListener, int, long, boolean, boolean, boolean)
     */
    public synchronized void setDataListener(DataListener listener, int bufferSize,
            long bufferingPeriod, boolean isTimestampIncluded,
            boolean isUncertaintyIncluded, boolean isValidityIncluded)
    {
        if (listener == null) throw new NullPointerException();
        
        if (bufferSize < 1 && bufferingPeriod < 1)
        {
            throw new IllegalArgumentException("setDataListener: bufferSize<1 && bufferingPeriod<1");
        }
        else if (bufferSize > getSensorInfo().getMaxBufferSize())
        {
            throw new IllegalArgumentException("setDataListener: bufferSize too big =" + bufferSize);
        }
        
        // The closed check comes after the argument checks, so bad arguments on a closed
        // connection raise IllegalArgumentException first.
        if (getState() == 4)
        {
            throw new IllegalStateException();
        }

        // From state 1 this moves to listening; from 2 it is a no-op, so calling again while
        // listening just passes new parameters to the running reader.
        setState(2);
        
        // If the reader thread is already alive, start only replaces its parameters. The next loop
        // pass in run uses them.
        if (asyncDataReader == null) asyncDataReader = new AsyncDataReader(this);
        asyncDataReader.start(this,
                listener, bufferSize, bufferingPeriod,
                sensorInfo.getMinUpdateInterval(), 
                isTimestampIncluded, isUncertaintyIncluded,
                isValidityIncluded);
    }

        
    /**
     * Background reader that loops until its listener is cleared. Each pass reads one batch from
     * the connection and delivers it to the listener. It waits on its own monitor while the sensor
     * is unavailable.
     */
    static class AsyncDataReader extends Thread
    {
        /**
         * Set by start and used for the availability checks and as the source passed to
         * dataReceived; setDataListener passes the same connection that the constructor stores in
         * connection.
         */
        private SensorConnectionImpl sc;
        private DataListener listener;
        private int bufferSize;
        private long bufferingPeriod, minUpdateInterval;
        private boolean isTimestampIncluded, isUncertaintyIncluded, isValidityIncluded;
        
        /**
         * The connection whose getNewDataImpl and readData perform each read.
         */
        private final SensorConnectionImpl connection;

        AsyncDataReader(SensorConnectionImpl connection)
        {
          this.connection = connection;
        }

        /**
         * Parameters are written under the thread's monitor, and run reads them inside the same
         * monitor, so a read never sees a half-updated set.
         */
        public void start(SensorConnectionImpl sc, DataListener listener, 
            int bufferSize, long bufferingPeriod, long minUpdateInterval,
            boolean isTimestampIncluded,
            boolean isUncertaintyIncluded, 
            boolean isValidityIncluded)
        {   
            synchronized(this)
            {
                this.sc = sc;
                this.listener = listener;
                this.bufferSize = bufferSize;
                this.bufferingPeriod = bufferingPeriod;
                this.minUpdateInterval = minUpdateInterval;
                this.isTimestampIncluded = isTimestampIncluded;
                this.isUncertaintyIncluded = isUncertaintyIncluded;
                this.isValidityIncluded = isValidityIncluded;
            } //end of synchronized(this)
            
            //start the thread if not already running
            if (this.isAlive() == false)
            {
                try {
                    // isAlive is false both before the first start and after the thread has ended.
                    // In the latter case Thread.start throws IllegalThreadStateException, which is
                    // ignored here.
                    super.start();
                } catch (IllegalThreadStateException e) {}
            }
        }
        
        public  void stopReading()
        {
            // Clearing the listener ends the run loop after the current read; the interrupt wakes
            // a reader waiting for the sensor to become available.
            listener = null;
            interrupt();
        }
        
        /**
         * Synchronized because notify requires the monitor. It wakes a run loop blocked in wait.
         */
        public synchronized void sensorAvailable() {
            notify();
        }

        public void run()
        {
            // Holds the data-lost flag from the last read so it can be passed along with that
            // batch.
            boolean isDataLost = false;
            
            while (listener != null)
            {
                DataImpl[] d;
                
                synchronized(this)
                {
                    // After waking, the loop checks the listener and the sensor's availability
                    // again before reading.
                    if (sc.isSensorAvailable() == false)
                    {
                        try {
                            // wait releases the monitor, so start and sensorAvailable can enter
                            // while the thread sleeps.
                            wait(); //wait until sensor available again
                        } catch(InterruptedException e) {}
                        continue;
                    }
                    
                    try {
                        // The read runs inside the monitor, so start cannot change bufferSize or
                        // the flags mid-read.
                        d = connection.getNewDataImpl(bufferSize, bufferingPeriod,
                                            isTimestampIncluded, isUncertaintyIncluded,
                                            isValidityIncluded);
                        isDataLost = connection.readData(true,  //async
                                bufferSize, bufferingPeriod, d);
                    
                    } catch (Exception e) {
                        // Any failure, including an IOException from the native read, skips
                        // delivery for this pass; the loop then tries again.
                        d = null;
                    }
                }

                // A local copy, so a stopReading between the null check and the call cannot turn
                // the call into a null dereference.
                DataListener l = listener;
                // Availability is checked again, so a batch read just before the sensor went away
                // is not delivered.
                if (d != null && l != null && sc.isSensorAvailable() == true) 
                {
                    //call the actual data listener here
                    l.dataReceived(sc, d, isDataLost);
                }
            }
        }
    } //end of innerclass AsyncDataReader

    /**
     * Wakes up the data reader thread when the sensor becomes available again.
     */
    public void sensorAvailable(SensorInfo info) {
        // Copied to a local because this method is not synchronized, and removeDataListener or
        // close may set the field to null concurrently.
        AsyncDataReader reader = asyncDataReader;
        if (reader != null) {
            reader.sensorAvailable();
        }
    }


    
    /**
     * Stops the native reading when the sensor of this connection
     * becomes unavailable.
     */
    public void sensorUnavailable(SensorInfo sensorInfo) {
        // Only this connection's own SensorInfo stops native reading. The reader thread then
        // blocks in wait on its next pass, because the sensor reports unavailable.
        if(sensorInfo == this.sensorInfo) {
            stopRead0(this.sensorInfo.getUID());
        }
    }

    /**
     * @see SensorConnection#removeDataListener()
     */
    public synchronized void removeDataListener()
    {
        if (getState() == 4)
        {
            throw new IllegalStateException();
        }
        
        // Without a reader this does nothing, and the state stays as it was.
        if (asyncDataReader != null)
        {
            asyncDataReader.stopReading();
            asyncDataReader = null;
            setState(1);
        }
    }
    
    /**
     * @see SensorConnection#close()
     */
    public synchronized void close() throws IOException
    {
        // Closing twice is a no-op.
        if (getState() == 4)
            return;
        
        if (asyncDataReader != null)
        {
            asyncDataReader.stopReading();
            asyncDataReader = null;
        }
        
        // Native reading is stopped whether or not a listener was active.
        stopRead0(this.sensorInfo.getUID());
        
        // Legal from both 1 and 2. After this, setState refuses any other state.
        setState(4);
        sensorInfo.setConnection(null);
        SensorManager.removeSensorListener(this);
    }

    /**
     * Calls the readData0() C method, returns its return value
     * @param recurring true for asynchronous reading
     * @param bufferSize 
     * @param bufferingPeriod
     * @param d the data objects to fill
     * @return true if data lost, false otherwise
     * @throws IOException
     */
    private boolean readData(boolean recurring, 
            int bufferSize, long bufferingPeriod, DataImpl[] d) 
        throws IOException
    {
        // The minimum update interval comes from sensorInfo, not from the caller.
        boolean isDataLost=readData0(sensorInfo.getUID(), 
                recurring, bufferSize, bufferingPeriod, 
                sensorInfo.getMinUpdateInterval(), d);
        
        for (int i=0; i < d.length; i++) {
            d[i].truncate();
        }
        
        return isDataLost;
    }
    
    
    
    
    //returns one DataImpl per channel of the sensor
    private DataImpl[] getNewDataImpl(int bufferSize, long bufferingPeriod,
                                        boolean isTimestampIncluded,
                                        boolean isUncertaintyIncluded,
                                        boolean isValidityIncluded)
    {
        // The same resolved size is used for every channel's DataImpl.
        int size = getResolvedSize(bufferSize, bufferingPeriod);
        
        ChannelInfo[] channel = sensorInfo.getChannelInfos();
        
        DataImpl[] d = new DataImpl[channel.length];
        
        for (int i = 0, l = channel.length; i < l; i++)
        {
            // If a DataImpl constructor throws, its slot in the array stays null.
            try {
                d[i] = new DataImpl(channel[i], size, isTimestampIncluded, 
                                    isUncertaintyIncluded,
                                    isValidityIncluded);
            } catch (Exception e) {}
        }
        
        return d;
    }
    

    private int getResolvedSize(int bufferSize, long bufferingPeriod)
    {
        // The property is a Float in samples per second, read from getProperty("maxSamplingRate").
        float maxSamplingRate = ((Float)getSensorInfo().getProperty("maxSamplingRate")).floatValue();
        int size = bufferSize;
        int maxBufferSize = sensorInfo.getMaxBufferSize();
        // The period is used only when bufferSize is below 1. With period 500 and rate 50.0, the
        // size is 500*50/1000 = 25. The float result is truncated, so period 30 gives 1.5, which
        // becomes 1.
        if (size < 1)
            size = (int)(bufferingPeriod * maxSamplingRate/1000);
        // The cap applies to both paths. For example, period 1000 at rate 1000.0 gives 1000, which
        // is cut to the maximum buffer size.
        if (size > maxBufferSize)
            size = maxBufferSize;
        
        /* so taking the max sampling rate, and buffering period, the size is
        calculated, and is checked that it doesn't exceed sensor's max buffer size
        */
        
        return size;
    }

    
    /**
     * Allowed changes are 1 to 2, 1 to 4, 2 to 1 and 2 to 4; anything else from 1, 2 or 4 throws.
     * For example, 4 to 1 throws "State tried to be changed: CLOSED -> OPENED".
     */
    private synchronized void setState(int state) throws IllegalStateException
    {
        int exState = getState();
        // Setting the current state again is always accepted without change.
        if (state == exState) return;
        
        switch(exState)
        {
        case 1:
            switch(state)
            {
            case 2:
            case 4:
                this.state = state;
                break;
            default:
                throw new IllegalStateException(getMsg(exState, state));
            }
            break;
        case 2:
            switch(state)
            {
            case 1:
            case 4:
                this.state = state;
                break;
            default:
                throw new IllegalStateException(getMsg(exState, state));
            }
            break;
        case 4:
            if (state == 4)
                break;
            throw new IllegalStateException(getMsg(exState, state));
        }
    }
    
    private String getMsg(int exState, int state)
    {
            return "State tried to be changed: " +
            getStateName(exState) +
            " -> " +
            getStateName(state);
    }
    
    /**
     * Gives the names used in the transition error message. Values other than 1, 2 and 4 get no
     * name.
     */
    private String getStateName(int state)
    {
            switch (state)
            {
            case 1:
                    return "OPENED";
            case 2:
                    return "LISTENING";
            case 4:
                    return "CLOSED";
            default:
                    return "";
            }
    }

    /**
     * Fills the given DataImpl objects from the sensor with this UID. Returns true when data was
     * lost.
     */
    private native boolean readData0(int uid, boolean recurring,int bufferSize, 
            long bufferingPeriod, long minUpdateInterval, DataImpl[] data)
        throws IOException;
    
    /**
     * Stops native reading for the sensor with this UID; called from close and sensorUnavailable.
     */
    private native void stopRead0(int sensorUID);
    
    private native void getConditionData0(short conditionId, DataImpl data)
        throws IOException;
    
}
