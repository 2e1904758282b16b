package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.TextDatabase;

/**
 * A command of the application, or of the runtime itself (an internal command, types 9 and up).
 */
public class Command {
    /**
     * Application command types run from 1 to 8, and the public constructors reject any other
     * type.
     */
    public static final int SCREEN = 1;
    public static final int BACK = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;
    public static final int HELP = 5;
    public static final int STOP = 6;
    public static final int EXIT = 7;
    public static final int ITEM = 8;

    private String shortLabel;
    private String longLabel;
    private int commandType;
    private int priority;

    /** Created by the runtime, not by the application. */
    boolean isInternalCommand;

    public Command(String label, int commandType, int priority) {
        this(label, null, commandType, priority);
    }

    public Command(String shortLabel, String longLabel, int commandType, int priority) {
        if (shortLabel == null) {
            throw new NullPointerException();
        }
        if (commandType < SCREEN || commandType > ITEM) {
            throw new IllegalArgumentException();
        }
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
    }

    /** An internal command labelled with the handset's text textId. */
    Command(int commandType, int textId) {
        // The label is fetched from the handset's text table once, when the command is created.
        this(commandType, TextDatabase.getText(textId));
    }

    /** An internal command. */
    Command(int commandType, String label) {
        // This skips the type and null checks so that internal types 9 and up can be used. The
        // long label stays null and the priority stays 0.
        this.shortLabel = label;
        this.commandType = commandType;
        isInternalCommand = true;
    }

    public String getLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    /** The label the handset shows: the long one where there is one. */
    String getLabelImpl() {
        return longLabel != null ? longLabel : shortLabel;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getPriority() {
        return priority;
    }
}
