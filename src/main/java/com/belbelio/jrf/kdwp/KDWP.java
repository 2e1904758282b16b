/*
 * Constant holder for debugger wire values: reference-type kinds, value tags, class-status bits,
 * thread states and a suspended status.
 */
package com.belbelio.jrf.kdwp;

/**
 * JRF  equivalent of KDWP class
 * constants defined here are the same used by the KDWP module
 */
public class KDWP {
    public static final byte TYPE_CLASS             = 1;
    public static final byte TYPE_INTERFACE         = 2;
    public static final byte TYPE_ARRAY             = 3;

    /**
     * Each tag is the character code of a type-descriptor letter, for example 91 is '[' and 76 is
     * 'L'; the lowercase codes mark string, thread, thread group, class loader and class object
     * references.
     */
    public static final byte TAG_ARRAY              = 91;
    public static final byte TAG_BYTE               = 66;
    public static final byte TAG_CHAR               = 67;
    public static final byte TAG_OBJECT             = 76;
    public static final byte TAG_FLOAT              = 70;
    public static final byte TAG_DOUBLE             = 68;
    public static final byte TAG_INT                = 73;
    public static final byte TAG_LONG               = 74;
    public static final byte TAG_SHORT              = 83;
    public static final byte TAG_VOID               = 86;
    public static final byte TAG_BOOLEAN            = 90;
    public static final byte TAG_STRING             = 115;
    public static final byte TAG_THREAD             = 116;
    public static final byte TAG_THREAD_GROUP       = 103;
    public static final byte TAG_CLASS_LOADER       = 108;
    public static final byte TAG_CLASS_OBJECT       = 99;

    /**
     * Class statuses are distinct bits, so a class that is verified, prepared and initialized
     * carries 1 | 2 | 4 = 7.
     */
    public static final int CLASS_VERIFIED          = 1;
    public static final int CLASS_PREPARED          = 2;
    public static final int CLASS_INITIALIZED       = 4;
    public static final int CLASS_ERROR             = 8;

    /**
     * Thread states are plain codes rather than bits and are not declared in numeric order; -1
     * marks an unknown state.
     */
    public static final int THREAD_RUNNING          = 1;
    public static final int THREAD_WAIT             = 4;
    public static final int THREAD_SLEEPING         = 2;
    public static final int THREAD_ZOMBIE           = 0;
    public static final int THREAD_MONITOR          = 3;
    public static final int THREAD_UNKNOWN          = -1;

    public static final int STATUS_SUSPENDED        = 1;
}
