/*
 * Stand-in for the handset firmware: the natives of com.nokia.mid.impl.isa.sensor.SensorConnectionImpl,
 * reading a sensor's buffers. readData0 and getConditionData0 name the package-private DataImpl,
 * so they come through com.nokia.mid.impl.isa.sensor.SensorFirmwareLinks, which this class extends.
 */
package firmware.com.nokia.mid.impl.isa.sensor;

import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl.Monitor;
import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl.Sample;
import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl.Sensor;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;

public class SensorConnectionImpl extends com.nokia.mid.impl.isa.sensor.SensorFirmwareLinks {
    /** Ends the sensor's pending read, which returns the samples it has. */
    public static void stopRead0(com.nokia.mid.impl.isa.sensor.SensorConnectionImpl connection, int uid) {
        Sensor s = SensorManagerImpl.sensors.get(uid);
        synchronized (s) {
            s.stops++;
            s.notifyAll();
        }
    }

    /**
     * readData0: waits until a buffer's worth of samples has come, or the period (if above 0) has
     * passed, or stopRead0 is called; then fills each channel's data. No sample is lost.
     */
    public static boolean readData(int uid, long bufferingPeriod, Data[] data) {
        Sensor s = SensorManagerImpl.sensors.get(uid);
        List<Sample> got;
        synchronized (s) {
            s.samples = new ArrayList<>();
            s.wanted = Array.getLength(values(data[0]));
            int stops = s.stops;
            long end = bufferingPeriod > 0 ? System.currentTimeMillis() + bufferingPeriod : Long.MAX_VALUE;
            try {
                long left;
                while (s.samples.size() < s.wanted && s.stops == stops
                       && (left = end - System.currentTimeMillis()) > 0)
                    s.wait(left);
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            got = s.samples;
            s.samples = null;
        }
        for (int i = 0; i < data.length; i++)
            fill(data[i], got, s.channel(data[i].getChannelInfo().getName()));
        return false;
    }

    /** getConditionData0: the sample that met the condition. */
    public static void getConditionData(short conditionId, Data data) throws IOException {
        Monitor m;
        synchronized (SensorManagerImpl.monitors) {
            m = SensorManagerImpl.monitors.get(conditionId);
        }
        if (m == null || m.met == null) throw new IOException("Condition " + conditionId + " not met");
        fill(data, Collections.singletonList(m.met), m.channel);
    }

    /** Sets the channel's values, timestamps (offsets from startTime) and the last sample's index (last, -1 for none). */
    private static void fill(Data d, List<Sample> samples, int channel) {
        Object values = values(d);
        int[] timestamps = (int[]) firmware.Fields.get(d, "timestamps");
        long start = samples.isEmpty() ? System.currentTimeMillis() : samples.get(0).time;
        for (int i = 0; i < samples.size(); i++) {
            double v = samples.get(i).values[channel];
            if (values instanceof int[]) ((int[]) values)[i] = (int) v;
            else ((double[]) values)[i] = v;
            if (timestamps != null) timestamps[i] = (int) (samples.get(i).time - start);
        }
        firmware.Fields.set(d, "startTime", start);
        firmware.Fields.set(d, "last", samples.size() - 1);
    }

    private static Object values(Data d) {
        return firmware.Fields.get(d, d.getChannelInfo().getDataType() == ChannelInfo.TYPE_INT ? "intValues" : "doubleValues");
    }
}
