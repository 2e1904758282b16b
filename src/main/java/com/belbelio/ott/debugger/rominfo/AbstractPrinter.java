/*
 * Gives printer subclasses a shared output stream and a helper that turns a class-file access-flag
 * bit mask into space-separated modifier words. Subclasses write their own output to ps and call
 * decodeAccessFlags when printing flags.
 */
package com.belbelio.ott.debugger.rominfo;

import java.util.Vector;

/*
 * Base class for printers writing to a BufferedPrintStream, with
 * helper functions that many/all printers use.
 */
public abstract class AbstractPrinter {

    protected BufferedPrintStream ps;

    /**
     * Scratch list reused by every decodeAccessFlags call; it is emptied at the start of each call
     * so names from an earlier call never carry into the next.
     */
    private Vector flagNames = new Vector();

    public AbstractPrinter(BufferedPrintStream ps) {
        this.ps = ps;
    }

    // Turns class file access flags into a space-separated list of modifier names
    protected String decodeAccessFlags(int flags) {
        flagNames.removeAllElements();
        // Names are tested in alphabetical order, not bit order, so flags 0x19 (public, static,
        // final) yield "final public static".
        if ((flags & 0x400) != 0) {
            flagNames.addElement("abstract");
        }
        if ((flags & 0x10) != 0) {
            flagNames.addElement("final");
        }
        if ((flags & 2) != 0) {
            flagNames.addElement("private");
        }
        if ((flags & 4) != 0) {
            flagNames.addElement("protected");
        }
        if ((flags & 1) != 0) {
            flagNames.addElement("public");
        }
        if ((flags & 8) != 0) {
            flagNames.addElement("static");
        }
        if ((flags & 0x20) != 0) {
            flagNames.addElement("synchronized");
        }
        if ((flags & 0x80) != 0) {
            flagNames.addElement("transient");
        }
        if ((flags & 0x40) != 0) {
            flagNames.addElement("volatile");
        }
        if ((flags & 0x800) != 0) {
            flagNames.addElement("strict");
        }

        // No matching bits gives an empty string, so callers that wrap the result in parentheses
        // print "()".
        if (flagNames.size() == 0) {
            return "";
        }

        if (flagNames.size() == 1) {
            return (String) flagNames.elementAt(0);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(flagNames.elementAt(0));
        for (int i = 1; i < flagNames.size(); i++) {
            sb.append(' ').append(flagNames.elementAt(i));
        }

        return sb.toString();
    }    
}
