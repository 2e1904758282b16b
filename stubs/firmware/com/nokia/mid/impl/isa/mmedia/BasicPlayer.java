/*
 * Stand-in for the handset firmware: the players behind com.nokia.mid.impl.isa.mmedia.BasicPlayer,
 * by player id: the locator each was created for, and which are started.
 */
package firmware.com.nokia.mid.impl.isa.mmedia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicPlayer {
    private static final Map<Integer, String> locators = new HashMap<>();
    private static final Set<Integer> started = new HashSet<>();

    public static synchronized int nCreate(String locator) {
        int id = locators.size() + 1;
        locators.put(id, locator);
        return id;
    }

    public static synchronized void nStart(int playerId) {
        started.add(playerId);
    }

    public static synchronized void nStop(int playerId) {
        started.remove(playerId);
    }

    /** Whether the handset is playing (or capturing with) the player. */
    public static synchronized boolean isStarted(int playerId) {
        return started.contains(playerId);
    }
}
