/*
 * Queue node wrapping a runnable: run executes it, discarding any Throwable it throws, then calls
 * the unlock hook that subclasses override, and reports completion to the handler.
 */
package com.nokia.mid.impl.isa.m2g;

class RunnableJob extends Queue.Node {
    
    RunnableJob() {
    }
    
    RunnableJob(final Runnable runnable, final UpdateHandler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }
    
    void run() throws InterruptedException {
        try {
            runnable.run();
        } catch (Throwable t) {
        }
        unlock();
        handler.jobdone();
    }
    
    void unlock() throws InterruptedException {
    }
    
    protected Runnable runnable;
    protected UpdateHandler handler;
}
