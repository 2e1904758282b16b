/*
 * Stand-in for the handset firmware: the sensor framework behind the natives of
 * com.nokia.mid.impl.isa.sensor.SensorManagerImpl, with the tables the other sensor stand-ins
 * share. The handset has an accelerometer (three double channels) and a battery level (one int
 * channel). While a read needs samples or a condition is monitored, a sensor takes a reading from
 * the source a test or example sets, at its sampling rate. Availability changes and met
 * conditions are posted as category-20 events.
 */
package firmware.com.nokia.mid.impl.isa.sensor;

import static firmware.Fields.get;
import static firmware.Fields.set;

import com.nokia.mid.impl.isa.sensor.ChannelInfoImpl;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.function.Supplier;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.MeasurementRange;

public class SensorManagerImpl {
    /** A sensor of the handset and its state. */
    static class Sensor {
        final int uid;
        final String quantity, contextType, model, unit;
        final float rate, accuracy;
        final int dataType;
        final double smallest, largest, resolution;
        final String[] channels;
        volatile boolean available = true;
        Supplier<double[]> source;
        /** The samples taken for the pending read, which wants this many; null with no read. */
        List<Sample> samples;
        int wanted;
        /** Counts stopRead0 calls; each ends the pending read. */
        int stops;

        Sensor(int uid, String quantity, String contextType, String model, float rate, int dataType,
               String unit, float accuracy, double smallest, double largest, double resolution,
               String... channels) {
            this.uid = uid;
            this.quantity = quantity;
            this.contextType = contextType;
            this.model = model;
            this.rate = rate;
            this.dataType = dataType;
            this.unit = unit;
            this.accuracy = accuracy;
            this.smallest = smallest;
            this.largest = largest;
            this.resolution = resolution;
            this.channels = channels;
        }

        int channel(String name) {
            for (int i = 0; i < channels.length; i++)
                if (channels[i].equals(name)) return i;
            return -1;
        }
    }

    /** One reading of every channel of a sensor. */
    static class Sample {
        final long time = System.currentTimeMillis();
        final double[] values;

        Sample(double[] values) {
            this.values = values;
        }
    }

    /** A monitored condition on a channel, and the sample that met it. */
    static class Monitor {
        final short id;
        final int uid, channel;
        final DoublePredicate test;
        volatile Sample met;

        Monitor(short id, int uid, int channel, DoublePredicate test) {
            this.id = id;
            this.uid = uid;
            this.channel = channel;
            this.test = test;
        }
    }

    static final Map<Integer, Sensor> sensors = new LinkedHashMap<>();
    /** Subscription id to sensor uid. */
    static final Map<Short, Integer> subscriptions = new HashMap<>();
    static final Map<Short, Monitor> monitors = new HashMap<>();
    private static short lastId;

    static {
        add(new Sensor(1, "acceleration", "user", "accelerometer", 50, ChannelInfo.TYPE_DOUBLE, "m/s^2", 0.02f, -20, 20, 0.01,
                       "axis_x", "axis_y", "axis_z"));
        add(new Sensor(2, "battery_charge", "device", "battery", 10, ChannelInfo.TYPE_INT, "%", 0, 0, 100, 1,
                       "battery_charge"));
    }

    /** A new subscription or condition id. */
    static synchronized short nextId() {
        return ++lastId;
    }

