/*
 * Static factory for the backend objects the SVG code uses: a KNI library loader and runtime, an
 * event support bound to a graphics engine, and an SVG canvas whose creation it hands to
 * CBFMIDPSVGCanvasFactory.
 */
package com.nokia.mid.impl.isa.m2g;

import com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import com.nokia.mid.impl.isa.util.CBFKNILibraryLoader;
import com.nokia.mid.impl.isa.util.CBFKNIRuntime;
import com.nokia.mid.impl.isa.util.CBFLocalEventSupport;
import com.nokia.mid.impl.isa.util.IBFEventSupport;
import com.nokia.mid.impl.isa.util.IBFLibraryLoader;
import com.nokia.mid.impl.isa.util.IBFRuntime;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

public final class CBFClassFactory {

    public static IBFLibraryLoader createLibraryLoader() {
        return new CBFKNILibraryLoader();
    }    

    /**
     * Despite the get prefix, each call returns a new CBFKNIRuntime rather than a shared one.
     */
    public static IBFRuntime getRuntime() {
        return new CBFKNIRuntime();
    }

    public static IBFEventSupport createEventSupport(CBFGraphicsEngine graphicsEngine) {
        return new CBFLocalEventSupport(graphicsEngine);
    }

    /**
     * Arguments pass through unchanged; the canvas factory picks the canvas from
     * componentBaseClass and throws IllegalArgumentException for unsupported names.
     */
    public static IBFSVGCanvas createSVGCanvas(CBFGraphicsEngine graphicsEngine,
                                               String componentBaseClass,
                                               ScalableGraphics scalableGraphics,
                                               SVGImage svgImage) {
        return CBFMIDPSVGCanvasFactory
                .createSVGCanvas(graphicsEngine, componentBaseClass,
                scalableGraphics, svgImage);
    }
}
