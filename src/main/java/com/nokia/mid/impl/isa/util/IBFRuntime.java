/*
 * Declares one operation that registers a thread as a shutdown hook.
 */
package com.nokia.mid.impl.isa.util;

public interface IBFRuntime {

    public void addShutdownHook(Thread thread);
}