    private static void add(Sensor s) {
        sensors.put(s.uid, s);
        Thread sampler = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep((long) (1000 / s.rate));
                }
                catch (InterruptedException e) {
                    return;
                }
                sample(s);
            }
        }, "sensor " + s.quantity);
        sampler.setDaemon(true);
        sampler.start();
    }

    /** Takes a reading if anything needs one: stores it for the pending read, checks conditions. */
    private static void sample(Sensor s) {
        List<Monitor> watching = new ArrayList<>();
        synchronized (monitors) {
            for (Monitor m : monitors.values())
                if (m.uid == s.uid && m.met == null) watching.add(m);
        }
        Sample sample;
        synchronized (s) {
            boolean reading = s.samples != null && s.samples.size() < s.wanted;
            if (!s.available || s.source == null || (!reading && watching.isEmpty())) return;
            double[] values = s.source.get();
            if (values == null) return;
            sample = new Sample(values);
            if (reading) {
                s.samples.add(sample);
                s.notifyAll();
            }
        }
        for (Monitor m : watching) {
            if (m.test.test(sample.values[m.channel])) {
                m.met = sample;
                JavaEventGenerator.s_generateEvent(0, 20, 2, m.id);
            }
        }
    }

    /**
     * The handset's user: the sensor of this quantity takes its readings, one value per channel,
     * from source; a null reading means none yet.
     */
    public static void setReadingSource(String quantity, Supplier<double[]> source) {
        Sensor s = sensor(quantity);
        synchronized (s) {
            s.source = source;
        }
    }

    /** The handset's user: the sensor of this quantity becomes available or unavailable. */
    public static void setAvailable(String quantity, boolean available) {
        Sensor s = sensor(quantity);
        s.available = available;
        synchronized (subscriptions) {
            for (Map.Entry<Short, Integer> e : subscriptions.entrySet())
                if (e.getValue() == s.uid) JavaEventGenerator.s_generateEvent(0, 20, 1, e.getKey());
        }
    }

    private static Sensor sensor(String quantity) {
        for (Sensor s : sensors.values())
            if (s.quantity.equals(quantity)) return s;
        throw new IllegalArgumentException("No sensor " + quantity);
    }

    public static void staticInitialiser0() {
    }

    public static com.nokia.mid.impl.isa.sensor.SensorInfoImpl[] findSensors0(
            String url, String quantity, String contextType, String model, String location) {
        if (url != null) {
            if (!url.startsWith("sensor:")) throw new IllegalArgumentException("Not a sensor URL: " + url);
            String[] parts = url.substring(7).split(";");
            quantity = parts[0];
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                if (pair.length < 2) throw new IllegalArgumentException("Bad sensor URL: " + url);
                if (pair[0].equals("contextType")) contextType = pair[1];
                else if (pair[0].equals("model")) model = pair[1];
                else if (pair[0].equals("location")) location = pair[1];
            }
        }
        List<com.nokia.mid.impl.isa.sensor.SensorInfoImpl> found = new ArrayList<>();
        for (Sensor s : sensors.values()) {
            if ((quantity == null || quantity.equals(s.quantity))
                && (contextType == null || contextType.equals(s.contextType))
                && (model == null || model.equals(s.model))
                && location == null)
                found.add(info(s));
        }
        return found.toArray(new com.nokia.mid.impl.isa.sensor.SensorInfoImpl[0]);
    }

    public static void updateSensorProperties0(com.nokia.mid.impl.isa.sensor.SensorInfoImpl info,
                                               short subscriptionId) {
        set(info, "isAvailable", sensors.get(info.getUID()).available);
    }

    /** A new SensorInfoImpl describing s, with its channels. */
    private static com.nokia.mid.impl.isa.sensor.SensorInfoImpl info(Sensor s) {
        ChannelInfoImpl[] channels = new ChannelInfoImpl[s.channels.length];
        for (int i = 0; i < channels.length; i++) {
            MeasurementRange range = create(MeasurementRange.class);
            set(range, "smallest", s.smallest);
            set(range, "largest", s.largest);
            set(range, "resolution", s.resolution);
            channels[i] = new ChannelInfoImpl();
            set(channels[i], "accuracy", s.accuracy);
            set(channels[i], "dataType", s.dataType);
            set(channels[i], "name", s.channels[i]);
            set(channels[i], "ranges", new MeasurementRange[] { range });
            set(channels[i], "unit", s.unit);
        }
        com.nokia.mid.impl.isa.sensor.SensorInfoImpl info =
            create(com.nokia.mid.impl.isa.sensor.SensorInfoImpl.class);
        set(info, "uid", s.uid);
        set(info, "connectionType", 1); // embedded
        set(info, "channelInfos", channels);
        set(info, "contextType", s.contextType);
        set(info, "description", "The handset's " + s.model);
        set(info, "version", "1.0");
        set(info, "minUpdateInterval", (long) (1000 / s.rate));
        set(info, "samplingRate", s.rate);
        set(info, "quantity", s.quantity);
        set(info, "model", s.model);
        set(info, "vendorName", "handset");
        set(info, "isAvailable", s.available);
        set(info, "accessType", "");
        return info;
    }

    static <T> T create(Class<T> c) {
        try {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
