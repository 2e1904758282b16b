package com.nokia.mid.impl.isa.ui.lcdui;

import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.impl.isa.util.DataSharableObject;

/**
 * Data-sharable implementation of a single indicator.
 */
public final class IndicatorImpl extends DataSharableObject {

    /**
     * Allocate Memory for the Root ADT of the Indicator Implementation Hierarchy
     *
     * @return A Pointer to the duly allocated Memory
     */
    protected native int nAllocData();

    protected native int nGetFreeDataCbHandle();

    /**
     * Set a new active state in the indicator. Activating the indicator
     * requires it to be contained in the given manager.
     */
    public void setActiveImpl(boolean state,IndicatorManagerImpl manager){

        // A manager that has no list yet contains nothing, so activation then always throws;
        // deactivation needs no membership.
        if (state == true && !manager.containsImpl(this)) {
            throw new IllegalStateException();
        }
        // Skipping the lock when the state is unchanged avoids taking the global lock for no-op
        // updates.
        if (state != nIsActive()) {
            // The active state is shared data, so updates are serialized on the global lock
            synchronized (IndicatorGlobalManager.globalDSILock) {
                // The global manager hash identifies the shared manager so native code can update
                // its list of active indicators.
                nSetActive(IndicatorGlobalManager.mainSharedManger.hashCode(), state);
            }
        }
    }

    private native void nSetActive(int indicatorGlobalManagerHashCode, boolean state);
    public native void nSetIcon(int indicatorGlobalManagerHashCode, Pixmap pixmap);
    public native void nSetType(int newType);
    public native int nGetType();
    public native boolean nIsActive();
}
