/*
 * Hands out one lock object per name, keyed only by the name's hash code. A native initializer
 * builds the single shared table, and getLock holds that table's GlobalSharedLock while
 * getGlobalLock works. getGlobalLock scans arrayOfLocks for a matching key, calls
 * nIncreaseStorageSize when the scan runs off the end, and fills the first empty slot with a
 * natively created S40GlobalLock.
 */
package com.nokia.mid.impl.isa.util;

/**
 * Utility class to obtain global locks.
 */
public class GlobalLocks {
    private Object[] arrayOfLocks;
    private Object GlobalSharedLock;
    static Class s40GlobalLockClass;

    private static GlobalLocks sharedLocksTable =
            nStaticInitializer(s40GlobalLockClass == null ?
                               (s40GlobalLockClass = classForName("com.nokia.mid.impl.isa.util.S40GlobalLock")) :
                               s40GlobalLockClass);

    public static Object getLock(String name) {
        synchronized (sharedLocksTable.GlobalSharedLock) {
            // Only the hash code is passed on, so names with equal hash codes share one lock: "Aa"
            // and "BB" both hash to 2112.
            return sharedLocksTable.getGlobalLock(name.hashCode());
        }
    }

    private static native GlobalLocks nStaticInitializer(Class c);

    private GlobalLocks() {
    }

    private Object getGlobalLock(int key) {
        int i = 0;
        // The scan stops at the first null, so slots fill front to back without gaps.
        while (i < arrayOfLocks.length && arrayOfLocks[i] != null &&
                ((S40GlobalLock) arrayOfLocks[i]).key != key) {
            i++;
        }
        if (i == arrayOfLocks.length) {
            nIncreaseStorageSize();
        }
        if (arrayOfLocks[i] == null) {
            S40GlobalLock newLock = (S40GlobalLock) nCreateNewLock(s40GlobalLockClass == null ?
                                      (s40GlobalLockClass = classForName("com.nokia.mid.impl.isa.util.S40GlobalLock")) :
                                      s40GlobalLockClass);
            newLock.key = key;
            arrayOfLocks[i] = newLock;
        }
        return arrayOfLocks[i];
    }

    private native Object nCreateNewLock(Class c);
    private native void nIncreaseStorageSize();

    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
