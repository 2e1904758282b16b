/*
 * Stand-in for the handset firmware: the shared data blocks and the registry of named shared
 * objects behind com.nokia.mid.impl.isa.util.DataSharableObject. An info block handle stands for
 * a block of data and its class; the registry maps a name's hash to an info block handle.
 */
package firmware.com.nokia.mid.impl.isa.util;

import java.util.HashMap;
import java.util.Map;

public class DataSharableObject {
    /** info block handle -> {data handle, free-data callback handle, class name hash} */
    static final Map<Integer, int[]> infoBlocks = new HashMap<>();
    private static final Map<Integer, Integer> registry = new HashMap<>();
    private static int nextHandle = 1;

    public static void nStaticInitializer() {
    }

    public static synchronized int nAllocDataInfoBlock(com.nokia.mid.impl.isa.util.DataSharableObject self,
            int dataHandle, int deallocDataHandle, int nameHash) {
        int handle = nextHandle++;
        infoBlocks.put(handle, new int[] { dataHandle, deallocDataHandle, nameHash });
        return handle;
    }

    public static void nRegisterForFinalization(com.nokia.mid.impl.isa.util.DataSharableObject self,
            int handle, int nameHash) {
    }

    public static synchronized int nGet(int key) {
        Integer handle = registry.get(key);
        return handle == null ? 0 : handle;
    }

    public static synchronized boolean nPut(int key, int objHandle, boolean keepUntilExplicitlyRemoved) {
        registry.put(key, objHandle);
        return true;
    }

    public static synchronized boolean nRemove(int key) {
        return registry.remove(key) != null;
    }

    /** The data handle of an info block. */
    static synchronized int dataOf(int handle) {
        return infoBlocks.get(handle)[0];
    }

    /** A new handle for a block of data. */
    static synchronized int allocHandle() {
        return nextHandle++;
    }
}
