package com.nokia.mid.impl.isa.ui.lcdui;

import com.nokia.mid.impl.isa.util.DataSharableObject;
import com.nokia.mid.impl.isa.util.DataSharableVector;
import com.nokia.mid.impl.isa.util.GlobalLocks;

/**
 * Data-sharable global manager that keeps the list of indicator managers
 * and the list of active indicators.
 */
public class IndicatorGlobalManager extends DataSharableObject{

   /**
    * Global lock used to synchronize updates to the active state of
    * the indicators
    */
    public static final Object globalDSILock =
            GlobalLocks.getLock("com.nokia.mid.ui.lcdui.IndicatorGlobalManagerLock");

    /**
     * Shared instance of the Indicator Global Manager
     */
    public static final IndicatorGlobalManager mainSharedManger =
            (IndicatorGlobalManager)
            DataSharableObject.get("com.nokia.mid.ui.lcdui.IndicatorGlobalManager",
                    IndicatorGlobalManager.indicatorGlobalManagerClass == null  ?
                            IndicatorGlobalManager.indicatorGlobalManagerClass =
                                    classForName("com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager"):
                                        IndicatorGlobalManager.indicatorGlobalManagerClass);

    /**
     * Allocate Memory for the Root ADT of the Indicator Implementation Hierarchy
     *
     * @return A Pointer to the duly allocated Memory
     */
    protected native int nAllocData();

    /**
     * Returns a native callback handle used when the shared data is freed.
     */
    protected native int nGetFreeDataCbHandle();

    /**
     * Cached class of IndicatorGlobalManager
     */
    static Class indicatorGlobalManagerClass;
    /**
     * Cached class of IndicatorManagerImpl
     */
    static Class indicatorManagerImplClass;
    /**
     * Cached class of IndicatorImpl
     */
    static Class indicatorImplClass;

    /**
     * Creates the shared lists of indicator managers and active indicators
     * and hands them to the native global manager
     */
    protected void initializeNativeSharableData(){
        // The lists are created before the native call because native code receives them only
        // through their hash codes, which act as handles to the shared data.
        DataSharableVector indicatorManagerList = new DataSharableVector
                (indicatorManagerImplClass == null ? indicatorManagerImplClass=
                    classForName("com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl") : indicatorManagerImplClass);
        DataSharableVector indicatorList = new DataSharableVector
                (indicatorImplClass == null ? indicatorImplClass=
            classForName("com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl") : indicatorImplClass);
        // The third argument passes the hash of the key string under which the shared manager
        // instance is registered.
        nInitializeGlobalManager(indicatorManagerList.hashCode(),
                indicatorList.hashCode(),
                "com.nokia.mid.ui.lcdui.IndicatorGlobalManager".hashCode());
    }

    /**
     * Adds a particular indicator manager to the shared list of indicator managers
     *
     * @param indicatorManagerHandle -  The handle of the IndicatorManager
     */
    native void nAppendIndicatorManagertoList(int indicatorManagerHandle);
    public native void nRemoveIndicatorManagerfromList(int indicatorManagerHandle);

    /**
     * Initialize Indicator Global Manager
     *
     * @param indicatorManagerList - handle to the indicatorManagerList
     */
    private native void nInitializeGlobalManager(int indicatorManagerList,
            int indicatorList,int globalManagerHash);

       /**
     * Help the user load a class
     */
    static Class classForName(String name) {
        // Converting ClassNotFoundException to NoClassDefFoundError lets the lazy class lookups
        // sit inside field initializers and expressions without a checked exception.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
             throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
