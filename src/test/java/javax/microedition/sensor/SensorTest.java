/*
 * Drives the sensor API through the handset's acceleration sensor, fed by values the test queues.
 * open points the firmware's reading source at the readings queue, takes the first matching
 * SensorInfo and opens a SensorConnection by its URL. It keeps the connection in a field that
 * close, run after each test, shuts down. Each test then queues arrays of three values (x, y, z)
 * and checks what arrives through getData, data listeners or conditions. Availability is switched
 * through SensorManagerImpl and is restored before each test ends.
 */
package javax.microedition.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;

import org.junit.After;
import org.junit.Test;

import firmware.com.nokia.mid.impl.isa.sensor.SensorManagerImpl;

public class SensorTest {
    /** Readings the handset's accelerometer gives, as the test adds them. */
    private final BlockingQueue<double[]> readings = new LinkedBlockingQueue<>();

    /**
     * Set by open; a test that closes its connection itself sets this to null so close does not
     * repeat it.
     */
    private SensorConnection connection;

    private SensorConnection open() throws IOException {
        // Each reading is taken from the queue by poll, which returns null when the queue is
        // empty.
        SensorManagerImpl.setReadingSource("acceleration", readings::poll);
        SensorInfo info = SensorManager.findSensors("acceleration", null)[0];
        connection = (SensorConnection) Connector.open(info.getUrl());
        return connection;
    }

    @After
    public void close() throws IOException {
        if (connection != null) connection.close();
    }

    @Test
    public void findsSensorsAndHearsAvailability() throws Exception {
        SensorInfo[] found = SensorManager.findSensors("acceleration", null);
        assertEquals(1, found.length);
        // The URL-form query returns the very same SensorInfo object.
        assertSame(found[0], SensorManager.findSensors("sensor:acceleration")[0]);
        ChannelInfo[] channels = found[0].getChannelInfos();
        assertEquals("axis_z", channels[2].getName());
        assertEquals(ChannelInfo.TYPE_DOUBLE, channels[2].getDataType());
        // No acceleration sensor has the context "vehicle".
        assertEquals(0, SensorManager.findSensors("acceleration", "vehicle").length);

        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        SensorListener listener = new SensorListener() {
            public void sensorAvailable(SensorInfo info) { heard.add("available"); }
            public void sensorUnavailable(SensorInfo info) { heard.add("unavailable"); }
        };
        SensorManager.addSensorListener(listener, "acceleration");
        // Adding the listener reports the sensor's current availability straight away.
        assertEquals("available", heard.poll(2, TimeUnit.SECONDS));
        SensorManagerImpl.setAvailable("acceleration", false);
        assertEquals("unavailable", heard.poll(2, TimeUnit.SECONDS));
        SensorManagerImpl.setAvailable("acceleration", true);
        assertEquals("available", heard.poll(2, TimeUnit.SECONDS));
        SensorManager.removeSensorListener(listener);
    }

    @Test
    public void readsGivenValuesAndOpensAgainAfterClose() throws Exception {
        readings.add(new double[] { 1, 2, 3 });
        readings.add(new double[] { 4, 5, 6 });
        long before = System.currentTimeMillis();
        // A buffer of two readings with timestamps: data holds one Data per channel, data[0] x and
        // data[2] z, one value from each reading.
        Data[] data = open().getData(2, 0, true, false, false);
        assertArrayEquals(new double[] { 1, 4 }, data[0].getDoubleValues(), 0);
        assertArrayEquals(new double[] { 3, 6 }, data[2].getDoubleValues(), 0);
        assertTrue(data[0].getTimestamp(0) >= before);
        assertTrue(data[0].getTimestamp(1) >= data[0].getTimestamp(0));

        readings.add(new double[] { 7, 8, 9 });
        readings.add(new double[] { 10, 11, 12 });
        // Three readings are asked for within 300 ms, but only two are queued, so the period ends
        // the buffer at 7 and 10.
        assertArrayEquals(new double[] { 7, 10 }, connection.getData(3, 300, false, false, false)[0].getDoubleValues(), 0);
        // With nothing queued, a 50 ms period returns an empty buffer.
        assertEquals(0, connection.getData(2, 50, false, false, false)[0].getDoubleValues().length);

        String url = connection.getSensorInfo().getUrl();
        connection.close();
        // Held weakly after close, so the loop below can show that nothing else keeps the closed
        // connection reachable.
        WeakReference<SensorConnection> closed = new WeakReference<>(connection);
        connection = (SensorConnection) Connector.open(url);
        // Reopening the same URL gives a connection in state 1.
        assertEquals(1, connection.getState());
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    @Test
    public void dataListenerGetsBuffersUntilRemoved() throws Exception {
        BlockingQueue<Data[]> received = new LinkedBlockingQueue<>();
        // A buffer size of 2 turns the four readings below into two callbacks: 1, 2 and then 3, 4.
        open().setDataListener((sensor, data, lost) -> received.add(data), 2);
        for (int i = 1; i <= 4; i++) readings.add(new double[] { i, 0, 0 });
        assertArrayEquals(new double[] { 1, 2 }, received.poll(2, TimeUnit.SECONDS)[0].getDoubleValues(), 0);
        assertArrayEquals(new double[] { 3, 4 }, received.poll(2, TimeUnit.SECONDS)[0].getDoubleValues(), 0);

        connection.removeDataListener();
        for (int i = 5; i <= 8; i++) readings.add(new double[] { i, 0, 0 });
        // Once the listener is removed, further readings bring no callbacks and the connection
        // stays in state 1.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(1, connection.getState());
    }

    @Test
    public void listenerIsReplacedWhileTheReaderReads() throws Exception {
        SensorConnection sensor = open();
        connection = null; // closed below, as a hung reader would hang close too
        // This source never runs out of readings, so the reader never waits; setDataListener is
        // called over and over for one second and must never block.
        SensorManagerImpl.setReadingSource("acceleration", () -> new double[] { 1, 2, 3 });
        Thread replacing = new Thread(() -> {
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) sensor.setDataListener((s, data, lost) -> { }, 1);
        });
        replacing.setDaemon(true);
        replacing.start();
        replacing.join(5000);
        assertFalse(replacing.isAlive());
        sensor.close();
    }

