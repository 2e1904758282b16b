/*
 * Runs one full session through Debugger.run, from the handshake through thread and class listing
 * to VM Exit, after which the agent thread ends and the debuggee is marked dead. A second test
 * checks the reply to an unknown command set.
 */
package com.belbelio.ott.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.ott.debugger.KdwpClient.Body;
import com.belbelio.ott.debugger.KdwpClient.Packet;

import firmware.com.belbelio.jrf.kdwp.DbgInfo;

/** A session through Debugger.run, from the handshake to the debuggee's death. */
public class DebuggerTest {

    @Test
    public void sessionAnswersUntilTheDebuggeeDies() throws Exception {
        KdwpClient c = new KdwpClient();
        // Command set 128, command 1, with a string and two bytes; the reply names the agent and
        // carries an int whose low 16 bits must be 0x4713.
        Packet p = c.send(128, 1, new Body().s("test").b(1).b(0).bytes());
        assertEquals("JRD Debugger App", p.str());
        assertEquals(0x4713, p.readInt() & 0xFFFF);

        p = c.send(1, 4);
        Thread[] threads = new Thread[p.readInt()];
        for (int i = 0; i < threads.length; i++) threads[i] = (Thread) IDTable.objectFromID(p.readInt());
        Thread[] real = new Thread[8];
        // enumerate fills at most 8 slots and returns how many it filled; the copy trims to that
        // count before comparing as sets.
        real = Arrays.copyOf(real, DbgInfo.debuggeeGroup().enumerate(real));
        assertEquals(new HashSet<>(Arrays.asList(real)), new HashSet<>(Arrays.asList(threads)));
        assertEquals(2, threads.length);

        assertTrue(c.classID("Lexample/debuggee/DebuggeeMIDlet;") > 0);
        assertTrue(c.classID("[I") > 0);

        // VM Exit ends the session itself, so this test has no exit in finally.
        assertEquals(0, c.send(1, 10, new Body().i(0).bytes()).code);
        assertTrue(c.ended(5000));
        assertTrue(DbgInfo.isDebuggeeAppDead());
    }

    @Test
    public void unknownCommandSetIsNotImplemented() throws Exception {
        KdwpClient c = new KdwpClient();
        try {
            assertEquals(99, c.send(99, 1).code);
        } finally {
            c.exit();
        }
    }
}
