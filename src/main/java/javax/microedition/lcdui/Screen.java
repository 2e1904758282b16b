package javax.microedition.lcdui;

/**
 * A Displayable whose content the runtime draws.
 */
public abstract class Screen extends Displayable {
    /**
     * Package-private: only classes in this package can extend it.
     */
    Screen() {
    }
}
