package javax.microedition.media;

/**
 * A control that a player hands out for one aspect of its media.
 */
public interface Control {
}
