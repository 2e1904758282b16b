/*
 * SVGAnimator implementation that drives an SVGImage on a canvas chosen by component base class.
 * Playback commands and runnable submissions are delegated to the current State object, which
 * starts as stopped and is swapped through changeState; the state receives the canvas and, for
 * runnables, an update thread created on first use. A java.util.Timer fires an AnimatorTimer at a
 * fixed rate derived from the time increment, and each tick asks the current state to advance the
 * canvas. The animator also registers itself with the graphics engine as a DOM update listener.
 */
package com.nokia.mid.impl.isa.m2g;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.m2g.SVGAnimator;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

public class CBFSVGAnimator extends SVGAnimator {

    /**
     * Construct an SVGAnimator from an SVGImage.
     *
     * @param svgImage The SVG image renderer.
     */
    public CBFSVGAnimator(final CBFGraphicsEngine graphicsEngine,
                          final SVGImage svgImage,
                          final String componentBaseClass) {
        // The canvas gets its own fresh ScalableGraphics instance; an unsupported
        // componentBaseClass makes construction throw IllegalArgumentException.
        m_canvas = CBFClassFactory.createSVGCanvas(graphicsEngine,
                                                   componentBaseClass,
                                                   ScalableGraphics.createInstance(),
                                                   svgImage);
        m_state = StateStopped.getInstance();
        m_graphicsEngine = graphicsEngine;
        m_graphicsEngine.addDOMUpdateListener(this);
    }
    
    public void invokeAndWait(final Runnable runnable) throws InterruptedException {
        if (runnable == null) {
            throw new NullPointerException();
        }
        // How the runnable is handled depends on the current state object; getUpdateThread starts
        // the update thread on the first submission.
        m_state.invokeAndWait(runnable, getUpdateThread(), m_canvas);
    }
    
    public void invokeLater(final Runnable runnable) {        
        if (runnable == null) {
            throw new NullPointerException();
        }
        m_state.invokeLater(runnable, getUpdateThread(), m_canvas);
    }
    
    public void play() {
        m_state.play(this);
    }
    
    public void pause() {
        m_state.pause(this);
        // Thread.yield gives other threads a chance to run after the state change.
        Thread.yield();
    }
    
    public void stop() {
        m_state.stop(this);
        Thread.yield();
    }
    
    public Object getTargetComponent() {
        return m_canvas;
    }
    
    public float getTimeIncrement() {
        return m_timeIncrement;
    }
    
    public void setSVGEventListener(final SVGEventListener listener) {
        m_canvas.setSVGEventListener(listener);
    }
    
    public void setTimeIncrement(final float timeIncrement) {
        if (timeIncrement <= 0.0f) {
            throw new IllegalArgumentException("Negative time");
        }
        // A changed increment replaces the timer so the new period takes effect; an unchanged
        // value keeps the running timer.
        if (m_timeIncrement != timeIncrement) { 
          m_timeIncrement = timeIncrement;          
          newTimer();
        }
    }
    
    public void triggerRefresh() {
        m_state.refresh(m_canvas);
    }
    
    /**
     * Cancels any existing timer and starts a new one whose first tick comes after 100 ms.
     */
    protected synchronized void newTimer() {
      if (m_timer != null) {
        killTimer();
      }
      // Seconds converted to milliseconds, e.g. 0.1 gives 100 ms; a value below 0.001 ticks every
      // millisecond, as the Timer takes no period of 0.
      final int period = Math.max(1, (int)(m_timeIncrement * 1000.0f));      
      m_timer = new Timer();
      try {
        m_timer.scheduleAtFixedRate(new AnimatorTimer(this), 100, period);
      } catch (IllegalArgumentException ex) {
      }
    }
    
    protected void killTimer() {
       if (m_timer != null) {
          m_timer.cancel();
          m_timer = null;
       }        
    }
    
    protected void changeState(final State state) {
        m_state = state;
    }
    
    /**
     * The timer task that sends timer events to the animator
     */
    private static class AnimatorTimer extends TimerTask {
      
      /**
       * Holds the animator only weakly, so the timer thread does not keep an otherwise unreachable
       * animator alive; once it is collected the task cancels itself on its next tick.
       */
      public AnimatorTimer(final CBFSVGAnimator animator) {
        this.animatorRef = new WeakReference(animator);
      }
      
      public void run() {
        CBFSVGAnimator animator = (CBFSVGAnimator)animatorRef.get();
        if (animator == null) {
          cancel();
        } else {
          // The state and increment are read afresh at every tick rather than captured when the
          // task was created.
          animator.m_state.run(animator.m_canvas, animator.m_timeIncrement);
        }
      }
      
      private WeakReference animatorRef;
    }

    /**
     * Returns the UpdateThread, lazily creating and starting it if necessary
     *
     */
    synchronized UpdateThread getUpdateThread() {
        // Synchronized, so concurrent first calls start one thread only.
        if (m_updateThread == null) {
            m_updateThread = new UpdateThread();
            m_updateThread.start();
        }
        return m_updateThread;
    }    

    /**
     * Seconds per timer tick; the default 0.1 s gives a 100 ms period.
     */
    private float m_timeIncrement = 0.1f;
    private UpdateThread m_updateThread;
    /**
     * Receives every playback and runnable call; changeState replaces it.
     */
    protected State m_state;
    private Timer m_timer;
    private IBFSVGCanvas m_canvas;
    private CBFGraphicsEngine m_graphicsEngine;
}
