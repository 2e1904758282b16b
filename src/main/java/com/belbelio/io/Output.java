/*
 * Abstract chainable text sink: every method returns an Output so calls can be strung together,
 * and put(Dumpable) hands this stream to the object's own dump method and returns whatever dump
 * returns.
 */
package com.belbelio.io;

/**************************************************************************
 * Output stream interface
 */
public abstract class Output {
    public abstract Output putln();

    public abstract Output put(String text);

    public abstract Output put(int value);

    public abstract Output hex(int value);

    public abstract Output put(long value);

    public abstract Output hex(long value);

    public Output put(Dumpable d) {
        return d.dump(this);
    }

    public abstract Output flush();
}
