/*
 * Stand-in for the handset firmware: the camera zoom behind
 * com.nokia.mid.impl.isa.amms.video.ZoomCtrlImpl. Digital zoom up to 400 in five levels, optical
 * zoom up to 200 in two; each player's current zoom is kept by player id (100 until set).
 */
package firmware.com.nokia.mid.impl.isa.amms.video;

import java.util.HashMap;
import java.util.Map;

public class ZoomCtrlImpl {
    private static final int[] DIGITAL_LEVELS = { 100, 150, 200, 300, 400 };
    private static final int[] OPTICAL_LEVELS = { 100, 200 };
    private static final Map<Integer, Integer> digital = new HashMap<>();
    private static final Map<Integer, Integer> optical = new HashMap<>();

    public static int[] nGetDigitalZoomLevels() {
        return DIGITAL_LEVELS.clone();
    }

    public static int nGetMaxDigitalZoom() {
        return DIGITAL_LEVELS[DIGITAL_LEVELS.length - 1];
    }

    public static synchronized int nGetDigitalZoom(int playerId) {
        return digital.getOrDefault(playerId, 100);
    }

    public static synchronized void nSetDigitalZoom(int playerId, int zoom) {
        digital.put(playerId, zoom);
    }

    public static int[] nGetOpticalZoomLevels() {
        return OPTICAL_LEVELS.clone();
    }

    public static int nGetMaxOpticalZoom() {
        return OPTICAL_LEVELS[OPTICAL_LEVELS.length - 1];
    }

    public static synchronized int nGetOpticalZoom(int playerId) {
        return optical.getOrDefault(playerId, 100);
    }

    public static synchronized void nSetOpticalZoom(int playerId, int zoom) {
        optical.put(playerId, zoom);
    }
}
