package javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

/**
 * Graphics related functionality.
 *
 */
public class ScalableGraphics {

    /**
     * Constant that represents the low level of rendering quality.
     */
    public static final int RENDERING_QUALITY_LOW = 1;

    /**
     * Constant that represents the high level of rendering quality.
     */
    public static final int RENDERING_QUALITY_HIGH = 2;

    /**
     * Loading the library here lets a graphics object be created and bound before any image
     * exists.
     */
    ScalableGraphics() {
        // Ensure that the SVG core library is loaded before its used
        SVGImage.loadNativeLibrary();
    }

    /**
     * Factory method that creates instances of ScalableGraphics.
     */
    public static ScalableGraphics createInstance() {
        return new ScalableGraphics();
    }

    /**
     * Sets the image rendering quality.
     *
     * @param quality RENDERING_QUALITY_LOW or RENDERING_QUALITY_HIGH.
     * @throws IllegalArgumentException if invalid argument
     */
    public void setRenderingQuality(final int quality) {
        // Any value other than the two constants is rejected, and the previous quality is kept.
        if ((quality == RENDERING_QUALITY_LOW) || (quality == RENDERING_QUALITY_HIGH)) {
            m_renderingQuality = quality;
        } else {
            throw new IllegalArgumentException("Unsupported render quality");
        }
    }

    /**
     * Sets the transparency level applied during rendering
     *
     * @param transparency Value between [0, 1] defining a transparency from completely transparent to completely
     *                     opaque
     * @throws IllegalArgumentException if Value is not in the range of [0,1]
     */
    public void setTransparency(final float transparency) {
        // Both ends are inclusive; NaN passes this test because every comparison with NaN is
        // false.
        if (transparency < 0 || transparency > 1) {
            throw new IllegalArgumentException("Alpha value must be between 0.0 and 1.0");
        }

        m_transparency = transparency;
    }

    /**
     * Binds a target to the scalable graphics
     *
     * @param target Graphics object to bind
     * @throws IllegalStateException if target already bound
     * @throws NullPointerException if target is null
     * @throws IllegalArgumentException if target is not a Graphics object
     */
    public void bindTarget(final Object target) {
        // A target must be released before another can be bound, even if it is the same object.
        if (m_boundTarget != null) {
            throw new IllegalStateException();
        }

        if (target == null) {
            throw new NullPointerException();
        }

        if (target instanceof Graphics) {
            bindTarget((Graphics) target);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Binds Graphics target. This method is called from the bindTarget method.
     *
     * @param target Graphics target
     */
    private void bindTarget(final Graphics target) {
        m_boundTarget = target;
        // The native handle returned here must be handed back to releaseRenderingTarget along with
        // the same Graphics.
        m_renderTarget = bindRenderingTarget(m_boundTarget);
    }

    /**
     * Renders ScalableImage.
     *
     * The <code>render</code> method is thread safe, but ScalableImage data change that
     * has to occur between the calls is responsibility of the caller.
     *
     * @param aX X position of the origin of the added image in the target coordinate space
     * @param aY Y position of the origin of the added image in the target coordinate space
     * @param aImage Image that has to be added into the target
     * @throws IllegalStateException if boundTarget is null
     * @throws IllegalStateException if ScalableImage is not type of SVGImage
     */
    public void render(final int aX, final int aY, final ScalableImage aImage) {
        if (aImage == null) {
            throw new NullPointerException();
        }
        //Early break if no rendering has to be done
        if (m_transparency == 0.0f) {
            return;
        }
        SVGImage current = null;
        try {
            current = (SVGImage) aImage;
        } catch (final ClassCastException ex) {
            throw new IllegalStateException("Expected SVGImage instance");
        }
        //Lock for other SVGImage methods
        synchronized (SVG_LOCK) {
            // Images with a zero viewport dimension are skipped even when no target is bound, so
            // no IllegalStateException is thrown for them.
            if ((current.getViewportWidth() > 0) && (current.getViewportHeight() > 0)) {
                if (m_boundTarget != null) {
                    final Graphics target = m_boundTarget;
                    final int width = aImage.getViewportWidth();
                    final int height = aImage.getViewportHeight();
                    //Clipping
                    int x1, y1, x2, y2;
                    // The clip and the image position are converted to absolute coordinates by
                    // adding the translation, then intersected: a clip of 0 to 50 and an image at
                    // 30 of width 40 give 30 to 50.
                    final int x = aX + target.getTranslateX();
                    final int y = aY + target.getTranslateY();
                    x1 = target.getClipX() + target.getTranslateX();
                    y1 = target.getClipY() + target.getTranslateY();
                    x2 = x1 + target.getClipWidth();
                    y2 = y1 + target.getClipHeight();
                    x1 = Math.max(x, x1);
                    y1 = Math.max(y, y1);
                    x2 = Math.min(x + width, x2);
                    y2 = Math.min(y + height, y2);
                    //If image is outside of clip, no rendering is needed
                    if ((x1 < x2) && (y1 < y2)) {
                        ((SVGImage)aImage).render(
                            m_boundTarget,
                            m_transparency,
                            x, y,
                            x1, y1,
                            x2, y2,
                            m_renderingQuality);
                    }
                } else {
                    // Rendering a visible image without a bound target is an error.
                    throw new IllegalStateException();
                }
            }
        }
    }

    /**
     * Releases the target.
     *
     * @throws IllegalStateException if boundTarget is null
     */
    public void releaseTarget() {
        // Both fields are reset so a later bindTarget succeeds; releasing twice throws.
        if (m_boundTarget != null) {
            releaseRenderingTarget(m_boundTarget, m_renderTarget);
            m_renderTarget = 0;
            m_boundTarget = null;
            return;
        }

        throw new IllegalStateException();
    }

    /**
     * Binds Graphics target. This method is called from the bindTarget method.
     *
     * @param target Graphics object to bind
     * @return Pointer to the bound rendering task
     */
    private native int bindRenderingTarget(final Graphics target);

    /**
     * Releases the target from rendering. This method is called from the releaseTarget method.
     *
     * @param target Graphics target
     * @param pTask Pointer to the bound rendering task
     */
    private native void releaseRenderingTarget(final Graphics target, final int pTask);

    /**
     * Lock that is used for ScalableGraphics and SVGImage methods
     */
    static final Object SVG_LOCK = new Object();

    /**
     * Transparency
     */
    private float m_transparency = 1.0f;

    /**
     * Rendering quality.
     */
    private int m_renderingQuality = RENDERING_QUALITY_HIGH;

    /**
     * Target for rendering.
     */
    private javax.microedition.lcdui.Graphics m_boundTarget;

    /**
     * Native handle of the bound rendering target.
     */
    private int m_renderTarget;
}
