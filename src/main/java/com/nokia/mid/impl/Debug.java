/*
 * Holds static trace constants and one static log method that prints a message line to standard
 * output. The level constants run from 1 to 4. The area constants are grouped first by package
 * name and then by feature name, and most appear twice, once as a private TRACE_ name and once as
 * a public name without the prefix. log takes only the message, so neither level nor area values
 * change what it prints. It tests the compile-time flag TO_SYSTEM_OUT before printing and swallows
 * a NullPointerException raised by the print. Nothing is stored between calls, so log needs no
 * setup before use.
 */
package com.nokia.mid.impl;

/**
 * Class for debug prints.
 */
public class Debug {

    /**
     * Constant for debug print log line level method
     */
    public static final int TRACE_LEVEL_METHOD = 1;

    /**
     * Constant for debug print log line level info
     */
    public static final int TRACE_LEVEL_INFO = 2;

    /**
     * Constant for debug print log line level debug
     */
    public static final int TRACE_LEVEL_DEBUG = 3;

    /**
     * Constant for debug print log line level fine
     */
    public static final int TRACE_LEVEL_FINE = 4;

    /**
     * Every trace area constant in this class is 0, the same value as ALL, so no area can be told
     * apart from another by value.
     */
    private static final int ALL = 0;

    /**
    * Trace areas matching package names
    */ 
    
    // package com
    private static final int TRACE_COM = 0; 
    
    // package java
    private static final int TRACE_JAVA = 0; 
    
    // package javax
    private static final int TRACE_JAVAX = 0; 
    
    // package com.nokia
    private static final int TRACE_COM_NOKIA = 0; 
    
    // package com.sun
    private static final int TRACE_COM_SUN = 0; 
    
    // package java.io    
    private static final int TRACE_JAVA_IO = 0; 
    
    // package java.lang
    private static final int TRACE_JAVA_LANG = 0; 
    
    // package java.util
    private static final int TRACE_JAVA_UTIL = 0; 
    
    // package javax.microedition
    private static final int TRACE_JAVAX_MICROEDITION = 0; 
    
    // package com.nokia.mid  
    private static final int TRACE_COM_NOKIA_MID = 0; 
    
    // package com.sun.cldc
    private static final int TRACE_COM_SUN_CLDC = 0; 

    // package com.sun.midp
    private static final int TRACE_COM_SUN_MIDP = 0; 
    
    // package javax.microedition.io
    private static final int TRACE_JAVAX_MICROEDITION_IO = 0; 
    
    // package javax.microedition.midlet
    private static final int TRACE_JAVAX_MICROEDITION_MIDLET = 0; 
    
    // package com.nokia.mid.impl
    private static final int TRACE_COM_NOKIA_MID_IMPL = 0; 
    
    // package com.nokia.mid.pri
    private static final int TRACE_COM_NOKIA_MID_PRI = 0; 
    
    // package com.nokia.mid.sound
    private static final int TRACE_COM_NOKIA_MID_SOUND = 0; 
    
    // package com.nokia.mid.ui
    private static final int TRACE_COM_NOKIA_MID_UI = 0; 
    
    // package com.sun.cldc.io
    private static final int TRACE_COM_SUN_CLDC_IO = 0; 
    
    // package com.sun.cldc.util
    private static final int TRACE_COM_SUN_CLDC_UTIL = 0; 
    
    // package com.sun.midp.io
    private static final int TRACE_COM_SUN_MIDP_IO = 0; 

    // package com.nokia.mid.impl.isa
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA = 0; 
    
    // package com.nokia.mid.impl.policy
    private static final int TRACE_COM_NOKIA_MID_IMPL_POLICY = 0; 
        
    // package com.nokia.mid.ui.lcdui
    private static final int TRACE_COM_NOKIA_MID_UI_LCDUI = 0; 

    // package com.sun.cldc.util.j2me  
    private static final int TRACE_COM_SUN_CLDC_UTIL_J2ME = 0; 

    // package com.nokia.mid.impl.isa.ui 
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_UI = 0; 
    