    @Test
    public void readerWaitingForTheSensorEndsWhenTheListenerIsRemoved() throws Exception {
        BlockingQueue<Thread> readers = new LinkedBlockingQueue<>();
        // The callback records the thread that delivers data, the reader.
        open().setDataListener((sensor, data, lost) -> readers.add(Thread.currentThread()), 1);
        readings.add(new double[] { 1, 2, 3 });
        Thread reader = readers.poll(2, TimeUnit.SECONDS);
        try {
            SensorManagerImpl.setAvailable("acceleration", false);
            // Waits up to 40 times 50 ms for the reader to block on the unavailable sensor before
            // its listener is removed.
            for (int i = 0; i < 40 && reader.getState() != Thread.State.WAITING; i++) Thread.sleep(50);
            connection.removeDataListener();
            reader.join(2000);
            assertFalse(reader.isAlive());
        }
        finally {
            // Restores availability even on failure, since later tests need the sensor.
            SensorManagerImpl.setAvailable("acceleration", true);
        }
    }

    @Test
    public void conditionsCallTheirListenerOnceWhenMet() throws Exception {
        BlockingQueue<Object[]> met = new LinkedBlockingQueue<>();
        ConditionListener listener = (sensor, data, condition) ->
            met.add(new Object[] { condition, data.getDoubleValues()[0] });
        Channel x = open().getChannel(connection.getSensorInfo().getChannelInfos()[0]);
        Condition over = new LimitCondition(10, Condition.OP_GREATER_THAN);
        Condition near = new RangeCondition(-1, Condition.OP_GREATER_THAN_OR_EQUALS, 1, Condition.OP_LESS_THAN);
        x.addCondition(listener, over);
        x.addCondition(listener, near);
        // near holds for -1 <= x < 1 and over for x > 10: 5 meets neither, 0.5 meets near, 12
        // meets over. A met condition is removed, so 0.7, 0.2 and 20 add nothing.
        double[] xs = { 5, 0.5, 0.7, 12, 0.2, 20 };
        for (int i = 0; i < xs.length; i++) readings.add(new double[] { xs[i], 0, 0 });

        assertArrayEquals(new Object[] { near, 0.5 }, met.poll(2, TimeUnit.SECONDS));
        assertArrayEquals(new Object[] { over, 12.0 }, met.poll(2, TimeUnit.SECONDS));
        assertNull(met.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(0, x.getConditions(listener).length);

        int[] calls = { 0 };
        // On its first call the listener adds its condition again from inside the callback, so 11
        // and then 12 both fire; the second call does not re-add.
        ConditionListener again = new ConditionListener() {
            public void conditionMet(SensorConnection sensor, Data data, Condition condition) {
                met.add(new Object[] { condition, data.getDoubleValues()[0] });
                if (++calls[0] == 1) x.addCondition(this, condition);
            }
        };
        // Clears readings left from the first part so only 11 and 12 are read.
        readings.clear();
        x.addCondition(again, over);
        for (int i = 1; i <= 2; i++) readings.add(new double[] { 10 + i, 0, 0 });
        assertArrayEquals(new Object[] { over, 11.0 }, met.poll(2, TimeUnit.SECONDS));
        assertArrayEquals(new Object[] { over, 12.0 }, met.poll(2, TimeUnit.SECONDS));

        x.addCondition(listener, over);
        x.addCondition(listener, near);
        // Removing the listener drops both its conditions, so the reading 0 that would meet near
        // calls nothing.
        x.removeConditionListener(listener);
        assertEquals(0, x.getConditions(listener).length);
        readings.add(new double[] { 0, 0, 0 });
        assertNull(met.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void refusesBadStateAndArguments() throws Exception {
        SensorConnection sensor = open();
        Channel x = sensor.getChannel(sensor.getSensorInfo().getChannelInfos()[0]);
        ConditionListener listener = (s, data, condition) -> { };
        // Buffer sizes 0 and 257 are refused.
        try { sensor.getData(0); fail(); } catch (IllegalArgumentException e) { }
        try { sensor.getData(257); fail(); } catch (IllegalArgumentException e) { }
        // An ObjectCondition is refused on the x channel, whose values are doubles.
        try { x.addCondition(listener, new ObjectCondition("high")); fail(); } catch (IllegalArgumentException e) { }

        sensor.close();
        // After close, getData fails with IOException and adding a condition with
        // IllegalStateException.
        try { sensor.getData(1); fail(); } catch (IOException e) { }
        try { x.addCondition(listener, new LimitCondition(1, Condition.OP_EQUALS)); fail(); } catch (IllegalStateException e) { }
    }
}
