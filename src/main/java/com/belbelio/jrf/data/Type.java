/*
 * Defines int type codes for values and two properties derived from them, a category (integer,
 * boolean, decimal or address) and a size in bytes, which isCastValid combines to decide whether
 * one type may stand for another. Codes 30 to 33 are package-private category values returned by
 * mathTypeOf.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Fatal;

public final class Type {
    public static final int BOOL = 10;
    public static final int BYTE = 11;
    public static final int SHORT = 12;
    public static final int CHAR = 13;
    public static final int FLOAT = 14;
    public static final int DOUBLE = 15;
    public static final int INT = 16;
    public static final int LONG = 17;
    public static final int ARRAY = 18;
    public static final int OBJECT = 19;
    public static final int CLASS = 20;
    public static final int THREAD = 21;
    public static final int STRING = 22;

    static final int INTEGER = 30;
    static final int BOOLEAN = 31;
    static final int DECIMAL = 32;
    static final int ADDRESS = 33;

    /**
     * Groups the five integral codes as INTEGER and the five reference codes as ADDRESS; an
     * unknown code goes to Fatal.incorrectType and yields 0 only if that call returns.
     */
    static int mathTypeOf(int type) {
        int mathType = 0;
        switch (type) {
            case BYTE:
            case SHORT:
            case CHAR:
            case INT:
            case LONG:
                mathType = INTEGER;
                break;
            case BOOL:
                mathType = BOOLEAN;
                break;
            case FLOAT:
            case DOUBLE:
                mathType = DECIMAL;
                break;
            case OBJECT:
            case ARRAY:
            case CLASS:
            case THREAD:
            case STRING:
                mathType = ADDRESS;
                break;
            default:
                Fatal.incorrectType(type);
                break;
        }
        return mathType;
    }

    /**
     * References count as 4 bytes, like INT and FLOAT; unknown codes go to Fatal.incorrectType.
     */
    public static int sizeOf(int type) {
        int size = 0;
        switch (type) {
            case INT:
            case FLOAT:
            case OBJECT:
            case CLASS:
            case ARRAY:
            case THREAD:
            case STRING:
                size = 4;
                break;
            case DOUBLE:
            case LONG:
                size = 8;
                break;
            case SHORT:
            case CHAR:
                size = 2;
                break;
            case BOOL:
            case BYTE:
                size = 1;
                break;
            default:
                Fatal.incorrectType(type);
        }
        return size;
    }


    /**
     * Allows only non-shrinking casts within one category: BYTE to INT passes (1 <= 4, both
     * INTEGER), INT to BYTE fails on size, INT to FLOAT fails on category, BOOL to BYTE fails as
     * BOOLEAN differs from INTEGER, and STRING to OBJECT passes while OBJECT to STRING fails.
     */
    public static boolean isCastValid(int from, int to) {
        boolean val = false;
        if (Type.sizeOf(from) <= Type.sizeOf(to)) {
            int mathTypeFr = mathTypeOf(from);
            int mathTypeTo = mathTypeOf(to);
            if (mathTypeFr == mathTypeTo) {
                val = true;
                if (mathTypeFr == ADDRESS) {
                    // from address only to java/lang/Object or itself
                    val = (to == OBJECT) || (to == from);
                }
            }
        }
        return val;
    }
}