    // package com.nokia.mid.impl.isa.jam
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_JAM = 0; 
    
    // package com.nokia.mid.impl.isa.i18n
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_I18N = 0; 
    
    // package com.nokia.mid.impl.isa.sound
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_SOUND = 0; 
    
    // package com.nokia.mid.impl.isa.util
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_UTIL = 0; 
    
    // package com.nokia.mid.impl.isa.ui.gdi
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_UI_GDI = 0; 
    
    // package com.nokia.mid.impl.isa.ui.style
    private static final int TRACE_COM_NOKIA_MID_IMPL_ISA_UI_STYLE = 0; 
        
    
    /**
    * Areas of traces
    *
    */ 
    private static final int TRACE_SHARED_OBJECTS = 0; 
    /**
     * These private area constants are never read; log takes no area argument,
     * so changing them alters no output.
     */
    private static final int TRACE_HASH_TABLE = 0; 
    /**
     * Being private, these feature area constants can be renamed, removed or given new values
     * without affecting any other class; the public feature areas further down are the ones other
     * code can reference.
     */
    private static final int TRACE_ACTIVE_IDLE = 0;     
    private static final int TRACE_BG_MIDLETS = 0;     
    private static final int TRACE_CDMA_MEDIA = 0;  
    private static final int TRACE_CHINAUNICOM = 0;
    private static final int TRACE_CLDC1_1 = 0;
    private static final int TRACE_COMMCONNECTION = 0;
    private static final int TRACE_CVC = 0;    
    private static final int TRACE_EDIT_INLINE = 0;
    private static final int TRACE_EDIT_SCREEN = 0;
    private static final int TRACE_ESIM_DEBUG = 0;
    private static final int TRACE_FUNCTIONAL_COVERS = 0;
    /**
     * TRACE_JAVA_COM is a separate feature area from the package areas TRACE_JAVA and TRACE_COM,
     * though all three hold the same value.
     */
    private static final int TRACE_JAVA_COM = 0;    
    private static final int TRACE_JAVA_DYNAMIC_STATUS_INDICATOR = 0;
    private static final int TRACE_JAVA_IR = 0;
    private static final int TRACE_JAVA_MUSIC_PLAYER = 0;
    private static final int TRACE_JAVA_NOKIACOMM_IR = 0;
    private static final int TRACE_JIRA = 0;    
    private static final int TRACE_JMS_POSIX = 0;
    private static final int TRACE_JMS_UI = 0;
    private static final int TRACE_JSR120 = 0;
    private static final int TRACE_JSR120_1_1 = 0;
    private static final int TRACE_JSR135 = 0;
    private static final int TRACE_JSR135_NOMIDI = 0;
    private static final int TRACE_JSR172 = 0;
    private static final int TRACE_JSR177_APDU = 0;
    private static final int TRACE_JSR177_CRYPTO = 0;
    private static final int TRACE_JSR177_JCRMI = 0;
    private static final int TRACE_JSR177_PKI = 0;
    private static final int TRACE_JSR179 = 0;
    private static final int TRACE_JSR180 = 0;
    private static final int TRACE_JSR184 = 0;
    private static final int TRACE_JSR205 = 0;
    private static final int TRACE_JSR211 = 0;
    private static final int TRACE_JSR226 = 0;
    private static final int TRACE_JSR75 = 0;
    private static final int TRACE_JSR75_FILE = 0;
    private static final int TRACE_JSR75_PIM = 0;
    private static final int TRACE_JSR82 = 0;
    private static final int TRACE_JSR82_OBEX = 0;
    private static final int TRACE_JSR82_OBEX_IR = 0;
    /**
     * The public counterpart of this entry is named JSR256, not JSR256_SENSORS, and in the public
     * list it sits after JSR226 rather than after the JSR82 group.
     */
    private static final int TRACE_JSR256_SENSORS = 0;
    private static final int TRACE_KEYPAD_FULL = 0;
    private static final int TRACE_KEYPAD_ITU = 0;
    private static final int TRACE_KEYPRESS_SIMULATOR = 0;
    private static final int TRACE_LOCAL_PROTOCOL = 0;
    private static final int TRACE_MIDP2 = 0;
    private static final int TRACE_OMA_EMAIL_SETTINGS = 0;
    private static final int TRACE_PROPERTY_CELL_ID = 0;    
    private static final int TRACE_PROPERTY_NET_ACCESS = 0;
    private static final int TRACE_RMS_POSIX = 0;
    private static final int TRACE_SETTINGS_NET_ACCESS = 0;
    private static final int TRACE_SOCKETS_COMMON = 0;
    private static final int TRACE_SOCKETS_TCP = 0;
    private static final int TRACE_SOCKETS_UDP = 0;    
    private static final int TRACE_SOFTKEYS = 0;
    private static final int TRACE_SOURCE_HANDLING = 0;
    private static final int TRACE_SPRINTPCS = 0;   
    private static final int TRACE_VISUAL_RADIO = 0;       
    private static final int TRACE_SERVICE_CONNECTION_CODEC = 0;     
 
