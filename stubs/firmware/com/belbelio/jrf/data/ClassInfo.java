/*
 * Stand-in for the handset firmware: class data behind com.belbelio.jrf.data.ClassInfo.
 * JDWP type tags (1 class, 2 interface, 3 array) and statuses (1 verified, 2 prepared,
 * 4 initialized) of the real classes.
 */
package firmware.com.belbelio.jrf.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import firmware.com.belbelio.jrf.kdwp.DbgInfo;

public class ClassInfo {
    private static Object unsafe;
    private static Method shouldBeInitialized;

    public static Class superClassOf(Class aClass) {
        return aClass.getSuperclass();
    }

    /** A loaded class is verified and prepared; initialized once its static initializer ran. */
    public static int JDWPStatusOf(Class aClass, int appID) {
        if (aClass.isArray() || aClass.isPrimitive()) return 7;
        try {
            if (unsafe == null) {
                Class u = Class.forName("sun.misc.Unsafe");
                Field f = u.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                shouldBeInitialized = u.getMethod("shouldBeInitialized", Class.class);
                unsafe = f.get(null);
            }
            return ((Boolean) shouldBeInitialized.invoke(unsafe, aClass)) ? 3 : 7;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isClassROMised(Class aClass) {
        return Arrays.asList(DbgInfo.romClasses()).contains(aClass);
    }

    public static byte JDWPTypeOf(Class aClass) {
        return (byte) (aClass.isArray() ? 3 : aClass.isInterface() ? 2 : 1);
    }
}
