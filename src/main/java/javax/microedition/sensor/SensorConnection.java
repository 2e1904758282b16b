/*
 * Declares an open sensor connection with two ways to get data. getData reads it directly and may
 * throw IOException. Otherwise a DataListener receives it after setDataListener, until
 * removeDataListener is called.
 */
package javax.microedition.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * An open sensor: its data read at once or delivered to a listener, and its channels.
 */
public interface SensorConnection extends Connection {
    public Channel getChannel(ChannelInfo channelInfo);

    public Data[] getData(int bufferSize) throws IOException;

    /**
     * The long form adds a buffering period and flags that choose whether each Data carries
     * timestamps, uncertainties and validities.
     */
    public Data[] getData(int bufferSize, long bufferingPeriod,
                          boolean isTimestampIncluded,
                          boolean isUncertaintyIncluded,
                          boolean isValidityIncluded) throws IOException;

    public int[] getErrorCodes();

    public String getErrorText(int errorCode);

    public SensorInfo getSensorInfo();

    public int getState();

    public void removeDataListener();

    public void setDataListener(DataListener listener, int bufferSize);

    /**
     * The same options as the long getData, applied to the buffers the listener receives.
     */
    public void setDataListener(DataListener listener, int bufferSize,
                                long bufferingPeriod, boolean isTimestampIncluded,
                                boolean isUncertaintyIncluded, boolean isValidityIncluded);
}
