package com.nokia.mid.impl.isa.util;

/**
 * KNI offers no shutdown hooks, so the hook given is dropped and never run.
 */
public class CBFKNIRuntime implements IBFRuntime {
    
    public void addShutdownHook(final Thread hook) {
        /* not supported in KNI */
    }

}
