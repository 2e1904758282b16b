package com.nokia.mid.impl.isa.ui;

import java.util.Hashtable;

/**
 * State of the running MIDlet: its attributes, from its descriptor and manifest.
 */
public class MIDletState {
    private static Hashtable appProperties = new Hashtable();

    private MIDletState() {
    }

    /**
     * The application manager hands over the attributes of the MIDlet it starts.
     */
    public static void setStaticAppProperties(Hashtable properties) {
        // The table is kept, not copied; null here makes every later lookup throw
        // NullPointerException.
        appProperties = properties;
    }

    /**
     * Null when the running MIDlet has no such attribute.
     */
    public static String getStaticAppProperty(String key) {
        // A null key throws NullPointerException, as Hashtable takes no null keys.
        return (String) appProperties.get(key);
    }
}
