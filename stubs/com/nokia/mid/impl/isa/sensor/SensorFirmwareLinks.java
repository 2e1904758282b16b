/*
 * Stand-in for the handset firmware: the natives of ChannelImpl and SensorConnectionImpl whose
 * descriptors name this package's package-private ChannelImpl or DataImpl, which a stand-in in
 * another package cannot name. The stand-ins firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl
 * and .SensorConnectionImpl extend this class, so the calls the firmware agent makes to them
 * resolve to these static methods, which pass them on.
 */
package com.nokia.mid.impl.isa.sensor;

import java.io.IOException;

public class SensorFirmwareLinks {
    public static boolean readData0(SensorConnectionImpl connection, int uid, boolean recurring,
            int bufferSize, long bufferingPeriod, long minUpdateInterval, DataImpl[] data)
        throws IOException {
        return firmware.com.nokia.mid.impl.isa.sensor.SensorConnectionImpl.readData(uid, bufferingPeriod, data);
    }

    public static void getConditionData0(SensorConnectionImpl connection, short conditionId, DataImpl data)
        throws IOException {
        firmware.com.nokia.mid.impl.isa.sensor.SensorConnectionImpl.getConditionData(conditionId, data);
    }

    public static short monitorLimitCondition0(ChannelImpl channel, int sensorUID, String channelName,
            double limit, String operator) {
        return firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.monitor(sensorUID, channelName,
            v -> firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.compare(v, operator, limit));
    }

    public static short monitorRangeCondition0(ChannelImpl channel, int sensorUID, String channelName,
            double lowerLimit, String lowerOp, double upperLimit, String upperOp) {
        return firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.monitor(sensorUID, channelName,
            v -> firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.compare(v, lowerOp, lowerLimit)
                 && firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.compare(v, upperOp, upperLimit));
    }

    public static short monitorTextCondition0(ChannelImpl channel, int sensorUID, String channelName,
            String text) {
        return firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.monitor(sensorUID, channelName,
            v -> text.equals(String.valueOf(v)));
    }

    public static void stopMonitor0(ChannelImpl channel, short id) {
        firmware.com.nokia.mid.impl.isa.sensor.ChannelImpl.stopMonitor(id);
    }
}
