/*
 * Native two-way mapping between objects or classes and integer IDs; only declarations live here,
 * and the private constructor blocks instantiation.
 */
package com.belbelio.jrf.kdwp;

public class IDTable {
// ------------------------ INTERFACE ------------------------
    public static native int objectID(Object object);
    public static native Object objectFromID(int key);
    public static native int classID(Class c);
    public static native Class classFromID(int key);
// ------------------------ END INTERFACE ------------------------

    private IDTable() {}
}
