/*
 * Stand-in for the handset firmware: the audio output routing behind
 * com.nokia.mid.impl.isa.amms.AudioOutputCtrlImpl: the registered clients and the mode they set.
 * While an accessory is connected (a test or example plugs one in) it decides the active mode.
 */
package firmware.com.nokia.mid.impl.isa.amms;

public class AudioOutputCtrlImpl {
    private static int lastClient;
    private static int mode;
    private static int accessoryMode;

    public static synchronized int nRegisterIn() {
        return ++lastClient;
    }

    public static synchronized void nRegisterOut(int id) {
        mode = 0;
    }

    public static synchronized int nSetAudioOutputMode(int id, int outputMode) {
        mode = outputMode;
        return outputMode;
    }

    /** The handset's user connects an accessory that routes audio to the given mode; 0 disconnects it. */
    public static synchronized void connectAccessory(int outputMode) {
        accessoryMode = outputMode;
    }

    /** The output mode in use. */
    static synchronized int activeMode() {
        return accessoryMode != 0 ? accessoryMode : mode;
    }
}
