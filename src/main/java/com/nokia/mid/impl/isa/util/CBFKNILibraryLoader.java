/*
 * Implements IBFLibraryLoader with a loadLibrary call that performs no work.
 */
package com.nokia.mid.impl.isa.util;

public class CBFKNILibraryLoader implements IBFLibraryLoader {
    
    public void loadLibrary() {
        /* nothing to load */
    }
}
