/*
 * Abstract player of an SVGImage, built only through its factory methods. Both factory methods end
 * in the handset's CBFSVGAnimator, which is given the image and the image's graphics engine.
 * Subclasses supply play, pause, stop, the time step, the event listener and the two ways of
 * running code on the animator's side.
 */
package javax.microedition.m2g;

import com.nokia.mid.impl.isa.m2g.CBFSVGAnimator;

/**
 * Plays an SVGImage on a component of the given base class.
 */
public abstract class SVGAnimator {

    /**
     * Protected, so only subclasses are created; applications go through createAnimator.
     */
    protected SVGAnimator() {
    }

    public static SVGAnimator createAnimator(SVGImage svgImage) {
        return createAnimator(svgImage, null);
    }

    /**
     * A null base class is the lcdui Canvas.
     */
    public static SVGAnimator createAnimator(SVGImage svgImage, String componentBaseClass) {
        // The image must not be null, since its graphics engine is read before the animator is
        // built.
        return new CBFSVGAnimator(svgImage.getGraphicsEngine(), svgImage, componentBaseClass);
    }

    public abstract void setSVGEventListener(SVGEventListener svgEventListener);

    public abstract void setTimeIncrement(float timeIncrement);

    public abstract float getTimeIncrement();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract Object getTargetComponent();

    public abstract void invokeAndWait(Runnable runnable) throws InterruptedException;

    public abstract void invokeLater(Runnable runnable);
}
