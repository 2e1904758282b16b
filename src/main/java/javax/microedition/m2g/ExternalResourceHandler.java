package javax.microedition.m2g;

/**
 * Fetches the external resources an image asks for; the answer goes back through
 * ScalableImage.requestCompleted.
 */
public interface ExternalResourceHandler {

    /**
     * uri names the resource as the image asks for it.
     */
    public void requestResource(ScalableImage image, String uri);
}
