package com.nokia.mid.impl.isa.ui;

/**
 * Gives the runtime's parts the display accessor of the lcdui package.
 */
public class MIDletAccess {
    private DisplayAccess displayAccessor;

    MIDletAccess() {
    }

    /**
     * The lcdui package hands its accessor over with setDisplayAccessor as its Display class
     * initialises; the first call loads that class. Null while there is no lcdui package.
     */
    public DisplayAccess getDisplayAccessor() {
        // Retried on every call while still null; once setDisplayAccessor has run, no lookup
        // happens again.
        if (displayAccessor == null) {
            try {
                // Only loads the class; the accessor arrives through that class's own
                // initialisation.
                Class.forName("javax.microedition.lcdui.Display");
            }
            catch (ClassNotFoundException e) {
            }
        }
        return displayAccessor;
    }

    public void setDisplayAccessor(DisplayAccess displayAccessor) {
        this.displayAccessor = displayAccessor;
    }
}
