/*
 * Holds global mutable settings: logging and debug switches that all start false, three Output
 * channels sharing one ConsoleOutput, the event builder class loaded by name during class
 * initialization, and a custom int value. The fields are public static and not final, so code may
 * change them at runtime, but a class that copies a flag into its own constant keeps the value it
 * saw when it was initialized.
 */
package com.belbelio.cfg;

import com.belbelio.io.ConsoleOutput;
import com.belbelio.io.Output;

/**************************************************************************
 * Configuration class
 */
public class Config {
    private static final ConsoleOutput OUTPUT = new ConsoleOutput();

    public static boolean LOG_CHECK = false;
    public static boolean LOG_FATAL = false;

    public static boolean LOG_FIELD = false;
    public static boolean LOG_METHOD = false;
    public static boolean LOG_CONSTPOOL = false;
    public static boolean LOG_CODE = false;
    public static boolean LOG_STACKMAP = false;

    public static boolean LOG_EVENTS = false;

    public static boolean LOG_JRD_COMMANDS = false;
    public static boolean LOG_JRD_EVENTDISPATCHER = false;
    public static boolean LOG_JRD_PACKETS = false;
    public static boolean LOG_JRD_REPLIES = false;

    public static boolean DBG_JRD_VMCOMMANDS = false;

    public static Output WARN = OUTPUT;
    public static Output TRACE = OUTPUT;
    public static Output DEBUG = OUTPUT;

    /**
     * Static fields initialize in textual order and cachedEventBuilderClass is declared later, so
     * it is still null here; loadClass therefore runs and also fills the cache, which that later
     * declaration, having no initializer, leaves as set.
     */
    public static Class EVENT_BUILDER_CLASS = Config.cachedEventBuilderClass == null ?
            (cachedEventBuilderClass = loadClass("com.belbelio.jrf.events.EventBuilder")) :
            Config.cachedEventBuilderClass;

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, so a missing class makes
     * initialization of Config itself fail.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static Class EVENT_DISPATCHER_CLASS = null;

    public static int JRF_CUSTOM_VALUE_DEFAULT = 0;
    public static int JRF_CUSTOM_VALUE = JRF_CUSTOM_VALUE_DEFAULT;

    static Class cachedEventBuilderClass;
}
