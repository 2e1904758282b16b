/*
 * Stand-in for the handset firmware: field access behind com.belbelio.jrf.data.FieldInfo, by
 * reflection on the real objects. Fields are addressed by class and index (InstanceClassInfo's
 * order); values move as 32-bit words (boolean 1/0, byte, char, short, int, float bits), 64-bit
 * words (long, double bits) or references.
 */
package firmware.com.belbelio.jrf.data;

import java.lang.reflect.Field;

public class FieldInfo {
    public static String readFieldName(Class ofClass, int index, int appID) {
        return field(ofClass, index).getName();
    }

    public static String readFieldSignature(Class ofClass, int index, int appID) {
        return field(ofClass, index).getType().descriptorString();
    }

    public static int readFlags(Class ofClass, int index) {
        return field(ofClass, index).getModifiers();
    }

    /** The com.belbelio.jrf.data.Type code of the field's declared type. */
    public static int readJavaType(Class ofClass, int index) {
        return javaType(field(ofClass, index).getType());
    }

    public static int readW32Field(Object instance, Class ofClass, int index) {
        Field f = field(ofClass, index);
        try {
            Class t = f.getType();
            if (t == boolean.class) return f.getBoolean(instance) ? 1 : 0;
            if (t == char.class) return f.getChar(instance);
            if (t == float.class) return Float.floatToRawIntBits(f.getFloat(instance));
            return f.getInt(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static long readW64Field(Object instance, Class ofClass, int index) {
        Field f = field(ofClass, index);
        try {
            if (f.getType() == double.class) return Double.doubleToRawLongBits(f.getDouble(instance));
            return f.getLong(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object readRefField(Object instance, Class ofClass, int index) {
        try {
            return field(ofClass, index).get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void writeW32Field(Object instance, int val, Class ofClass, int index) {
        Field f = field(ofClass, index);
        try {
            Class t = f.getType();
            if (t == boolean.class) f.setBoolean(instance, val != 0);
            else if (t == byte.class) f.setByte(instance, (byte) val);
            else if (t == char.class) f.setChar(instance, (char) val);
            else if (t == short.class) f.setShort(instance, (short) val);
            else if (t == float.class) f.setFloat(instance, Float.intBitsToFloat(val));
            else f.setInt(instance, val);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void writeW64Field(Object instance, long val, Class ofClass, int index) {
        Field f = field(ofClass, index);
        try {
            if (f.getType() == double.class) f.setDouble(instance, Double.longBitsToDouble(val));
            else f.setLong(instance, val);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void writeRefField(Object instance, Object val, Class ofClass, int index) {
        try {
            field(ofClass, index).set(instance, val);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Field field(Class c, int index) {
        return InstanceClassInfo.fields(c)[index];
    }

    static int javaType(Class t) {
        if (t == boolean.class) return 10;
        if (t == byte.class) return 11;
        if (t == short.class) return 12;
        if (t == char.class) return 13;
        if (t == float.class) return 14;
        if (t == double.class) return 15;
        if (t == int.class) return 16;
        if (t == long.class) return 17;
        if (t.isArray()) return 18;
        if (t == Class.class) return 20;
        if (Thread.class.isAssignableFrom(t)) return 21;
        if (t == String.class) return 22;
        return 19;
    }
}
