package com.nokia.mid.impl.isa.peers;

/**
 * Immediately after an object is constructed it should register itself
 * into the garbage collector so that the garbage collector can free the
 * resources.
 */
public interface IBFDisposeCallback {

    /*
     * The garbage collector decides when to call it
     */
    public void dispose();
}
