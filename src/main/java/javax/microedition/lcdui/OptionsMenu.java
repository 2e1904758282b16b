package javax.microedition.lcdui;

/**
 * The Options menu of a Displayable.
 */
class OptionsMenu {
    /** The soft key command that opens the menu. */
    static final Command optionsCommand = new Command(13, 2);
}
