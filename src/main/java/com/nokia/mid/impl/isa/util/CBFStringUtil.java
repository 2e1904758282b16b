package com.nokia.mid.impl.isa.util;

/**
 * Text conversions for the native side.
 */
public class CBFStringUtil {

    /**
     * One byte per character; characters outside ASCII become '?'. Null gives null.
     */
    public static byte[] fromUnicodeToAscii(String s) {
        if (s == null) {
            return null;
        }
        // One byte per char; a surrogate pair therefore gives two '?' bytes.
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            char c = s.charAt(i);
            b[i] = (byte) (c < 128 ? c : '?');
        }
        return b;
    }
}
