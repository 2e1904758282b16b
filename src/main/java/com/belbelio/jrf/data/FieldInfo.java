/*
 * Reads and writes one field, named by declaring class and field index, on a given instance
 * through native accessors. Construction checks the app ID and index and caches the field's flags.
 * Each typed getter and setter first calls Check.fieldBelongToObject with the expected Type code,
 * then moves the value through a 32-bit int slot, a 64-bit long slot or a reference slot.
 */
package com.belbelio.jrf.data;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Check;

public class FieldInfo extends MemberInfo {

    /**
     * Read natively once in the constructor; later uses never go back to native code.
     */
    public final int flags;

    protected FieldInfo(Class c, int n, int appID) {
        super(c, n, appID);
        // The index is checked before readFlags uses it.
        Check.isFieldIndexValid(c, n);

        this.flags = readFlags(c, n);
    }

    public static FieldInfo forIndex(Class c, int n, int appID) {
        return new FieldInfo(c, n, appID);
    }

    public int javaType() {
        return readJavaType(ofClass, index);
    }

    public Object getObject(Object instance) {
        Check.fieldBelongToObject(this, Type.OBJECT, instance);
        return readRefField(instance, ofClass, index);
    }

    public boolean getBoolean(Object instance) {
        Check.fieldBelongToObject(this, Type.BOOL, instance);
        // Any nonzero word counts as true, so a slot holding 2 reads as true; setBoolean writes
        // exactly 1 or 0.
        return readW32Field(instance, ofClass, index) != 0;
    }

    public byte getByte(Object instance) {
        Check.fieldBelongToObject(this, Type.BYTE, instance);
        // The Java cast keeps the low 8 bits, so a word 0x1FF reads back as (byte) -1.
        return (byte) readW32Field(instance, ofClass, index);
    }

    public char getChar(Object instance) {
        Check.fieldBelongToObject(this, Type.CHAR, instance);
        // char keeps the low 16 bits unsigned, so 0x1FFFF becomes 65535, whereas getShort keeps
        // them signed and gives -1.
        return (char) readW32Field(instance, ofClass, index);
    }

    public short getShort(Object instance) {
        Check.fieldBelongToObject(this, Type.SHORT, instance);
        return (short) readW32Field(instance, ofClass, index);
    }

    public int getInt(Object instance) {
        Check.fieldBelongToObject(this, Type.INT, instance);
        return readW32Field(instance, ofClass, index);
    }

    public long getLong(Object instance) {
        Check.fieldBelongToObject(this, Type.LONG, instance);
        return readW64Field(instance, ofClass, index);
    }

    public float getFloat(Object instance) {
        Check.fieldBelongToObject(this, Type.FLOAT, instance);
        // Float fields travel as their raw int form through the 32-bit slot, so Raw.toFloat
        // rebuilds the value; setFloat reverses it with Raw.fromFloat.
        return Raw.toFloat(readW32Field(instance, ofClass, index));
    }

    public double getDouble(Object instance) {
        Check.fieldBelongToObject(this, Type.DOUBLE, instance);
        // Doubles likewise travel as a raw long through the 64-bit slot.
        return Raw.toDouble(readW64Field(instance, ofClass, index));
    }

    public void setObject(Object instance, Object value) {
        Check.fieldBelongToObject(this, Type.OBJECT, instance);
        writeRefField(instance, value, ofClass, index);
    }

    public void setBoolean(Object instance, boolean value) {
        Check.fieldBelongToObject(this, Type.BOOL, instance);
        writeW32Field(instance, value ? 1 : 0, ofClass, index);
    }

    public void setByte(Object instance, byte value) {
        Check.fieldBelongToObject(this, Type.BYTE, instance);
        // The byte widens to int with sign extension, so -1 is written as 0xFFFFFFFF; setChar
        // widens without sign, so char 0xFFFF is written as 65535.
        writeW32Field(instance, value, ofClass, index);
    }

    public void setChar(Object instance, char value) {
        Check.fieldBelongToObject(this, Type.CHAR, instance);
        writeW32Field(instance, value, ofClass, index);
    }

    public void setShort(Object instance, short value) {
        Check.fieldBelongToObject(this, Type.SHORT, instance);
        writeW32Field(instance, value, ofClass, index);
    }

    public void setInt(Object instance, int value) {
        Check.fieldBelongToObject(this, Type.INT, instance);
        writeW32Field(instance, value, ofClass, index);
    }

    public void setLong(Object instance, long value) {
        Check.fieldBelongToObject(this, Type.LONG, instance);
        writeW64Field(instance, value, ofClass, index);
    }

    public void setFloat(Object instance, float value) {
        Check.fieldBelongToObject(this, Type.FLOAT, instance);
        writeW32Field(instance, Raw.fromFloat(value), ofClass, index);
    }

    public void setDouble(Object instance, double value) {
        Check.fieldBelongToObject(this, Type.DOUBLE, instance);
        writeW64Field(instance, Raw.fromDouble(value), ofClass, index);
    }

    public String name() {
        // Unlike the value accessors, name and signature lookups also pass appID to native code.
        return readFieldName(ofClass, index, appID);
    }

    public String signature() {
        return readFieldSignature(ofClass, index, appID);
    }

    private static native String readFieldName(Class ofClass, int index, int appID);

    private static native String readFieldSignature(Class ofClass, int index, int appID);

    private static native int readFlags(Class ofClass, int index);

    private static native int readJavaType(Class ofClass, int index);

    private static native int readW32Field(Object instance, Class ofClass, int index);

    private static native long readW64Field(Object instance, Class ofClass, int index);

    private static native Object readRefField(Object instance, Class ofClass, int index);

    private static native void writeW32Field(Object instance, int val, Class ofClass, int index);

    private static native void writeW64Field(Object instance, long val, Class ofClass, int index);

    private static native void writeRefField(Object instance, Object val, Class ofClass, int index);

    /**
     * Copies Config.LOG_FIELD when FieldInfo is initialized, so later changes to that flag are not
     * seen here.
     */
    private final static boolean LOGGING = Config.LOG_FIELD;
}
