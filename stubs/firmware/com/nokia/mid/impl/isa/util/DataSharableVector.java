/*
 * Stand-in for the handset firmware: the vectors of element handles behind
 * com.nokia.mid.impl.isa.util.DataSharableVector, one list per data handle. Index -1 on insert
 * appends, handle -1 on set removes the slot, index -1 on lastIndexOf searches from the end.
 */
package firmware.com.nokia.mid.impl.isa.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSharableVector {
    /** The firmware routine that frees a vector's data. */
    private static final int FREE_VECTOR_DATA = 1;

    private static final Map<Integer, List<Integer>> vectors = new HashMap<>();
    /** data handle -> class name hash of the element type */
    private static final Map<Integer, Integer> elementTypes = new HashMap<>();

    public static synchronized int nAllocData(com.nokia.mid.impl.isa.util.DataSharableVector self) {
        int data = DataSharableObject.allocHandle();
        vectors.put(data, new ArrayList<>());
        return data;
    }

    public static int nGetFreeDataCbHandle(com.nokia.mid.impl.isa.util.DataSharableVector self) {
        return FREE_VECTOR_DATA;
    }

    public static synchronized boolean nCheckElementType(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int typeHash) {
        Integer known = elementTypes.putIfAbsent(DataSharableObject.dataOf(handle), typeHash);
        return known == null || known == typeHash;
    }

    public static synchronized int nGetElementHandleAt(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int index) {
        List<Integer> v = list(handle);
        if (index < 0 || index >= v.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return v.get(index);
    }

    public static synchronized void nSetElementHandleAt(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int elementHandle, int index) {
        List<Integer> v = list(handle);
        if (index < 0 || index >= v.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        if (elementHandle == -1) {
            v.remove(index);
        } else {
            v.set(index, elementHandle);
        }
    }

    public static synchronized void nInsertElementAt(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int elementHandle, int index) {
        List<Integer> v = list(handle);
        if (index > v.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        v.add(index == -1 ? v.size() : index, elementHandle);
    }

    public static synchronized boolean nRemoveElement(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int elementHandle) {
        return list(handle).remove(Integer.valueOf(elementHandle));
    }

    public static synchronized void nRemoveAllElements(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle) {
        list(handle).clear();
    }

    public static synchronized int nIndexOf(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int elementHandle, int index) {
        List<Integer> v = list(handle);
        for (int i = Math.max(index, 0); i < v.size(); i++) {
            if (v.get(i) == elementHandle) {
                return i;
            }
        }
        return -1;
    }

    public static synchronized int nLastIndexOf(com.nokia.mid.impl.isa.util.DataSharableVector self,
            int handle, int elementHandle, int index) {
        List<Integer> v = list(handle);
        for (int i = index == -1 ? v.size() - 1 : Math.min(index, v.size() - 1); i >= 0; i--) {
            if (v.get(i) == elementHandle) {
                return i;
            }
        }
        return -1;
    }

    public static synchronized int nSize(com.nokia.mid.impl.isa.util.DataSharableVector self, int handle) {
        return list(handle).size();
    }

    private static List<Integer> list(int handle) {
        return vectors.get(DataSharableObject.dataOf(handle));
    }
}
