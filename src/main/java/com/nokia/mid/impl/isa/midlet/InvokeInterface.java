package com.nokia.mid.impl.isa.midlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * 
 * The interface for to be able to invoke new applications on a particular OS
 */
public interface InvokeInterface {

    /**
     * Returns true if the request was handled; throws ConnectionNotFoundException when the handle
     * cannot be served.
     */
    public boolean invoke(String handle, MIDlet midlet) throws ConnectionNotFoundException;
}
