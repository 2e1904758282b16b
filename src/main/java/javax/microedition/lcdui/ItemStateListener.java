/*
 * Form calls it under the callout lock, for example after a user gauge move.
 */
package javax.microedition.lcdui;

public interface ItemStateListener {
    public void itemStateChanged(Item item);
}
