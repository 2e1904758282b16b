package javax.microedition.lcdui;

/**
 * The soft keys' labels at the bottom of the screen.
 */
class SoftLabel {
    /** Left, middle and right soft key. */
    static final int NUM_SOFTKEYS = 3;
}
