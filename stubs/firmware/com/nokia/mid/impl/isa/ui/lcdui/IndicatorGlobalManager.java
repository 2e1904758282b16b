/*
 * Stand-in for the handset firmware: the status area's global indicator manager behind
 * com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager: the handles of the applications'
 * indicator managers and of the active indicators.
 */
package firmware.com.nokia.mid.impl.isa.ui.lcdui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IndicatorGlobalManager {
    /** The firmware routine that frees indicator data. */
    static final int FREE_INDICATOR_DATA = 2;

    private static int lastData;

    static final List<Integer> managers = new ArrayList<>();
    static final Set<Integer> activeIndicators = new LinkedHashSet<>();

    /** A new handle for a block of indicator data. */
    static synchronized int allocData() {
        return ++lastData;
    }

    public static int nAllocData(com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager self) {
        return allocData();
    }

    public static int nGetFreeDataCbHandle(com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager self) {
        return FREE_INDICATOR_DATA;
    }

    public static void nInitializeGlobalManager(com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager self,
            int indicatorManagerList, int indicatorList, int globalManagerHash) {
    }

    public static synchronized void nAppendIndicatorManagertoList(com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager self,
            int indicatorManagerHandle) {
        managers.add(indicatorManagerHandle);
    }

    static synchronized void setActive(int indicatorHandle, boolean active) {
        if (active) {
            activeIndicators.add(indicatorHandle);
        } else {
            activeIndicators.remove(indicatorHandle);
        }
    }

    static synchronized boolean isActive(int indicatorHandle) {
        return activeIndicators.contains(indicatorHandle);
    }
}
