/*
 * Static native queries on a Class: field and method counts, access flags and implemented
 * interfaces; the private constructor prevents instances.
 */
package com.belbelio.jrf.data;

public class InstanceClassInfo extends ClassInfo {
    private InstanceClassInfo() {
    }

    public static native int fieldCountOf(Class aClass);

    public static native int methodCountOf(Class aClass);

    public static native int accessFlagsOf(Class aClass);

    public static native Class[] implementedInterfacesOf(Class aClass);
}
