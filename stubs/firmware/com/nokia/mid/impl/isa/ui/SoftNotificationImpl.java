/*
 * Stand-in for the handset firmware: the notification area behind
 * com.nokia.mid.impl.isa.ui.SoftNotificationImpl. It shows each posted notification by its id;
 * a test, as the handset's user, selects or dismisses one, which takes it off and posts the
 * answer the way the firmware does: category 22, type 0 selected or 1 dismissed, param the id.
 */
package firmware.com.nokia.mid.impl.isa.ui;

import java.util.HashMap;
import java.util.Map;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

public class SoftNotificationImpl {
    static final int CATEGORY = 22;

    /** id -> {title, text, left soft key, right soft key} */
    private static final Map<Integer, String[]> shown = new HashMap<>();

    public static synchronized void nativePost(com.nokia.mid.impl.isa.ui.SoftNotificationImpl n, int id,
            String title, String text, String leftLabel, String rightLabel, byte[] image) {
        shown.put(id, new String[] { title, text, leftLabel, rightLabel });
    }

    public static synchronized void nativeRemove(com.nokia.mid.impl.isa.ui.SoftNotificationImpl n, int id) {
        shown.remove(id);
    }

    // ---- the handset's user ----

    /** What the notification with the id shows, {title, text, left, right}, or null. */
    public static synchronized String[] shown(int id) {
        return shown.get(id);
    }

    public static void select(int id) {
        answer(id, 0);
    }

    public static void dismiss(int id) {
        answer(id, 1);
    }

    private static void answer(int id, int type) {
        synchronized (SoftNotificationImpl.class) {
            if (shown.remove(id) == null) return;
        }
        JavaEventGenerator.s_generateEvent(0, CATEGORY, type, id);
    }
}
