package com.belbelio.ott.debugger.rominfo;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/*
 * Buffered print stream the ROM printers write to; print(char), print(String),
 * println() and close() come from PrintStream, none of them throws.
 */
public class BufferedPrintStream extends PrintStream {

    public BufferedPrintStream(OutputStream os) {
        // Output reaches os only when the buffer fills, or on flush or close.
        super(new BufferedOutputStream(os));
    }

    // Prints the string in double quotes
    public void printString(String s) {
        // s is written as it is, with quotes inside left unescaped; null prints as "null" between
        // the quotes.
        print('"');
        print(s);
        print('"');
    }

    public void printBoolean(boolean b) {
        print(b);
    }

    public void printInt(int i) {
        print(i);
    }

    public void printFloat(float f) {
        print(f);
    }

    public void printLong(long l) {
        print(l);
    }

    public void printDouble(double d) {
        print(d);
    }
}
