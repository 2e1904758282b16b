/*
 * Stand-in for the handset firmware: the data of each indicator manager behind
 * com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl, by the manager's handle: the handle of
 * its indicator list and where its information indicators start (-1 while there are none).
 */
package firmware.com.nokia.mid.impl.isa.ui.lcdui;

import java.util.HashMap;
import java.util.Map;

public class IndicatorManagerImpl {
    private static final Map<Integer, Integer> lists = new HashMap<>();
    private static final Map<Integer, Integer> infoStartOffsets = new HashMap<>();

    public static int nAllocData(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self) {
        return IndicatorGlobalManager.allocData();
    }

    public static int nGetFreeDataCbHandle(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self) {
        return IndicatorGlobalManager.FREE_INDICATOR_DATA;
    }

    public static synchronized void nInitialiseIndicatorManager(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self,
            int listHandle) {
        lists.put(self.hashCode(), listHandle);
    }

    public static synchronized int nGetIndicatorList(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self) {
        Integer list = lists.get(self.hashCode());
        return list == null ? 0 : list;
    }

    public static synchronized void nSetInfoIndStartOffset(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self, int offset) {
        infoStartOffsets.put(self.hashCode(), offset);
    }

    public static synchronized int nGetInfoIndStartOffset(com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl self) {
        return infoStartOffsets.getOrDefault(self.hashCode(), -1);
    }
}
