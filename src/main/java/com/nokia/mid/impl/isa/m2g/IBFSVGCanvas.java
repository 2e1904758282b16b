/*
 * Contract between the animator and its drawing surface: repaint requests, time advancement,
 * listener registration and user-event notification.
 */
package com.nokia.mid.impl.isa.m2g;

import javax.microedition.m2g.SVGEventListener;

public interface IBFSVGCanvas {
    
    /**
     * Accepted values for componentBaseClass; the canvas factory builds a canvas only for the
     * LCDUI Canvas value or null.
     */
    String COMPONENT_BASE_CLASS_LCDUI = "javax.microedition.lcdui.Canvas";
    String COMPONENT_BASE_CLASS_LCDUI_CUSTOM_ITEM = "javax.microedition.lcdui.CustomItem";
    String COMPONENT_BASE_CLASS_AWT = "java.awt.Component";
    String COMPONENT_BASE_CLASS_SWING = "javax.swing.JComponent";
    boolean ENABLE_REDRAW_OPTIMIZATION = false;
    
    public void repaintCanvas();
    
    public void incrementTime(final float timeIncrement);
        
    public void setSVGEventListener(SVGEventListener listener);
    
    public void onUserEvent();
    
}
