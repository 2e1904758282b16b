/*
 * Stand-in for the handset firmware: the natives of com.nokia.mid.impl.isa.sensor.ChannelImpl,
 * monitoring conditions on a channel. ChannelImpl is package-private, so its natives come through
 * com.nokia.mid.impl.isa.sensor.SensorFirmwareLinks, which this class extends.
 */
package firmware.com.nokia.mid.impl.isa.sensor;

import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl.Monitor;
import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl.Sensor;

import java.util.function.DoublePredicate;

public class ChannelImpl extends com.nokia.mid.impl.isa.sensor.SensorFirmwareLinks {
    /**
     * monitor*Condition0: each reading of the channel is tested until it meets the test, then the
     * met condition is posted once. Returns the condition's id, 0 for an unknown channel.
     */
    public static short monitor(int uid, String channelName, DoublePredicate test) {
        Sensor s = SensorManagerImpl.sensors.get(uid);
        int channel = s == null ? -1 : s.channel(channelName);
        if (channel < 0) return 0;
        synchronized (SensorManagerImpl.monitors) {
            short id = SensorManagerImpl.nextId();
            SensorManagerImpl.monitors.put(id, new Monitor(id, uid, channel, test));
            return id;
        }
    }

    /** stopMonitor0 */
    public static void stopMonitor(short id) {
        synchronized (SensorManagerImpl.monitors) {
            SensorManagerImpl.monitors.remove(id);
        }
    }

    /** value compared with limit by the operator "eq", "gt", "ge", "lt" or "le". */
    public static boolean compare(double value, String op, double limit) {
        switch (op) {
            case "eq": return value == limit;
            case "gt": return value > limit;
            case "ge": return value >= limit;
            case "lt": return value < limit;
            case "le": return value <= limit;
            default: return false;
        }
    }
}
