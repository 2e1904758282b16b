package com.nokia.mid.impl.isa.m2g;

/**
 * Callback notified when a RunnableJob has finished.
 */

interface UpdateHandler {
    
        /**
         * Called when the job has been run.
         */
        void jobdone();    
    
}