    /**
    * Log output target
    * destinations are not mutually exclusive
    */ 
    private static final boolean TO_SYSTEM_OUT = true;
    /**
     * Each extra output target pairs a boolean switch with a destination string: TO_FILE goes with
     * FILE_PATH, a file: URL string, and TO_RMS goes with RMS_NAME.
     */
    private static final boolean TO_FILE = false;    
    private static final String FILE_PATH = "file:C:/predefgallery/predefphotos/Java_Trace.txt";
    private static final boolean TO_RMS = false;    
    private static final String RMS_NAME = "RMS_Java_Trace";   
    
    
    /**
    * Public trace area constants
    */    
    public static final int COM = 0; 
    /**
     * Public int fields initialized with literals are compile-time constants, so javac copies
     * their value into every class that uses them; after changing one here, each such class must
     * be recompiled before it sees the new value.
     */
    public static final int JAVA = 0; 
    public static final int JAVAX = 0; 
    /**
     * The package areas run by package depth, from the one-segment COM, JAVA and JAVAX through
     * two-segment names such as COM_NOKIA up to the seven-segment COM_NOKIA_MID_IMPL_ISA_UI_STYLE,
     * in the same order as the private TRACE_ list above.
     */
    public static final int COM_NOKIA = 0; 
    public static final int COM_SUN = 0; 
    public static final int JAVA_IO = 0; 
    public static final int JAVA_LANG = 0; 
    public static final int JAVA_UTIL = 0; 
    public static final int JAVAX_MICROEDITION = 0; 
    public static final int COM_NOKIA_MID = 0; 
    public static final int COM_SUN_CLDC = 0; 
    public static final int COM_SUN_MIDP = 0; 
    public static final int JAVAX_MICROEDITION_IO = 0; 
    public static final int JAVAX_MICROEDITION_MIDLET = 0; 
    public static final int COM_NOKIA_MID_IMPL = 0; 
    public static final int COM_NOKIA_MID_PRI = 0; 
    public static final int COM_NOKIA_MID_SOUND = 0; 
    public static final int COM_NOKIA_MID_UI = 0; 
    public static final int COM_SUN_CLDC_IO = 0; 
    public static final int COM_SUN_CLDC_UTIL = 0;
    public static final int COM_SUN_MIDP_IO = 0; 
    public static final int COM_NOKIA_MID_IMPL_ISA = 0;    
    public static final int COM_NOKIA_MID_IMPL_POLICY = 0;     
    public static final int COM_NOKIA_MID_UI_LCDUI = 0; 
    public static final int COM_SUN_CLDC_UTIL_J2ME = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_UI = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_JAM = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_I18N = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_SOUND = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_UTIL = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_UI_GDI = 0;     
    public static final int COM_NOKIA_MID_IMPL_ISA_UI_STYLE = 0;     

    
    
