/*
 * Chooses the canvas implementation for a requested component base class; only the LCDUI Canvas
 * backend is built here.
 */
package com.nokia.mid.impl.isa.m2g;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

/**
 * Makes a IBFSVGCanvas according to the parameters
 */
public class CBFMIDPSVGCanvasFactory 
{    
  /**
   * Creates the canvas matching the given component base class
   */
  public static IBFSVGCanvas createSVGCanvas(final CBFGraphicsEngine graphicsEngine,
                                             final String componentBaseClass, 
                                             final ScalableGraphics scalableGraphics,
                                             final SVGImage svgImage)
  {
    IBFSVGCanvas svgCanvas = null;
    
    try {
      // A null class name counts as the LCDUI Canvas default; every other name, including the
      // other constants in IBFSVGCanvas, is rejected.
      if (componentBaseClass == null ||
          IBFSVGCanvas.COMPONENT_BASE_CLASS_LCDUI.equals(componentBaseClass)) {
        svgCanvas = new CBFLCDUISVGCanvas(graphicsEngine, scalableGraphics, svgImage);
      } else {
        // The component class is not supported
        throw new IllegalArgumentException("Unsupported component " + componentBaseClass);
      }
    } catch (NoClassDefFoundError ncdfe) {
      // If the LCDUI classes cannot be loaded, the failure is reported like an unsupported name,
      // so callers only ever see IllegalArgumentException.
      throw new IllegalArgumentException("Unsupported component " + componentBaseClass);
    }
    
    return svgCanvas;
    
  }
}
