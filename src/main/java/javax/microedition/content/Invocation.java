package javax.microedition.content;

/**
 * A request to a content handler.
 */
public class Invocation {
}
