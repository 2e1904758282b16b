package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base class of images that can be rendered with ScalableGraphics.
 */
public abstract class ScalableImage {

    /**
     * Prevent instantiation
     */

    protected ScalableImage() {}

    /**
     * Creates a ScalableImage by reading the image data from a stream.
     * 
     * @param stream InputStream of image data
     * @param resourceHandler ExternalResourceHandler to load external resources with.
     * @return ScalableImage
     * @throws IOException when image creation fails.
     */
    public static ScalableImage createImage(
            final InputStream stream,
            final ExternalResourceHandler resourceHandler)
                                                         throws IOException {
        // The stream is read by the image constructor but never closed here; closing it remains
        // the caller's job.
        return doCreateImage(stream, resourceHandler);
    }

    /**
     * Creates a ScalableImage by reading the image from a specified URL string.
     *
     * @param url url identifying the resource that has to be read to form image.
     * @param resourceHandler ExternalResourceHandler to load external resources with.
     * @return ScalableImage
     * @throws IOException if the url cannot be reached, the HTTP site returns an error, or
     *             if the data at the url cannot be decoded.
     */
    public static ScalableImage createImage(
            final String url,
            final ExternalResourceHandler resourceHandler)
                                                      throws IOException {
        return doCreateImage(url, resourceHandler);
    }

    /**
     * Handles the creation of ScalableImages from the <code>createImage</code> methods.
     * 
     * @param stream InputStream of image data
     * @param resourceHandler ExternalResourceHandler to load external resources with.
     * @return ScalableImage
     * @throws NullPointerException if the <code>stream</code> is <code>null</code>
     * @throws IOException when image creation fails.
     */
    private static ScalableImage doCreateImage(
            final InputStream stream,
            final ExternalResourceHandler resourceHandler) throws IOException {
        // A null stream fails fast here rather than inside the native engine.
        if (stream == null) {
            throw new NullPointerException();
        }

        // Every image created by this class is an SVGImage, which ScalableGraphics.render relies
        // on when it casts.
        return new SVGImage(stream, resourceHandler);
    }

    /**
     * Creates an image from the url, which can be used with next call of
     * ScalableGraphics render method.
     */
    private static ScalableImage doCreateImage(
            final String url,
            final ExternalResourceHandler resourceHandler) throws IOException {
        // Null and empty URLs are rejected before any connection is opened: null with
        // NullPointerException, empty with IllegalArgumentException.
        if (url == null) {
            throw new NullPointerException();
        }

        if (url.length() == 0) {
            throw new IllegalArgumentException();
        }

        // The constructor opens and closes its own connection and reports failures to load as
        // IOException.
        return new SVGImage(url, resourceHandler);
    }

    /**
     * Gets viewport height value in pixels.
     * 
     * @return viewport total height in pixels.
     */
    public abstract int getViewportHeight();

    /**
     * Gets viewport width value in pixels.
     * 
     * @return viewport total width value in pixels.
     */
    public abstract int getViewportWidth();

    /**
     * Changes the viewport width.
     * 
     * @param width new viewport width
     * @throws IllegalArgumentException if width value is negative.
     */
    public abstract void setViewportWidth(final int width);

    /**
     * Changes the viewport height.
     * 
     * @param height new viewport height
     * @throws IllegalArgumentException if height value is negative.
     */
    public abstract void setViewportHeight(final int height);

     /**
     * Informs the handler that an external resource request that has been issued has
     * been completed.
     *
     * @param url the URL of the external resource that has been retrieved.
     * @param resourceData InputStream for external resources.
     * @throws IOException if reading from the stream fails.
     */
    public abstract void requestCompleted(
            final String url,
            final InputStream resourceData) throws IOException;
}
