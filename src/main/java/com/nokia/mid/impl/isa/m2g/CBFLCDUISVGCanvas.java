package com.nokia.mid.impl.isa.m2g;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

/**
 * Implementation for LCDUI Canvas backend.
 *
 */
public class CBFLCDUISVGCanvas extends Canvas implements IBFSVGCanvas {

    /**
     * CBFLCDUISVGCanvas constructor
     */
    CBFLCDUISVGCanvas(final CBFGraphicsEngine graphicsEngine, 
                      final ScalableGraphics scalableGraphics,
                      final SVGImage svgImage) {

        // Registers this canvas with the engine as soon as it is built, so the engine must not be
        // null.
        m_scalableGraphics = scalableGraphics;
        m_svgImage = svgImage;
        m_graphicsEngine = graphicsEngine;
        m_graphicsEngine.addEventListener(this);
    }
    
    /** 
     * Inherited from IBFSVGCanvas. Requests a paint method to be 
     * called as soon as conditions permit. This method should be thread safe.
     */     
    public void repaintCanvas() {
        // Repaints are skipped while hidden; showNotify clears the flag.
        if (!m_hidden) {
            repaint();
        }
    }

    /**
     * Inherited from IBFSVGCanvas.
     * Triggers a repaint of the canvas.
     */
    public void onUserEvent() {
        repaint();
    }

    /**
     * Gets the redrawStatus from the Graphics Engine and starts waiting for
     * the next redraw.
     */
    private void scheduleNextRedraw() {
        // A status of -1 means no redraw is scheduled; otherwise it is a delay in milliseconds,
        // e.g. 40 gives now + 40.
        int redrawStatus = m_graphicsEngine.getRedrawStatus();
        if (redrawStatus == CBFGraphicsEngine.REDRAW_STATUS_IDLE) {
            m_nextRedraw = -1;
        } else {
            m_nextRedraw = System.currentTimeMillis() + redrawStatus;
        }
    }

    /**
     * Inherited from IBFSVGCanvas.
     * Passes time increments to SVGImage
     */
    public void incrementTime(float time) {
        m_svgImage.incrementTime(time);
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    public void paint(final Graphics g) {
        update(g);
    }

    /* 
     * Clears the canvas to white and renders the SVG image onto it
     */
    public void update(final Graphics g) {
        // The image is painted over a white fill; releaseTarget runs in finally so the Graphics is
        // unbound even if rendering throws.
        if (!m_hidden) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());

            m_scalableGraphics.bindTarget(g);
            try {
                m_scalableGraphics.render(0, 0, m_svgImage);
            } finally {
                m_scalableGraphics.releaseTarget();
            }
        }
    }
    
    /*
     * Inherited from IBFSVGCanvas base class
     */
    public void setSVGEventListener(final SVGEventListener listener) {
        m_svgEventListener = listener;
    }
    
    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void showNotify() {
        m_hidden = false;
        if (m_svgEventListener != null) {
            m_svgEventListener.showNotify();
        }
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void hideNotify() {
        m_hidden = true;
        if (m_svgEventListener != null) {
            m_svgEventListener.hideNotify();
        }
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void keyPressed(final int keyCode) {
        if (m_svgEventListener != null) {
            m_svgEventListener.keyPressed(keyCode);
        }
        // A key press always forces a repaint so the result of the key shows at once.
        onUserEvent();
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void keyReleased(final int keyCode) {
        if (m_svgEventListener != null) {
            m_svgEventListener.keyReleased(keyCode);
        }
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void pointerPressed(final int x, final int y) {
        if (m_svgEventListener != null) {
            m_svgEventListener.pointerPressed(x, y);
        }
        // Every pointer press is sent to the image as a click, whether or not a listener is set.
        m_svgImage.dispatchMouseEvent("click", x, y);
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void pointerReleased(final int x, final int y) {
        if (m_svgEventListener != null) {
            m_svgEventListener.pointerReleased(x, y);
        }
    }

    /* 
     * Inherited from javax.microedition.lcdui.Canvas base class
     */
    protected void sizeChanged(final int w, final int h) {
        if (m_svgEventListener != null) {
            m_svgEventListener.sizeChanged(w, h);
        }
    }

    private ScalableGraphics        m_scalableGraphics;
    private SVGImage                m_svgImage;
    /**
     * Starts false, so the canvas paints until hideNotify is called.
     */
    private boolean                 m_hidden;
    private SVGEventListener        m_svgEventListener;    
    private long m_nextRedraw = System.currentTimeMillis();
    private long m_lastUpdate = m_nextRedraw;
    private CBFGraphicsEngine m_graphicsEngine;
}