    /**
     * Because these feature areas share the value 0 with each other and with the package areas
     * above, a switch using two of them as case labels, for example case SOCKETS_TCP and case
     * SOCKETS_UDP, fails to compile with a duplicate case label.
     */
    public static final int SHARED_OBJECTS = 0; 
    public static final int HASH_TABLE = 0; 
    public static final int ACTIVE_IDLE = 0;     
    public static final int BG_MIDLETS = 0;     
    public static final int CDMA_MEDIA = 0;  
    public static final int CHINAUNICOM = 0;
    public static final int CLDC1_1 = 0;
    public static final int COMMCONNECTION = 0;
    public static final int CVC = 0;    
    public static final int EDIT_INLINE = 0;
    public static final int EDIT_SCREEN = 0;
    public static final int ESIM_DEBUG = 0;
    public static final int FUNCTIONAL_COVERS = 0;
    public static final int JAVA_COM = 0;    
    public static final int JAVA_DYNAMIC_STATUS_INDICATOR = 0;
    public static final int JAVA_IR = 0;
    public static final int JAVA_MUSIC_PLAYER = 0;
    public static final int JAVA_NOKIACOMM_IR = 0;
    public static final int JIRA = 0;    
    public static final int JMS_POSIX = 0;
    public static final int JMS_UI = 0;
    public static final int JSR120 = 0;
    public static final int JSR120_1_1 = 0;
    public static final int JSR135 = 0;
    public static final int JSR135_NOMIDI = 0;
    public static final int JSR172 = 0;
    public static final int JSR177_APDU = 0;
    public static final int JSR177_CRYPTO = 0;
    public static final int JSR177_JCRMI = 0;
    public static final int JSR177_PKI = 0;
    public static final int JSR179 = 0;
    public static final int JSR180 = 0;
    public static final int JSR184 = 0;
    public static final int JSR205 = 0;
    public static final int JSR211 = 0;
    public static final int JSR226 = 0;
    /**
     * JSR256 is the only public area whose name differs from its private counterpart by more than
     * the TRACE_ prefix; the private form is TRACE_JSR256_SENSORS.
     */
    public static final int JSR256 = 0;
    public static final int JSR75 = 0;
    public static final int JSR75_FILE = 0;
    public static final int JSR75_PIM = 0;
    public static final int JSR82 = 0;
    public static final int JSR82_OBEX = 0;
    public static final int JSR82_OBEX_IR = 0;
    public static final int KEYPAD_FULL = 0;
    public static final int KEYPAD_ITU = 0;
    public static final int KEYPRESS_SIMULATOR = 0;
    public static final int LOCAL_PROTOCOL = 0;
    public static final int MIDP2 = 0;
    public static final int OMA_EMAIL_SETTINGS = 0;
    public static final int PROPERTY_CELL_ID = 0;    
    public static final int PROPERTY_NET_ACCESS = 0;
    public static final int RMS_POSIX = 0;
    public static final int SETTINGS_NET_ACCESS = 0;
    public static final int SOCKETS_COMMON = 0;
    public static final int SOCKETS_TCP = 0;
    public static final int SOCKETS_UDP = 0;    
    public static final int SOFTKEYS = 0;
    public static final int SOURCE_HANDLING = 0;
    public static final int SPRINTPCS = 0;   
    public static final int VISUAL_RADIO = 0;
    public static final int SERVICE_CONNECTION_CODEC = 0;
    
    
    /**
     * LOG method
     * <p>used from Java to log specific messages
     * @param traceString the tracing message to log
     */ 
    public static void log(String traceString)
    {
        // PrintStream reports write failures through its error flag rather than by throwing
        // IOException, so NullPointerException is the only exception handled here; any other
        // runtime exception from the print still reaches the caller.
        try{
            // TO_SYSTEM_OUT is a constant true, so this test always passes and each call that does
            // not throw writes traceString followed by a line separator; setting the flag to false
            // makes every call print nothing. A null traceString is printed as the text null
            // rather than throwing.
            if(TO_SYSTEM_OUT) System.out.println(traceString);
            }
        catch (NullPointerException e) {}

        }
}
