/*
 * Drives a KdwpClient session against the debuggee and checks the agent command by command. It
 * reads the MIDlet's fields, strings, arrays and the worker's frames, and writes static, instance,
 * array and frame values. It suspends and resumes single threads and the whole VM, and answers bad
 * IDs, indices and states with error codes. Field IDs in the bodies are indices found through
 * FieldInfo. Helpers leave each reply positioned at the next value, so tests read tags and values
 * in wire order. Each test ends the session in a finally block with exit.
 */
package com.belbelio.ott.debugger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.Test;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.jrf.data.MethodInfo;
import com.belbelio.jrf.kdwp.DbgInfo;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.ott.debugger.KdwpClient.Body;
import com.belbelio.ott.debugger.KdwpClient.Packet;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.commands.ArrayReferenceCommands;

import firmware.com.belbelio.jrf.kdwp.ProxyInfo;

/** The debuggee's state read, written and its threads stopped through the agent. */
public class DebuggeeStateTest {
    /**
     * Signature form of the debuggee's MIDlet class, matched against the VM AllClasses reply in
     * KdwpClient.classID.
     */
    private static final String MIDLET = "Lexample/debuggee/DebuggeeMIDlet;";

    /**
     * Gives the field ID the bodies use: the first index at which FieldInfo.forIndex, for the
     * debuggee app, returns a field of that name; the loop has no bound, so name must be a field
     * of the class.
     */
    private static int field(int classID, String name) {
        Class c = IDTable.classFromID(classID);
        for (int i = 0; ; i++) {
            if (FieldInfo.forIndex(c, i, DbgInfo.debuggeeAppID()).name().equals(name)) return i;
        }
    }

    /** ObjectReference GetValues of one field; the packet is left at the value's tag. */
    private static Packet get(KdwpClient c, int object, int cls, String name) throws IOException {
        // The body is the object, one field, then the class and the field index; the reply opens
        // with the count of values, checked to be 1.
        Packet p = c.send(9, 2, new Body().i(object).i(1).i(cls).i(field(cls, name)).bytes());
        assertEquals(1, p.readInt());
        return p;
    }

    private static int midlet(KdwpClient c, int cls) throws IOException {
        // ReferenceType GetValues on the static field instance; the reply is a count, then tag 'L'
        // and the MIDlet object's ID.
        Packet p = c.send(2, 6, new Body().i(cls).i(1).i(cls).i(field(cls, "instance")).bytes());
        p.readInt();
        assertEquals('L', p.readByte());
        return p.readInt();
    }

    private static int ref(Packet p) throws IOException {
        // Skips the one-byte tag of a tagged value, so the int returned is the object ID.
        p.readByte();
        return p.readInt();
    }

    @Test
    public void inspect() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID(MIDLET);
            int midlet = midlet(c, cls);
            // ClassType Superclass of the debuggee class must be the MIDlet base class.
            assertEquals(c.classID("Ljavax/microedition/midlet/MIDlet;"), c.send(3, 1, new Body().i(cls).bytes()).readInt());
            // ObjectReference ReferenceType gives tag byte 1 and the object's own class ID; the
            // IsCollected reply after it must be 0.
            Packet p = c.send(9, 1, new Body().i(midlet).bytes());
            assertEquals(1, p.readByte());
            assertEquals(cls, p.readInt());
            assertEquals(0, c.send(9, 9, new Body().i(midlet).bytes()).readByte());

            // The string field is read as an object ID, then its text is fetched with
            // StringReference Value.
            assertEquals("debuggee", c.send(10, 1, new Body().i(ref(get(c, midlet, cls, "name"))).bytes()).str());
            p = get(c, midlet, cls, "ratio");
            assertEquals('F', p.readByte());
            assertEquals(1.5f, p.readFloat(), 0);
            int numbers = ref(get(c, midlet, cls, "numbers"));
            // ArrayReference Length gives 3; GetValues from index 1 with length -1 returns the
            // rest: tag 'I', count 2, then the elements 2 and 3.
            assertEquals(3, c.send(13, 1, new Body().i(numbers).bytes()).readInt());
            p = c.send(13, 2, new Body().i(numbers).i(1).i(-1).bytes());
            assertEquals('I', p.readByte());
            assertEquals(2, p.readInt());
            assertEquals(2, p.readInt());
            assertEquals(3, p.readInt());

