/*
 * Holds one batch of samples from a sensor channel in whichever of three arrays (double, int or
 * Object) matches the channel's data type, with optional timestamps stored relative to a start
 * time. The buffered constructor sizes empty arrays for a given sample count, while two others
 * wrap arrays already filled, the last one also setting a start time and turning on uncertainty
 * and validity. Getters check the channel's data type or the matching include flag and throw
 * IllegalStateException on a mismatch. truncate() shortens the arrays to the samples filled in.
 */
package com.nokia.mid.impl.isa.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;

final class DataImpl implements Data {

    /**
     * Capacity of the buffers from the sizing constructor; the wrapping constructors set it to 1
     * whatever the array length.
     */
    private int bufferSize;
    /**
     * Source of the data type and accuracy that the getters consult.
     */
    private final ChannelInfo channel;
    private boolean isTimestampIncluded = false;
    private boolean isUncertaintyIncluded = false;
    private boolean isValidityIncluded = false;
    /**
     * Index of the last sample the firmware filled in, -1 while there is none; truncate() keeps
     * last + 1 entries.
     */
    private int last = -1;
    /**
     * Base added to each stored int timestamp; it stays 0 unless the startTime constructor sets
     * it, in which case timestamps are returned as stored plus this base.
     */
    private long startTime;
    private double[] doubleValues = null;
    private int[] intValues = null;
    private Object[] objectValues = null;
    /**
     * Offsets relative to startTime, one per sample.
     */
    private int[] timestamps = null;
    private String sharedMemUrl = null;

    DataImpl(ChannelInfo channel) {
        this.channel = channel;
    }

    DataImpl(ChannelInfo channel, int bufferSize,
            boolean isTimestampIncluded, boolean isUncertaintyIncluded,
            boolean isValidityIncluded) {
        this.channel = channel;
        this.bufferSize = bufferSize;
        this.last = -1;
        // Only the array for the channel's type is allocated; any type other than double or int,
        // including object, gets an Object buffer.
        switch (channel.getDataType()) {
            case ChannelInfo.TYPE_DOUBLE:
                doubleValues = new double[bufferSize];
                break;
            case ChannelInfo.TYPE_INT:
                intValues = new int[bufferSize];
                break;
            default:
                objectValues = new Object[bufferSize];
                break;
        }
        this.isTimestampIncluded = isTimestampIncluded;
        // Timestamp storage is allocated only when requested, with the same size as the value
        // buffer.
        if (isTimestampIncluded) {
            timestamps = new int[bufferSize];
        }
        this.isUncertaintyIncluded = isUncertaintyIncluded;
        this.isValidityIncluded = isValidityIncluded;
    }

    /**
     * Creates data from the given values and timestamps.
     * @param channel
     * @param values
     * @param timestamps
     * @param validities
     */
    DataImpl(ChannelInfo channel, Object values, int[] timestamps,
            boolean[] validities) {
        this.channel = channel;
        this.bufferSize = 1;
        this.last = -1;
        this.timestamps = timestamps;
        // Timestamps count as included exactly when an array is given; uncertainty and validity
        // stay off, so their getters throw.
        this.isTimestampIncluded = timestamps != null;
        // The runtime type of the value array picks the field; a value that is not int[] or
        // double[] is cast to Object[].
        if (values instanceof int[]) {
            intValues = (int[])values;
        } else if (values instanceof double[]) {
            doubleValues = (double[])values;
        } else {
            objectValues = (Object[])values;
        }
    }

