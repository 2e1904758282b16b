/*
 * Stand-in for the handset firmware: the element tag of an array class behind
 * com.belbelio.jrf.data.ArrayClassInfo (the JDWP tag of its component type).
 */
package firmware.com.belbelio.jrf.data;

public class ArrayClassInfo {
    public static byte readElementJDWPTagOf(Class aClass) {
        Class c = aClass.getComponentType();
        if (c.isPrimitive()) return (byte) c.descriptorString().charAt(0);
        if (c.isArray()) return '[';
        if (c == String.class) return 's';
        if (Thread.class.isAssignableFrom(c)) return 't';
        if (c == Class.class) return 'c';
        return 'L';
    }
}
