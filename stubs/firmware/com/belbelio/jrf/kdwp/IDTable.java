/*
 * Stand-in for the handset firmware: the VM's ID tables behind com.belbelio.jrf.kdwp.IDTable.
 * One table of object identities (classes included) to int IDs; 0 stands for null, and an ID
 * the table never gave out throws IllegalArgumentException.
 */
package firmware.com.belbelio.jrf.kdwp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class IDTable {
    private static final IdentityHashMap<Object, Integer> ids = new IdentityHashMap<>();
    private static final List<Object> objects = new ArrayList<>();

    public static synchronized int objectID(Object object) {
        if (object == null) return 0;
        Integer id = ids.get(object);
        if (id == null) {
            objects.add(object);
            id = objects.size();
            ids.put(object, id);
        }
        return id;
    }

    public static synchronized Object objectFromID(int key) {
        if (key == 0) return null;
        if (key < 0 || key > objects.size()) throw new IllegalArgumentException("unknown ID " + key);
        return objects.get(key - 1);
    }

    public static int classID(Class c) {
        return objectID(c);
    }

    public static Class classFromID(int key) {
        Object o = objectFromID(key);
        if (o != null && !(o instanceof Class)) throw new IllegalArgumentException("not a class ID " + key);
        return (Class) o;
    }

    /** Forgets every ID (DbgInfo.freeDebuggerMemory). */
    static synchronized void clear() {
        ids.clear();
        objects.clear();
    }
}
