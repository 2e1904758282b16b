/*
 * Describes one sensor channel through getters for its accuracy, data type, name, measurement
 * ranges, scale and unit; ChannelImpl and DataImpl read the data type to choose condition checks
 * and value arrays.
 */
package com.nokia.mid.impl.isa.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.Unit;

public class ChannelInfoImpl implements ChannelInfo {

    /**
     * Defaults: zero accuracy, data type 0, null name and unit, and null ranges.
     */
    private float accuracy = 0;
    private int dataType = 0;
    private String name = null;
    private final static MeasurementRange[] NO_RANGES = new MeasurementRange[0];
    private MeasurementRange[] ranges;
    private int scale = 0;
    private String unit = null;

    public ChannelInfoImpl() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getAccuracy()
     */
    public float getAccuracy() {
        return accuracy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getDataType()
     */
    public int getDataType() {
        return dataType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getMeasurementRanges()
     */
    public MeasurementRange[] getMeasurementRanges() {
        // Object channels report no ranges, getting the shared empty array instead of the stored
        // one.
        if (dataType == ChannelInfo.TYPE_OBJECT) {
            return NO_RANGES;
        }
        return ranges;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getScale()
     */
    public int getScale() {
        return scale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.ChannelInfo#getUnit()
     */
    public Unit getUnit() {
        // The unit is kept as a name and turned into a Unit by the library lookup on each call.
        return Unit.getUnit(unit);
    }

}
