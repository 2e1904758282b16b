/*
 * Stand-in for the handset firmware: the handset's text table read by
 * com.nokia.mid.impl.isa.ui.TextDatabase, in the handset's language.
 */
package firmware.com.nokia.mid.impl.isa.ui;

import java.util.HashMap;
import java.util.Map;

public class TextDatabase {
    private static final Map<Integer, String> texts = new HashMap<>();

    static {
        texts.put(2, "Options");
        texts.put(6, "OK");
        texts.put(64, "Edit");
    }

    public static String getText(int textId) {
        return texts.get(textId);
    }
}