    /**
     * Creates data from the given values and timestamps relative to
     * startTime, with timestamp, uncertainty and validity available.
     * @param channel
     * @param values
     * @param startTime
     * @param timestamps
     * @param validities
     */
    DataImpl(ChannelInfo channel, Object values, long startTime,
            int[] timestamps,
            boolean[] validities) {
        this.channel = channel;
        this.startTime = startTime;
        this.bufferSize = 1;
        this.last = -1;
        this.timestamps = timestamps;
        // All three include flags are set whatever the arguments, so every getter's include check
        // passes for data built this way.
        this.isTimestampIncluded = true;
        this.isUncertaintyIncluded = true;
        this.isValidityIncluded = true;
        if (values instanceof int[]) {
            intValues = (int[])values;
        } else if (values instanceof double[]) {
            doubleValues = (double[])values;
        } else {
            objectValues = (Object[])values;
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getChannelInfo()
     */
    public ChannelInfo getChannelInfo() {
        return channel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getDoubleValues()
     */
    public double[] getDoubleValues() {
        // The check goes by the channel's data type, not by which array holds values, and the
        // message names the getter that fits that type.
        if (getChannelInfo().getDataType() != ChannelInfo.TYPE_DOUBLE) {
            throw new IllegalStateException("getDoubleValues() " + "called - call "
                    + getRightMethod() + " instead.");
        }
        return doubleValues;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getIntValues()
     */
    public int[] getIntValues() {
        if (getChannelInfo().getDataType() != ChannelInfo.TYPE_INT) {
            throw new IllegalStateException();
        }
        return intValues;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getTimestamp(int)
     */
    public long getTimestamp(int index) {
        if (!isTimestampIncluded) {
            throw new IllegalStateException("Timestamp cannot be got");
        }
        // An index past the array's end throws IndexOutOfBoundsException; otherwise the result is
        // startTime plus the stored offset, e.g. 1000 + 250 = 1250.
        if (timestamps.length - 1 < index) {
            throw new IndexOutOfBoundsException();
        }
        return startTime + timestamps[index];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getUncertainty(int)
     */
    public float getUncertainty(int index) {
        if (!isUncertaintyIncluded) {
            throw new IllegalStateException("Uncertainty cannot be got");
        }
        switch (channel.getDataType()) {
            case ChannelInfo.TYPE_DOUBLE:
                // Uncertainty is derived as the absolute value of accuracy times the sample, e.g.
                // accuracy 0.05 and value -20.0 give 1.0.
                return (float) Math.abs(channel.getAccuracy() * doubleValues[index]);
            case ChannelInfo.TYPE_INT:
                return Math.abs(channel.getAccuracy() * intValues[index]);
            default:
                // Object channels have no numeric uncertainty and get -1.
                return -1;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#getObjectValues()
     */
    public Object[] getObjectValues() {
        if (getChannelInfo().getDataType() != ChannelInfo.TYPE_OBJECT) {
            throw new IllegalStateException();
        }
        return objectValues;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#isValid(int)
     */
    public boolean isValid(int index) {
        if (!isValidityIncluded) {
            throw new IllegalStateException("Validity cannot be got.");
        }
        if (index == -1) {
            throw new IndexOutOfBoundsException("Data.isValid() called "
                    + "with index -1");
        }
        // Validity is not tracked; every value is reported as valid
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Data#truncate()
     */
    public void truncate() {
        // A full buffer needs no copy. Otherwise values and timestamps are cut to the first
        // last + 1 entries.
        if (last == bufferSize - 1) {
            return;
        }
        int dataType = channel.getDataType();
        // A data type outside the three cases leaves the value arrays as they are.
        switch (dataType) {
            case ChannelInfo.TYPE_DOUBLE: {
                // E.g. bufferSize 10 and last 3 give a new 4-element array holding entries 0 to 3.
                double[] tmpDoubleValues = new double[last + 1];
                System.arraycopy(doubleValues, 0, tmpDoubleValues, 0, last + 1);
                doubleValues = tmpDoubleValues;
                break;
            }
            case ChannelInfo.TYPE_INT: {
                int[] tmpIntValues = new int[last + 1];
                System.arraycopy(intValues, 0, tmpIntValues, 0, last + 1);
                intValues = tmpIntValues;
                break;
            }
            case ChannelInfo.TYPE_OBJECT: {
                Object[] tmpValues = new Object[last + 1];
                System.arraycopy(objectValues, 0, tmpValues, 0, last + 1);
                objectValues = tmpValues;
                break;
            }
        }
        // Timestamps are cut to the same length so each remaining value keeps its timestamp.
        if (isTimestampIncluded) {
            int[] tmpTimestamps = new int[last + 1];
            System.arraycopy(timestamps, 0, tmpTimestamps, 0, last + 1);
            timestamps = tmpTimestamps;
        }
    }

    /**
     * Names the getter that matches the channel's data type, for
     * IllegalStateException messages.
     *
     * @return the method name, or an empty string for other data types
     */
    private String getRightMethod() {
        switch (channel.getDataType()) {
            case ChannelInfo.TYPE_DOUBLE:
                return "getDoubleValues()";
            case ChannelInfo.TYPE_INT:
                return "getIntValues()";
            case ChannelInfo.TYPE_OBJECT:
                return "getObjectValues()";
            default: 
                return "";
        }
    }
}
