/*
 * Stand-in for the handset firmware: the table of named global locks behind
 * com.nokia.mid.impl.isa.util.GlobalLocks. The firmware builds the table object, grows its lock
 * array and creates the lock objects.
 */
package firmware.com.nokia.mid.impl.isa.util;

import static firmware.Fields.get;
import static firmware.Fields.set;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public class GlobalLocks {
    public static com.nokia.mid.impl.isa.util.GlobalLocks nStaticInitializer(Class c) {
        com.nokia.mid.impl.isa.util.GlobalLocks table = create(com.nokia.mid.impl.isa.util.GlobalLocks.class);
        set(table, "arrayOfLocks", new Object[0]);
        set(table, "GlobalSharedLock", new Object());
        return table;
    }

    public static void nIncreaseStorageSize(com.nokia.mid.impl.isa.util.GlobalLocks self) {
        Object[] locks = (Object[]) get(self, "arrayOfLocks");
        set(self, "arrayOfLocks", Arrays.copyOf(locks, locks.length + 1));
    }

    public static Object nCreateNewLock(com.nokia.mid.impl.isa.util.GlobalLocks self, Class c) {
        return create(c);
    }

    static <T> T create(Class<T> c) {
        try {
            Constructor<T> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
