/*
 * Declares a single library-loading operation and names the library, LIBRARY_NAME.
 */
package com.nokia.mid.impl.isa.util;

public interface IBFLibraryLoader {
    public static final String LIBRARY_NAME = "BFJSR226";

    public void loadLibrary();
}
