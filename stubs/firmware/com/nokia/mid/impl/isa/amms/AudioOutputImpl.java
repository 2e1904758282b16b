/*
 * Stand-in for the handset firmware: the active audio output behind
 * com.nokia.mid.impl.isa.amms.AudioOutputImpl, as the routing stand-in keeps it.
 */
package firmware.com.nokia.mid.impl.isa.amms;

public class AudioOutputImpl {
    public static int nGetAudioOutputMode() {
        return AudioOutputCtrlImpl.activeMode();
    }
}
