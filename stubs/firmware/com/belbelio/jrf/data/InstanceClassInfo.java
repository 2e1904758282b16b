/*
 * Stand-in for the handset firmware: the class structure behind
 * com.belbelio.jrf.data.InstanceClassInfo, by reflection. A class's declared fields, and its
 * declared constructors and methods, each in one fixed order (by name, then descriptor); the
 * index of a member is its place in that order.
 */
package firmware.com.belbelio.jrf.data;

import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceClassInfo {
    private static final Map<Class, Field[]> fields = new ConcurrentHashMap<>();
    private static final Map<Class, Executable[]> methods = new ConcurrentHashMap<>();

    public static int fieldCountOf(Class aClass) {
        return fields(aClass).length;
    }

    public static int methodCountOf(Class aClass) {
        return methods(aClass).length;
    }

    public static int accessFlagsOf(Class aClass) {
        return aClass.getModifiers();
    }

    public static Class[] implementedInterfacesOf(Class aClass) {
        return aClass.getInterfaces();
    }

    static Field[] fields(Class c) {
        return fields.computeIfAbsent(c, k -> {
            Field[] f = k.getDeclaredFields();
            Arrays.sort(f, Comparator.comparing((Field x) -> x.getName()).thenComparing(x -> x.getType().descriptorString()));
            for (Field x : f) x.trySetAccessible();
            return f;
        });
    }

    static Executable[] methods(Class c) {
        return methods.computeIfAbsent(c, k -> {
            List<Executable> m = new ArrayList<>(Arrays.asList(k.getDeclaredConstructors()));
            m.addAll(Arrays.asList(k.getDeclaredMethods()));
            m.sort(Comparator.comparing(InstanceClassInfo::name).thenComparing(InstanceClassInfo::descriptor));
            return m.toArray(new Executable[0]);
        });
    }

    static String name(Executable e) {
        return e instanceof Method ? e.getName() : "<init>";
    }

    static String descriptor(Executable e) {
        StringBuilder sb = new StringBuilder("(");
        for (Class p : e.getParameterTypes()) sb.append(p.descriptorString());
        sb.append(')');
        return sb.append(e instanceof Method ? ((Method) e).getReturnType().descriptorString() : "V").toString();
    }

    /** The index of the first method of that name in the class's order, or -1. */
    static int methodIndex(Class c, String name) {
        Executable[] m = methods(c);
        for (int i = 0; i < m.length; i++) {
            if (name(m[i]).equals(name)) return i;
        }
        return -1;
    }
}
