/*
 * Paused state: play resumes the update thread's queue, and stop kills the timer first. run and
 * refresh only repaint, leaving animation time where it is.
 */
package com.nokia.mid.impl.isa.m2g;

/**
 * <code>StatePaused</code>
 * Paused state of the SVG animator.
 */

class StatePaused extends State {
  private static State instance = null;

  /**
   * Created lazily on the first call and reused after that.
   */
  static State getInstance() {
    if (instance == null) instance = new StatePaused();
    return instance;
  }

  void play(CBFSVGAnimator animator)
  {
    // Transitions
    // -> Play (resume)
    animator.m_state = StatePlay.getInstance();
    animator.getUpdateThread().play(false);
  }

  void stop(CBFSVGAnimator animator)
  {
    // Transitions
    // -> Stopped (kill timer)
    animator.killTimer();
    animator.m_state = StateStopped.getInstance();
    // Unpauses the update thread so that it can take queued jobs again after leaving the paused
    // state.
    animator.getUpdateThread().play(false);
  }

  void refresh(IBFSVGCanvas canvas) 
  {
    canvas.repaintCanvas();
  }

  void run(IBFSVGCanvas canvas, float incrementTime)
  {
    canvas.repaintCanvas();
  }
}
