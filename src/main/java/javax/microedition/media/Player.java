package javax.microedition.media;

/**
 * Plays or captures media, and hands out the controls of its kind by their type names.
 */
public interface Player {
    /**
     * start and stop report failure by throwing MediaException, not by a return value.
     */
    public void start() throws MediaException;

    public void stop() throws MediaException;

    /**
     * Returns the control of the given fully qualified type name, or null if this player has none.
     */
    public Control getControl(String controlType);
}
