/*
 * Job with a handshake: a caller blocks in lock until the job, after running, calls unlock, which
 * first waits for lock to have set the flag.
 */
package com.nokia.mid.impl.isa.m2g;

class LockableRunnableJob extends RunnableJob {
    LockableRunnableJob(final Runnable runnable, final UpdateHandler handler) {
        super(runnable, handler);
    }
    
    synchronized void lock() throws InterruptedException {
        locked = true;
        notify();
        wait();
    }
    
    synchronized void unlock() throws InterruptedException {
        while (!locked) {
            wait();
        }
        notify();
    }
    
    boolean locked;
}
