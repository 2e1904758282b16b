/*
 * Base class for the animator's playback states, each held as a single shared instance in the
 * animator's m_state field. play, pause and stop throw IllegalStateException unless a subclass
 * allows that transition, while run and refresh do nothing. invokeAndWait and invokeLater pass the
 * runnable to the update thread in a job whose handler repaints the canvas when done.
 */
package com.nokia.mid.impl.isa.m2g;

abstract class  State {

  void invokeAndWait(Runnable runnable, UpdateThread updateThread,
		  			 final IBFSVGCanvas canvas) 
  				throws InterruptedException{

	RunnableJob j =
	new RunnableJob(runnable, new UpdateHandler() {
	    public void jobdone() {
		canvas.repaintCanvas();
	    }
	});

	// The job runs in the calling thread while it holds the queue lock, so this returns only after
	// the runnable has finished.
	updateThread.runJobAndWait(j);
  }

  void invokeLater(Runnable runnable, UpdateThread updateThread,
		  		  final IBFSVGCanvas canvas) {

	RunnableJob j =
	new RunnableJob(runnable, new UpdateHandler() {
	    public void jobdone() {
		canvas.repaintCanvas();
	    }
	});

	// The job is queued and runs later on the update thread, only while that thread is not paused.
	updateThread.addRunnableJob(j);
  }

  void play(CBFSVGAnimator animator)
  throws IllegalStateException{
    throw new IllegalStateException();
  }

  void pause(CBFSVGAnimator animator)
  throws IllegalStateException{
    throw new IllegalStateException();
  }

  void stop(CBFSVGAnimator animator)
  throws IllegalStateException{
    throw new IllegalStateException();
  }

  /**
   * Does nothing by default, so a run tick in a state that does not override it has no effect.
   */
  void run(IBFSVGCanvas canvas, float incrementTime)
  throws IllegalStateException{
  }

  void refresh(IBFSVGCanvas canvas) 
  throws IllegalStateException{
  }
}
