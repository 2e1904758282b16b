/*
 * Stopped state: queued and blocking runnables are refused with IllegalStateException. play
 * creates a new timer, switches to the playing state and unpauses the update thread. Stopping
 * again is not overridden, so it throws.
 */
package com.nokia.mid.impl.isa.m2g;

/**
 * <code>StateStopped</code>
 * Stopped state of the SVG animator.
 */

class StateStopped extends State {
  private static State instance = null;

  /**
   * Overridden so that no job runs while stopped, even in the caller's thread.
   */
  void invokeAndWait(Runnable runnable, UpdateThread updateThread,
	  				final IBFSVGCanvas canvas) 
  throws IllegalStateException, InterruptedException{
    throw new IllegalStateException();
  }

  void invokeLater(Runnable runnable, UpdateThread updateThread,
		  		  final IBFSVGCanvas canvas) 
  throws IllegalStateException{
    throw new IllegalStateException();
  }

  static State getInstance() {
    if (instance == null) instance = new StateStopped();
    return instance;
  }

  void play(CBFSVGAnimator animator)
  {
    // Transitions
    // -> Play (new timer)
    animator.newTimer();
    animator.m_state = StatePlay.getInstance();
    animator.getUpdateThread().play(false);
  }

}
