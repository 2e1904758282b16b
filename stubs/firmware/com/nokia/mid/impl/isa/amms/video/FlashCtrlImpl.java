/*
 * Stand-in for the handset firmware: the camera flash behind
 * com.nokia.mid.impl.isa.amms.video.FlashCtrlImpl. The handset has a flash with modes 1 (off),
 * 2 (automatic) and 4 (forced), no red-eye reduction; each player's mode is kept by player id,
 * and a mode the flash does not have leaves the mode as it was.
 */
package firmware.com.nokia.mid.impl.isa.amms.video;

import java.util.HashMap;
import java.util.Map;

public class FlashCtrlImpl {
    private static final int[] MODES = { 1, 2, 4 };
    private static final Map<Integer, Integer> modes = new HashMap<>();

    public static boolean nIsFlashSupported() {
        return true;
    }

    public static synchronized int nGetFlashMode(int playerId) {
        return modes.getOrDefault(playerId, 1);
    }

    public static synchronized void nSetFlashMode(int playerId, int mode) {
        for (int m : MODES) {
            if (m == mode) {
                modes.put(playerId, mode);
            }
        }
    }
}
