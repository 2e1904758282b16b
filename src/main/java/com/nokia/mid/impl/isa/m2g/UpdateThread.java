package com.nokia.mid.impl.isa.m2g;

/**
 * A thread that takes RunnableJobs from a queue and runs them.
 * Taking jobs from the queue can be paused and resumed with
 * <code>play</code>.
 * 
 * <p> To use this class: 
 * <br><li> create the update thread
 * <br><li> start it
 * <br> <li> wait for it to enter the ready state (wait and notify)
 * 
 * <p> It will now wait for RunnableJobs to show up in the queue.
 * Interrupting the thread ends it.
 */

class UpdateThread extends Thread {

    private boolean pause = false;
    
    /**
     * Reads and writes of pause happen only under the queue lock, as does the wait in run.
     */
    void play(boolean pause) {
    	synchronized (queue) {
            this.pause = pause;
            // Wakes the thread only when unpausing; pausing takes effect at its next check of the
            // queue.
            if(!pause) queue.notify();
		}
    }
    
    
    /**
     * Adds a new RunnableJob to the queue and wakes the thread
     * unless it is paused.
     */
    void addRunnableJob( RunnableJob job) {
        synchronized (queue) {
            queue.push(job);
            if(!pause){
            	// notify wakes at most one waiter; only this update thread waits on the queue.
            	queue.notify();
            }
        }
    }

    /**
     * Since the queue lock is held, a job from the queue, run outside the lock, may still be
     * running alongside this one.
     */
    void runJobAndWait(RunnableJob job) throws InterruptedException {
        synchronized (queue) {
        	// runs the job in the caller's thread while holding the queue lock
        	if(job != null)job.run();
    
        }
    }
    
    /**
     * Notifies anyone waiting on this thread that it is ready, then
     * runs queued jobs until interrupted.
     */
    public void run() {
        RunnableJob job = null;

    	// make sure we're ready when we return.  
        synchronized( this ) {
            // Wakes the starter waiting on this thread object, so it knows the loop is about to
            // start.
            notify();
	}

        try {
            while(true) {
                // Wait for a RunnableJob to become available.
                synchronized (queue) {
                    job = null;
                	// If the thread is not paused, we are ready to take the next item from the queue
                    if(!pause){
                    	// An empty queue gives null here, and the thread then waits like it does
                    	// while paused.
                    	job = (RunnableJob)queue.pop();
                    }
                    if(job == null){
                        try {
                    	   queue.wait();
                    	} catch (InterruptedException x) {
                    		// Interruption while waiting is the only way the loop ends.
                    		break;
                    	}
                        continue;
                    }
                }
                // Run outside the lock so callers can add jobs while it runs.
                job.run();
            }
        } catch (InterruptedException x) {}
    }
    
    
    private Queue queue = new Queue();
}
