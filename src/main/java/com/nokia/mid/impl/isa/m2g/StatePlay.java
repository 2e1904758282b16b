/*
 * Playing state: each run tick moves animation time forward and repaints. pause switches to the
 * paused state and holds back the update thread's queue, and stop kills the timer.
 */
package com.nokia.mid.impl.isa.m2g;

/**
 * <code>StatePlay</code>
 * Playing state of the SVG animator.
 */

class StatePlay extends State {

  private static State instance = null;

  static State getInstance() {
    if (instance == null) instance = new StatePlay();
    return instance;
  }

  void pause(CBFSVGAnimator animator)
  {

    // Transitions
    // -> Paused
    animator.m_state = StatePaused.getInstance();
    // Passing true makes the update thread stop taking jobs, which stay queued until play(false)
    // is called.
    animator.getUpdateThread().play(true);
  }

  void stop(CBFSVGAnimator animator)
  {
    // Transitions
    // -> Stopped (kill timer)
    animator.killTimer();
    animator.m_state = StateStopped.getInstance();
  }

  /**
   * Unlike the paused state, this first moves time forward by incrementTime, then repaints.
   */
  void run(IBFSVGCanvas canvas, float incrementTime) {
    canvas.incrementTime(incrementTime);
    canvas.repaintCanvas();
  }
}
