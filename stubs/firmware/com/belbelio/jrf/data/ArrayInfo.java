/*
 * Stand-in for the handset firmware: array length behind com.belbelio.jrf.data.ArrayInfo.
 */
package firmware.com.belbelio.jrf.data;

import java.lang.reflect.Array;

public class ArrayInfo {
    public static int readArrayLengthOf(Object array) {
        return Array.getLength(array);
    }
}
