/*
 * Called by Item.commandListAction under the callout lock with the command and item.
 */
package javax.microedition.lcdui;

public interface ItemCommandListener {
    public void commandAction(Command c, Item item);
}