            int worker = ref(get(c, midlet, cls, "worker"));
            byte[] w = new Body().i(worker).bytes();
            // The thread's name comes back as KVM_Thread followed by the Java name worker.
            assertEquals("KVM_Threadworker", c.send(11, 1, w).str());
            // Suspending the worker raises its suspend count to 1; errorReplies shows frames are
            // refused while it runs.
            c.send(11, 2, w);
            assertEquals(1, c.send(11, 12, w).readInt());
            p = c.send(11, 4, w);
            // The thread status may be either of two values, depending on what the worker was
            // doing when suspended; the suspend status after it must be 1.
            int status = p.readInt();
            assertTrue(status == 1 || status == 2);
            assertEquals(1, p.readInt());
            int count = c.send(11, 7, w).readInt();
            // Frames from 0 with length -1 returns every frame, as many as FrameCount reported.
            p = c.send(11, 6, new Body().i(worker).i(0).i(-1).bytes());
            assertEquals(count, p.readInt());
            String run = null;
            for (int i = 0; i < count; i++) {
                // Each frame holds its ID, equal to its depth here, then location tag 1, class ID,
                // method ID and a long index.
                assertEquals(i, p.readInt());
                assertEquals(1, p.readByte());
                int frameClass = p.readInt();
                // Method IDs are offset by ProxyInfo.methodIndexBase; subtracting it gives the
                // index MethodInfo.forIndex takes.
                int method = p.readInt() - ProxyInfo.methodIndexBase();
                long line = p.readLong();
                // A frame of the MIDlet class with a positive index must be in the method named
                // run.
                if (frameClass == cls && line > 0) {
                    run = MethodInfo.forIndex(IDTable.classFromID(cls), method, DbgInfo.debuggeeAppID()).name();
                }
            }
            assertEquals("run", run);
            // One resume brings the suspend count back to 0.
            c.send(11, 3, w);
            assertEquals(0, c.send(11, 12, w).readInt());
        } finally {
            c.exit();
        }
    }

    @Test
    public void modify() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID(MIDLET);
            // These bytes read the static started back later; the same IDs plus the value 41 form
            // the ClassType SetValues body on the next line.
            byte[] started = new Body().i(cls).i(1).i(cls).i(field(cls, "started")).bytes();
            // SetValues must reply with error 0; ReferenceType GetValues then gives the count, tag
            // 'I' and 41.
            assertEquals(0, c.send(3, 2, new Body().i(cls).i(1).i(cls).i(field(cls, "started")).i(41).bytes()).code);
            Packet p = c.send(2, 6, started);
            p.readInt();
            assertEquals('I', p.readByte());
            assertEquals(41, p.readInt());

            int midlet = midlet(c, cls);
            int words = ref(get(c, midlet, cls, "words"));
            // Element 1 of words fetched alone: tag 's' marks a string array, then the count is
            // skipped and the element's tagged ID is read.
            p = c.send(13, 2, new Body().i(words).i(1).i(1).bytes());
            assertEquals('s', p.readByte());
            p.readInt();
            int two = ref(p);
            // ObjectReference SetValues of two fields at once: name takes the string ID from
            // words, and big takes the long -5.
            c.send(9, 3, new Body().i(midlet).i(2).i(cls).i(field(cls, "name")).i(two)
                    .i(cls).i(field(cls, "big")).l(-5).bytes());
            // name now reads two, the text held at words[1].
            assertEquals("two", c.send(10, 1, new Body().i(ref(get(c, midlet, cls, "name"))).bytes()).str());
            p = get(c, midlet, cls, "big");
            assertEquals('J', p.readByte());
            assertEquals(-5, p.readLong());

            int numbers = ref(get(c, midlet, cls, "numbers"));
            // SetValues from index 0 writes 10 and 20; reading all elements back after skipping
            // the tag byte and count gives 10, 20 and the unchanged 3 at index 2.
            c.send(13, 3, new Body().i(numbers).i(0).i(2).i(10).i(20).bytes());
            p = c.send(13, 2, new Body().i(numbers).i(0).i(-1).bytes());
            p.skipBytes(5);
            assertEquals(10, p.readInt());
            assertEquals(20, p.readInt());
            assertEquals(3, p.readInt());

            int worker = ref(get(c, midlet, cls, "worker"));
            // StackFrame SetValues needs the worker suspended; for frame ID 1 it writes slot 0 as
            // int 7 and slot 1 as double 3.5, sent as its raw long bits.
            c.send(11, 2, new Body().i(worker).bytes());
            c.send(16, 2, new Body().i(worker).i(1).i(2).i(0).b('I').i(7).i(1).b('D').l(Double.doubleToLongBits(3.5)).bytes());
            // StackFrame GetValues of the same two slots returns count 2, then each value with its
            // tag.
            p = c.send(16, 1, new Body().i(worker).i(1).i(2).i(0).b('I').i(1).b('D').bytes());
            assertEquals(2, p.readInt());
            assertEquals('I', p.readByte());
            assertEquals(7, p.readInt());
            assertEquals('D', p.readByte());
            assertEquals(3.5, p.readDouble(), 0);
            c.send(11, 3, new Body().i(worker).bytes());
        } finally {
            c.exit();
        }
    }

    /**
     * Reads the MIDlet's instance field ticks, skipping its tag; a value that grows shows the
     * debuggee's threads are running.
     */
    private static int ticks(KdwpClient c, int midlet, int cls) throws IOException {
        Packet p = get(c, midlet, cls, "ticks");
        p.readByte();
        return p.readInt();
    }

    @Test
    public void executionControl() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID(MIDLET);
            int midlet = midlet(c, cls);
            byte[] w = new Body().i(ref(get(c, midlet, cls, "worker"))).bytes();
            // After VM Suspend, AllThreads lists the debuggee's threads, and each one's Status
            // reply must carry suspend status 1.
            assertEquals(0, c.send(1, 8).code);
            Packet p = c.send(1, 4);
            for (int n = p.readInt(); n > 0; n--) {
                Packet s = c.send(11, 4, new Body().i(p.readInt()).bytes());
                s.readInt();
                assertEquals(1, s.readInt());
            }
            // With the VM suspended, ticks must not change across 100 ms.
            int ticks = ticks(c, midlet, cls);
            Thread.sleep(100);
            assertEquals(ticks, ticks(c, midlet, cls));
            // A thread suspend on top of the VM suspend makes the count 2; one resume takes it
            // back to 1, not 0.
            c.send(11, 2, w);
            assertEquals(2, c.send(11, 12, w).readInt());
            c.send(11, 3, w);
            assertEquals(1, c.send(11, 12, w).readInt());

            // VM Resume lifts the VM's hold, so the count falls to 0 and ticks grow again.
            assertEquals(0, c.send(1, 9).code);
            assertEquals(0, c.send(11, 12, w).readInt());
            Thread.sleep(100);
            assertTrue(ticks(c, midlet, cls) > ticks);
        } finally {
            c.exit();
        }
    }

    @Test
    public void errorReplies() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            int cls = c.classID(MIDLET);
            int midlet = midlet(c, cls);
            int worker = ref(get(c, midlet, cls, "worker"));
            int numbers = ref(get(c, midlet, cls, "numbers"));
            int words = ref(get(c, midlet, cls, "words"));
            // Replies expected for an unknown object ID: ObjectReference and StringReference
            // answer 20 for it and for ID 0, and ThreadReference answers 10.
            byte[] unknown = new Body().i(123456).bytes();
            assertEquals(20, c.send(9, 1, unknown).code);
            assertEquals(20, c.send(9, 1, new Body().i(0).bytes()).code);
            assertEquals(20, c.send(10, 1, unknown).code);
            assertEquals(10, c.send(11, 1, unknown).code);
            assertEquals(99, c.send(1, 99).code);
            // ticks is an instance field, so reading it through static ReferenceType GetValues
            // answers 25.
            assertEquals(25, c.send(2, 6, new Body().i(cls).i(1).i(cls).i(field(cls, "ticks")).bytes()).code);
            // Index 2 with length 5 runs past the three elements of numbers, so the reply is 504.
            assertEquals(504, c.send(13, 2, new Body().i(numbers).i(2).i(5).bytes()).code);
            // Storing the MIDlet object into the string array words answers 34.
            assertEquals(34, c.send(13, 3, new Body().i(words).i(0).i(1).i(midlet).bytes()).code);
            // While the worker runs, Frames answers 99 and FrameCount 13; once it is suspended, a
            // start index of 1000 answers 503.
            assertEquals(99, c.send(11, 6, new Body().i(worker).i(0).i(-1).bytes()).code);
            assertEquals(13, c.send(11, 7, new Body().i(worker).bytes()).code);
            c.send(11, 2, new Body().i(worker).bytes());
            assertEquals(503, c.send(11, 6, new Body().i(worker).i(1000).i(-1).bytes()).code);
            // Setting a local slot with object tag 'L' answers 99.
            assertEquals(99, c.send(16, 2, new Body().i(worker).i(0).i(1).i(0).b('L').i(midlet).bytes()).code);
        } finally {
            c.exit();
        }
    }

    /**
     * ArrayReference GetValues and SetValues, with command logging on, over null elements. The
     * handlers read the logging switch once, as their class initialises, so a copy of the class
     * of its own is defined while the switch is on.
     */
    @Test
    public void loggedArrayValuesWithNull() throws Exception {
        // The switch is saved so finally can restore it whatever the class loading does.
        boolean was = Config.LOG_JRD_COMMANDS;
        Method run;
        try {
            Config.LOG_JRD_COMMANDS = true;
            // Raw bytes of the compiled handler class, read to define a second copy.
            byte[] b = ArrayReferenceCommands.class.getResourceAsStream("ArrayReferenceCommands.class").readAllBytes();
            // A child of the test's loader; defineClass with a null name takes the name from the
            // bytes, giving a class separate from the one already loaded.
            Class<?> logged = new ClassLoader(getClass().getClassLoader()) {
                Class<?> define() { return defineClass(null, b, 0, b.length); }
            }.define();
            // forName with initialize true runs the copy's static initialiser now, while the
            // switch is on; otherwise it would run at the first invoke, after finally restores the
            // switch.
            run = Class.forName(logged.getName(), true, logged.getClassLoader())
                    .getMethod("runCommand", CommandPacket.class, JDWPOutputStream.class);
        } finally {
            Config.LOG_JRD_COMMANDS = was;
        }
        Object[] words = {"a", null, "c"};
        // IDs registered for the array, its two strings and a new string x to write.
        int id = IDTable.objectID(words), a = IDTable.objectID("a"), c = IDTable.objectID("c"), x = IDTable.objectID("x");
        JDWPOutputStream out = new JDWPOutputStream();
        // GetValues of all elements gives tag 'L', count 3, then each element tagged 'L' with its
        // ID; the null element is sent as ID 0.
        assertEquals(0, run.invoke(null, new CommandPacket(1, 0, 13, 2, new Body().i(id).i(0).i(-1).bytes()), out));
        assertArrayEquals(new Body().b('L').i(3).b('L').i(a).b('L').i(0).b('L').i(c).bytes(), out.toByteArray());
        // SetValues from index 0 with ID 0 and x's ID stores null and x and leaves c at index 2;
        // out is reused, so only the array is checked.
        assertEquals(0, run.invoke(null, new CommandPacket(2, 0, 13, 3, new Body().i(id).i(0).i(2).i(0).i(x).bytes()), out));
        assertArrayEquals(new Object[] {null, "x", "c"}, words);
    }
}
