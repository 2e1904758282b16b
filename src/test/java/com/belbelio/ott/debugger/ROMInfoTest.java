/*
 * Dumps the ROM classes into memory with ROMInfo.dumpROM and checks the UTF-8 text. Known public
 * API classes must appear in the nested parenthesised form, with super, interfaces, fields and
 * methods, modifiers, thrown exceptions and constant values.
 */
package com.belbelio.ott.debugger;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The ROM classes dumped in the printers' form. */
public class ROMInfoTest {

    @Test
    public void dumpsPublicAPIClassesWithFieldsAndMethods() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ROMInfo.dumpROM(out);
        String dump = out.toString("UTF-8");
        // Indentation and line breaks are part of the match, so the printer's layout must stay as
        // it is.
        assertTrue(dump.contains("(abstract-class \"javax.microedition.midlet.MIDlet\"\n    (super \"java.lang.Object\")\n    (interfaces )\n    (fields )\n    (methods \n"
                + "           (\"<init>\" \"()V\" (protected) (exceptions ))"));
        assertTrue(dump.contains("(\"startApp\" \"()V\" (abstract protected) (exceptions \"javax.microedition.midlet.MIDletStateChangeException\"))"));
        assertTrue(dump.contains("\"javax.microedition.sensor.SensorManager\""));
        assertTrue(dump.contains("(interface \"org.w3c.dom.Node\""));
        assertTrue(dump.contains("(\"ELEMENT_NODE\" \"S\" (final public static) (val 1))"));
    }
}
