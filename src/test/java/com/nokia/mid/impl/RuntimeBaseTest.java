/*
 * JUnit checks for runtime support code: named locks, the shared-object registry, a
 * handle-addressed vector, digit conversion, the debug trace, delayed event delivery by category,
 * and Connector's refusal of an unknown scheme. Each test stands alone. The trace and event tests
 * change process-wide state, namely System.out and consumers attached to the producer from
 * InitJALM's static accessor. Both undo that change in finally blocks, so a failed assertion
 * leaves nothing behind.
 */
package com.nokia.mid.impl;

import static org.junit.Assert.*;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.EventProducer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.impl.isa.util.DataSharableObject;
import com.nokia.mid.impl.isa.util.DataSharableVector;
import com.nokia.mid.impl.isa.util.DigitsConverter;
import com.nokia.mid.impl.isa.util.GlobalLocks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;

import org.junit.Test;

public class RuntimeBaseTest {
    /**
     * Minimal concrete DataSharableObject, used as the registry value and as the vector's element
     * class below.
     */
    public static class Record extends DataSharableObject {
        public Record() {}
        protected int nAllocData() { return 1; }
        protected int nGetFreeDataCbHandle() { return 1; }
    }

    /**
     * Subclass of Record that exists only to show that handleToVector checks the element class it
     * is given.
     */
    public static class Other extends Record {
    }

    /** Named locks, the shared object registry, vectors of handles. */
    @Test
    public void locksAndSharedData() {
        // The same name must give the same lock object each time, and different names different
        // objects.
        assertSame(GlobalLocks.getLock("test.a"), GlobalLocks.getLock("test.a"));
        assertNotSame(GlobalLocks.getLock("test.a"), GlobalLocks.getLock("test.b"));

        Record r = new Record();
        DataSharableObject.put("test.record", r, true);
        assertEquals(r, DataSharableObject.get("test.record", Record.class));
        assertTrue(DataSharableObject.remove("test.record"));
        assertFalse(DataSharableObject.contains("test.record"));

        Record a = new Record(), b = new Record(), c = new Record();
        DataSharableVector v = new DataSharableVector(Record.class);
        v.addElement(a);
        v.addElement(c);
        v.insertElementAt(b, 1);
        v.setElementAt(a, 2);
        // Add a, add c, insert b at 1 and set index 2 to a leave [a, b, a], so b sits at 1 and the
        // last a at 2.
        assertEquals(1, v.indexOf(b));
        assertEquals(2, v.lastIndexOf(a));
        assertTrue(v.removeElement(b));
        v.removeElementAt(0);
        // Removing b and then index 0 leaves [a]; the vector is then reached again with its
        // hashCode as the handle.
        DataSharableObject read = DataSharableVector.handleToVector(v.hashCode(), Record.class).elementAt(0);
        assertEquals(1, v.size());
        // The read element must be a distinct Record that still equals a.
        assertTrue(read instanceof Record && read != a && read.equals(a));
        try {
            // The vector was built for Record, so asking for it as a vector of Other must be
            // refused.
            DataSharableVector.handleToVector(v.hashCode(), Other.class);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    /** Digits in the menu language, trace lines. */
    @Test
    public void digitsAndLog() {
        // Each ASCII digit maps to its menu-language counterpart while the hyphen passes through
        // unchanged.
        assertArrayEquals("\u0661\u0669-\u0660".toCharArray(), DigitsConverter.getDigitsInMenuLanguage("19-0".toCharArray()));
        assertNull(DigitsConverter.getDigitsInMenuLanguage(null));
        // An empty array gives null just as a null array does, not an empty result.
        assertNull(DigitsConverter.getDigitsInMenuLanguage(new char[0]));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush on the capturing stream makes the log line visible in out before it is
        // compared.
        System.setOut(new PrintStream(out, true));
        try {
            Debug.log("trace line");
        } finally {
            // Restored in finally so a failing log call cannot leave the other tests writing into
            // the buffer.
            System.setOut(old);
        }
        assertEquals("trace line" + System.lineSeparator(), out.toString());
    }

    /** An event reaches its category's consumer after its delay, due events first, and no other category's. */
    @Test
    public void eventsReachTheirCategoryAfterTheirDelay() throws InterruptedException {
        final LinkedBlockingQueue<int[]> got = new LinkedBlockingQueue<int[]>();
        final LinkedBlockingQueue<int[]> other = new LinkedBlockingQueue<int[]>();
        EventConsumer a = (category, type, param) -> got.add(new int[] { category, type, param });
        EventConsumer b = (category, type, param) -> other.add(new int[] { category, type, param });
        EventProducer producer = InitJALM.s_getEventProducer();
        // Two categories get separate consumers so that the test can show an event reaches only
        // its own category.
        producer.attachEventConsumer(90, a);
        producer.attachEventConsumer(91, b);
        try {
            long start = System.currentTimeMillis();
            // Arguments are delay in milliseconds, category, type and param, as the expected
            // arrays show; the 200 ms event is queued before the immediate one.
            JavaEventGenerator.s_generateEvent(200, 90, 1, 7);
            JavaEventGenerator.s_generateEvent(0, 90, 2, 8);
            // The zero-delay event must come out first even though it was generated second.
            assertArrayEquals(new int[] { 90, 2, 8 }, got.poll(5, TimeUnit.SECONDS));
            assertArrayEquals(new int[] { 90, 1, 7 }, got.poll(5, TimeUnit.SECONDS));
            assertTrue(System.currentTimeMillis() - start >= 200);
            assertTrue(other.isEmpty());
        } finally {
            // Detaching in finally keeps these consumers off the shared producer for later tests.
            producer.detachEventConsumer(90, a);
            producer.detachEventConsumer(91, b);
        }
    }

    @Test(expected = ConnectionNotFoundException.class)
    public void unknownSchemeIsNotFound() throws Exception {
        Connector.open("nosuchscheme:x");
    }
}
