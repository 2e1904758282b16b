/*
 * Returns an array's length natively after rejecting null with IllegalArgumentException; the null
 * test comes first because getClass on null would throw NullPointerException instead.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Check;

public class ArrayInfo {
    private ArrayInfo() {
    }

    public static int lengthOf(Object array) {
        if (array == null) {
            throw new IllegalArgumentException();
        }
        Check.classIsArray(array.getClass());
        return readArrayLengthOf(array);
    }

    private static native int readArrayLengthOf(Object array);
}
