/*
 * Gives a Java view of a vector whose storage is native and shared through DataSharableObject
 * handles; each element operation passes this object's handle to a native method. Elements are
 * DataSharableObject subclasses stored natively as handles and rebuilt on read through
 * handleToInstance, so each read returns a new wrapper that equals the original by handle. Each
 * vector carries an element type checked by the native side; element operations throw
 * IllegalStateException while no type is set, and mutating and reading calls run under globalLock.
 */
package com.nokia.mid.impl.isa.util;

public final class DataSharableVector extends DataSharableObject {
    
    /**
     * Set only by setElementType; stays null in an instance built by the no-argument constructor
     * until handleToVector sets it.
     */
    private Class elementType;
    
    private native int nGetElementHandleAt(int handle, int index);
    private native void nSetElementHandleAt(int handle, int elementHandle, int index);
    private native void nInsertElementAt(int handle, int elementHandle, int index);
    private native boolean nRemoveElement(int handle, int elementHandle);
    private native void nRemoveAllElements(int handle);
    
    private native boolean nCheckElementType(int handle, int newElementTypeHash);
    
    protected final native int nAllocData();
    protected final native int nGetFreeDataCbHandle();
    
    private native int nIndexOf(int handle, int elemHandle, int index);
    private native int nLastIndexOf(int handle, int elemHandle, int index);
    private native int nSize(int handle);
    
    /**
     * Wraps an existing native vector handle. A zero handle, a null type, or a failed wrapping
     * (handleToInstance returns null on any exception) all end in IllegalArgumentException. The
     * type is checked after wrapping, so a type mismatch also throws.
     */
    public static DataSharableVector handleToVector(int handle, Class elementType) {
        
        DataSharableVector vector = null;
        
        if(handle != 0 && elementType != null) {
            vector = (DataSharableVector) handleToInstance(
                    handle, dataSharableVectorClass != null ? dataSharableVectorClass : 
                        (dataSharableVectorClass = loadClass("com.nokia.mid.impl.isa.util.DataSharableVector")));
        }
        
        if(vector == null) {
            throw new IllegalArgumentException();
        }
        
        vector.setElementType(elementType);
        
        return vector;
    }    
    
    /**
     * createInstanceOf reaches this package-private constructor by reflection through
     * handleToVector; it leaves elementType unset.
     */
    DataSharableVector() {
    
    }
    
    /**
     * The superclass constructor allocates the native data first, so nCheckElementType already has
     * a valid handle here.
     */
    public DataSharableVector(Class elementType) {
        setElementType(elementType);
    }
    
    public int size() {
        return nSize(handle);
    }
    
    public boolean isEmpty() {
        boolean empty = false;
        if(nSize(handle) == 0) {
            empty = true;
        }
        
        return empty;
    }
    
    /**
     * Accepts a class only if it is a DataSharableObject subclass and the native vector also
     * approves its class-name hash; otherwise it throws with the class name.
     */
    private void setElementType(Class clazz) {
        if((dataSharableObjectClass != null ? dataSharableObjectClass : 
            (dataSharableObjectClass = loadClass("com.nokia.mid.impl.isa.util.DataSharableObject"))).isAssignableFrom(clazz)) {
            
            if(nCheckElementType(handle, clazz.getName().hashCode())) {
                elementType = clazz;
                return;    
            }
        }
        
        throw new IllegalArgumentException(clazz.getName() + " Wrong class!");       
    }   
    
    public void copyInto(final DataSharableObject anArray[]) {
        int i;

        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }

        synchronized (globalLock) {            
            // --i runs before the right side is evaluated, so the array slot and the native index
            // use the same value. With size 3, slots 2, 1 and 0 are filled. The array must hold at
            // least size() elements, and a handle that fails to convert leaves null.
            for (i = size(); i > 0;) {
                anArray[--i] = handleToInstance(
                        nGetElementHandleAt(handle, i), elementType);
            }
        }
    }
    
    public boolean contains(final DataSharableObject elem) {
        return indexOf(elem, 0) >= 0;
    }
    
    public int indexOf(final DataSharableObject elem) {
        return indexOf(elem, 0);
    }
    
    public int indexOf(final DataSharableObject elem, int index) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        // elem must not be null; index is the start position and is passed straight to native
        // code.
        return nIndexOf(handle, elem.handle, index);
    }
    
    public int lastIndexOf(final DataSharableObject elem) {
        return lastIndexOf(elem, -1);
    }
    
    public int lastIndexOf(final DataSharableObject elem, int index) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        return nLastIndexOf(handle, elem.handle, index);
    }
    
    public DataSharableObject elementAt(final int index) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        DataSharableObject object;
        
        synchronized (globalLock) {
            int elementHandle = nGetElementHandleAt(handle, index);
            // A zero handle from native code yields null rather than an exception.
            object = handleToInstance(elementHandle, elementType);
        }
        
        return object;
    }
    
    public void setElementAt(final DataSharableObject obj, final int index) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        
        synchronized (globalLock) {            
            // A null element is stored as handle 0.
            int h = obj != null ? obj.handle : 0;
            nSetElementHandleAt(handle, h, index);
        }
    }
    
    public void removeElementAt(final int index) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        synchronized (globalLock) {
            // Removal writes handle -1 through the same native setter rather than using a separate
            // native call.
            nSetElementHandleAt(handle, -1, index);
        }
    }
    
    public void insertElementAt(final DataSharableObject obj, final int index) {
        // Only negative indexes are rejected in Java, and this check runs before the element type
        // check.
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        synchronized (globalLock) {
            nInsertElementAt(handle, obj.handle, index);
        }
    }
    
    public void addElement(final DataSharableObject obj) {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        synchronized (globalLock) {
            // Uses the insert call with index -1, a value insertElementAt never passes because it
            // rejects negative indexes.
            nInsertElementAt(handle, obj.handle, -1);
        }
    }
    
    public boolean removeElement(final DataSharableObject obj) {
        boolean nRemoveElement;

        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }

        synchronized (globalLock) {
            nRemoveElement = nRemoveElement(handle, obj.handle);
        }

        return nRemoveElement;
    }
    
    public void removeAllElements() {
        if (elementType == null) {
            throw new IllegalStateException("Uninitialized element type !");
        }
        synchronized (globalLock) {
            nRemoveAllElements(handle);
        }
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError with the original message, so callers need
     * no checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }  
    
    /**
     * Lazily filled class caches used by handleToVector and setElementType. Within this class, the
     * second field hides the superclass field of the same name.
     */
    static Class dataSharableVectorClass;
    static Class dataSharableObjectClass;
    
}
