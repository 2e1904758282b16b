/*
 * Native conversions between float and int and between double and long, letting FieldInfo carry
 * floating values through its int and long slots.
 */
package com.belbelio.jrf.data;

public class Raw {

    public static native int fromFloat(float f);

    public static native float toFloat(int i);

    public static native long fromDouble(double d);

    public static native double toDouble(long l);

    private Raw() {
    }
}
