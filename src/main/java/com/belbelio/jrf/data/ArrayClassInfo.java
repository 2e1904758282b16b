/*
 * Returns the JDWP element tag of an array class, first running Check.classIsArray on the class
 * before the native read.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Check;

public class ArrayClassInfo extends ClassInfo {
    private ArrayClassInfo() {
    }

    public static byte elementJDWPTagOf(Class aClass) {
        Check.classIsArray(aClass);
        return readElementJDWPTagOf(aClass);
    }

    private static native byte readElementJDWPTagOf(Class aClass);
}
