package javax.microedition.media;

/**
 * Thrown when a media operation cannot be done.
 */
public class MediaException extends Exception {
    /**
     * reason becomes the exception's message, which getMessage returns.
     */
    public MediaException(String reason) {
        super(reason);
    }
}
