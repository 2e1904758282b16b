package com.nokia.mid.impl.isa.util;

/**
 * Java wrapper around native data found through an int handle. Instances with the same handle are
 * equal and have the same hash.
 */
public abstract class DataSharableObject {

    private native int nAllocDataInfoBlock(int dataHandle, int deallocDataHandle, int name_hash);
    
    private native void nRegisterForFinalization(int handle, int name_hash);
    
    protected abstract int nAllocData();    
    protected abstract int nGetFreeDataCbHandle();
    
    protected void initializeNativeSharableData() {
    }
    
    protected void readSharedData() {
        // For overriding
    }

    /**
     * When createInstanceWithNoData is set, no native data is allocated, and the handle is filled
     * in afterwards by createInstanceOf.
     */
    protected DataSharableObject() {
        boolean create_empty;

        synchronized (localLock) {
            create_empty = createInstanceWithNoData;
        }

        if (!create_empty) {
            int dataHandle = nAllocData();
            
            int deallocDataCbHandle = nGetFreeDataCbHandle();
            
            // Zero from either native allocator means the allocation failed.
            if(dataHandle == 0 || deallocDataCbHandle == 0) {
                throw new IllegalArgumentException();
            }
            
            // The class name's hash is given to native code with the handle, so a handle is tied
            // to its class by hash.
            int hashcode = getClass().getName().hashCode();
            handle = nAllocDataInfoBlock(dataHandle, deallocDataCbHandle, hashcode);
            nRegisterForFinalization(handle, hashcode);
        }
    }
    
    public boolean equals(final Object obj) {
        boolean ret = false;
        if(obj instanceof DataSharableObject) {
            if (((DataSharableObject)obj).handle == handle) {
                ret = true;
            }
        }
        return ret;
    }
    
    public int hashCode() {
        return handle;
    }
    
    /**
     * A non-zero handle wraps existing data through the no-data constructor path under localLock.
     * A zero handle creates new data and calls initializeNativeSharableData. In both cases
     * readSharedData runs last.
     */
    private static DataSharableObject createInstanceOf(Class clazz, int handle) {
        final String DATA_SHARABLE_OBJECT_CLASS_NAME = "com.nokia.mid.impl.isa.util.DataSharableObject";

        DataSharableObject ret = null;

        if ((dataSharableObjectClass != null ? dataSharableObjectClass :
                (dataSharableObjectClass = loadClass(DATA_SHARABLE_OBJECT_CLASS_NAME))).
                isAssignableFrom(clazz)) {
            try {
                if (handle != 0) {
                    synchronized (localLock) {
                        // Create instance of the class but do not initialize it.  The handle of the newly
                        //  created object is the same as the old one, so ignore creating a new one.
                        createInstanceWithNoData = true;
                        try {
                            ret = ((DataSharableObject) clazz.newInstance());
                        } finally {
                            createInstanceWithNoData = false;
                        }
                        ret.handle = handle;
                    }
                } else {
                    // Create an instance of the class by initializing it.
                    ret = ((DataSharableObject) clazz.newInstance());
                    ret.initializeNativeSharableData();
                }
                ret.readSharedData();
                
            } catch (Exception e) {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return ret;
    }
    
    private native static void nStaticInitializer();
    
    /**
     * Returns null for a zero handle or on any failure, with the error dropped.
     */
    protected static DataSharableObject handleToInstance(int handle, Class clazz) {
        DataSharableObject ret = null;
        if(handle != 0) {
            try {
                ret = createInstanceOf(clazz, handle);
                ret.nRegisterForFinalization(handle, clazz.getName().hashCode());
            } catch (Exception e) {
                // Ignore
            }
        }
        
        return ret;
    }
    
    // Returns true if an object with the given name exists, false otherwise
    public static boolean contains(final String globalName) {
        boolean ret = false;

        if (globalName == null || globalName.length() == 0) {
            throw new IllegalArgumentException();
        }

        // Names are keyed only by their String hashCode, so two names with the same hash refer to
        // the same entry.
        int objHandle = nGet(globalName.hashCode());

        if (objHandle != 0) {
            ret = true;
        }

        return ret;
    }

    // Returns the shared object with the given name, creating and registering it if it doesn't exist
    public static DataSharableObject get(String globalName, Class clazz) {
        DataSharableObject obj = null;

        if (clazz == null || globalName == null || globalName.length() == 0) {
            throw new IllegalArgumentException();
        }

        int key = globalName.hashCode();

        // Lookup, creation and registration stay under globalLock, so two callers cannot both
        // create an entry for the same key.
        synchronized (globalLock) {

            int handle = nGet(key);

            obj = createInstanceOf(clazz, handle);

            if (handle == 0) {
                // Create a new one
                nPut(key, obj.handle, false);
            } else {
                // Register for finalization the existing one.
                obj.nRegisterForFinalization(handle, clazz.getName().hashCode());
            }        
        }

        return obj;
    }

    // Makes the obj with the associated name globally shared. The last parameter controls whether 
    // to keep the object's data after the object's last reference is garbage collected, until the object 
    // is explicitly removed from the container by the remove method.
    public static boolean put(final String key, DataSharableObject obj, boolean keepUntilExplicitlyRemoved) {
        boolean nPut;

        if (obj == null || key == null || key.length() == 0) {
            throw new IllegalArgumentException();
        }

        synchronized (globalLock) {
            nPut = nPut(key.hashCode(), obj.handle, keepUntilExplicitlyRemoved);
        }

        return nPut;
    }

    // Removes the object with the given key from the pool of global objects.
    public static boolean remove(final String key) {
        boolean nRemove;

        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException();
        }

        synchronized (globalLock) {
            nRemove = nRemove(key.hashCode());
        }

        return nRemove;
    }

    private static native int nGet(int key);

    private static native boolean nPut(int key, int objhandle, boolean keepUntilExplicitlyRemoved);

    private static native boolean nRemove(int key);

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    int handle;

    public static final Object globalLock = GlobalLocks.getLock("com.nokia.mid.impl.isa.util.DataSharableObject");
    private static final Object localLock = new Object();
    private static boolean createInstanceWithNoData = false;

    static Class dataSharableObjectClass;

    static {
        nStaticInitializer();
    }
}
