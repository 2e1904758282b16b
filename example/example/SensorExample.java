/*
 * Sets the accelerometer's reading source, then finds the sensor, prints each channel's name, unit
 * and first measurement range, and reads three batches of samples. The source turns gravity about
 * y: at t seconds, x is 9.81 sin t and z is 9.81 cos t. So at t = 0 the reading is (0, 0, 9.81),
 * and near t = 1.57 it is about (9.81, 0, 0).
 */
package example;

import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Finds the accelerometer, opens it and prints a few readings while the handset turns slowly.
 */
public class SensorExample {
    public static void main(String[] args) throws Exception {
        // The handset's part: it turns about its y axis, one radian a second.
        final long start = System.currentTimeMillis();
        // The source is set before findSensors and the reads, because the lambda is what the
        // sensor samples; start fixes t = 0 at this point.
        SensorManagerImpl.setReadingSource("acceleration", () -> {
            double t = (System.currentTimeMillis() - start) / 1000.0;
            return new double[] { 9.81 * Math.sin(t), 0, 9.81 * Math.cos(t) };
        });

        SensorInfo info = SensorManager.findSensors("acceleration", null)[0];
        System.out.println("Found " + info.getUrl());
        ChannelInfo[] channels = info.getChannelInfos();
        for (int i = 0; i < channels.length; i++) {
            System.out.println("  channel " + channels[i].getName() + " in " + channels[i].getUnit()
                + ", " + channels[i].getMeasurementRanges()[0].getSmallestValue()
                + " to " + channels[i].getMeasurementRanges()[0].getLargestValue());
        }

        SensorConnection sensor = (SensorConnection) Connector.open(info.getUrl());
        for (int n = 0; n < 3; n++) {
            // Asks for 4 values per channel with timestamps and without uncertainty or validity.
            // The returned Data come one per channel, read here as x, y, z.
            Data[] data = sensor.getData(4, 0, true, false, false);
            for (int i = 0; i < data[0].getDoubleValues().length; i++) {
                System.out.println("  at " + data[0].getTimestamp(i) + ":  x " + round(data[0].getDoubleValues()[i])
                    + "  y " + round(data[1].getDoubleValues()[i]) + "  z " + round(data[2].getDoubleValues()[i]));
            }
        }
        sensor.close();
        System.out.println("Closed");
    }

    /**
     * Rounds to two decimals: 9.8123 becomes 981.23, then 981, then 9.81.
     */
    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
