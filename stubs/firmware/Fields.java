/*
 * Stand-in for the handset firmware: how the firmware reads and fills a Java object's private
 * fields, for the stand-ins that do so.
 */
package firmware;

import java.lang.reflect.Field;

public class Fields {
    /** The value of the field the object's class declares. */
    public static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field the object's class declares. */
    public static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
