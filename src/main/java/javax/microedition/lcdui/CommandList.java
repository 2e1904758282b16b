/*
 * Keeps commands in a Vector in the order they were first added, without duplicates. Lookups and
 * removal go through the Vector's equals-based search.
 */
package javax.microedition.lcdui;

import java.util.Vector;

/**
 * An ordered list of commands, each at most once.
 */
class CommandList {
    private Vector commands = new Vector();

    void addCommand(Command cmd) {
        // Vector.contains uses equals, which Command does not override, so two distinct commands
        // with equal labels are both kept.
        if (!commands.contains(cmd)) {
            commands.addElement(cmd);
        }
    }

    /**
     * Removes only the first match, which is the single copy because addCommand skips duplicates.
     */
    void removeCommand(Command cmd) {
        commands.removeElement(cmd);
    }

    boolean containsCommand(Command cmd) {
        return commands.contains(cmd);
    }

    Command getCommand(int index) {
        return (Command) commands.elementAt(index);
    }

    int length() {
        return commands.size();
    }
}
