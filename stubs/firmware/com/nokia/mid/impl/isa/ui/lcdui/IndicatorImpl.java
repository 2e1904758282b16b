/*
 * Stand-in for the handset firmware: the data of each indicator behind
 * com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl, by the indicator's handle: its type; whether
 * it is active the global manager's list of active indicators tells.
 */
package firmware.com.nokia.mid.impl.isa.ui.lcdui;

import java.util.HashMap;
import java.util.Map;

public class IndicatorImpl {
    private static final Map<Integer, Integer> types = new HashMap<>();

    public static int nAllocData(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self) {
        return IndicatorGlobalManager.allocData();
    }

    public static int nGetFreeDataCbHandle(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self) {
        return IndicatorGlobalManager.FREE_INDICATOR_DATA;
    }

    public static void nSetActive(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self, int globalManagerHash, boolean state) {
        IndicatorGlobalManager.setActive(self.hashCode(), state);
    }

    public static boolean nIsActive(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self) {
        return IndicatorGlobalManager.isActive(self.hashCode());
    }

    public static synchronized void nSetType(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self, int newType) {
        types.put(self.hashCode(), newType);
    }

    public static synchronized int nGetType(com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl self) {
        return types.getOrDefault(self.hashCode(), 0);
    }
}
