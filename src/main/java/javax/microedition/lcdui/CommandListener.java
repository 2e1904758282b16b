/*
 * Callback taking a command and the Displayable it belongs to.
 */
package javax.microedition.lcdui;

public interface CommandListener {
    public void commandAction(Command c, Displayable d);
}
