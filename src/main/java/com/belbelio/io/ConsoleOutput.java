/*
 * Implements Output with methods that write nothing: each returns this so chained calls still
 * work, so anything sent to it, including by default Config's WARN, TRACE and DEBUG channels, is
 * discarded.
 */
package com.belbelio.io;

/**************************************************************************
 * Console class
 */
public class ConsoleOutput extends Output {
    public void close() {
    }

    public Output flush() {
        return this;
    }

    public Output hex(int value) {
        return this;
    }

    public Output hex(long value) {
        return this;
    }

    public Output put(String text) {
        return this;
    }

    public Output put(int value) {
        return this;
    }

    public Output put(long value) {
        return this;
    }

    public Output putln() {
        return this;
    }
}
