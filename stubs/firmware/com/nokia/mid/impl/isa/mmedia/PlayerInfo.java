/*
 * Stand-in for the handset firmware: the shared player records behind
 * com.nokia.mid.impl.isa.mmedia.PlayerInfo, by the record's handle: player id, player type
 * (1 camera, 2 audio recording, 3 sampled audio, 4 synthetic audio, 5 other), locator category
 * and whether the player is started. Recording players have high priority.
 */
package firmware.com.nokia.mid.impl.isa.mmedia;

import java.util.HashMap;
import java.util.Map;

public class PlayerInfo {
    /** The firmware routine that frees a player record's data. */
    private static final int FREE_PLAYER_DATA = 3;

    /** record handle -> {player id, type, locator category, started} */
    private static final Map<Integer, int[]> records = new HashMap<>();
    private static int lastData;

    public static synchronized int nAllocData(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return ++lastData;
    }

    public static int nGetFreeDataCbHandle(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return FREE_PLAYER_DATA;
    }

    public static synchronized void nInit(com.nokia.mid.impl.isa.mmedia.PlayerInfo self, int playerId,
            byte features, byte locatorCat) {
        records.put(self.hashCode(), new int[] { playerId, features, locatorCat, 0 });
    }

    private static synchronized int[] record(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return records.get(self.hashCode());
    }

    public static int nGetId(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return record(self)[0];
    }

    public static boolean nIsHighPriority(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return nIsRecordingType(self);
    }

    public static boolean nIsSynthAudioType(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return record(self)[1] == 4;
    }

    public static boolean nIsRecordingType(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return record(self)[1] == 1 || record(self)[1] == 2;
    }

    public static boolean nIsAudioPlayerType(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return record(self)[1] == 3 || record(self)[1] == 4;
    }

    public static boolean nIsStarted(com.nokia.mid.impl.isa.mmedia.PlayerInfo self) {
        return record(self)[3] != 0;
    }

    public static synchronized void nSetStarted(com.nokia.mid.impl.isa.mmedia.PlayerInfo self, boolean start) {
        record(self)[3] = start ? 1 : 0;
    }
}
