package com.nokia.mid.ui.lcdui;

import com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl;

/**
 * An indicator of the status area. Control indicators stand before information indicators.
 */
public class Indicator {

    public static final int TYPE_CONTROL = 0;
    public static final int TYPE_INFORMATION = 1;

    /**
     * Each Indicator owns one impl; IndicatorManager maps that impl back to this object.
     */
    IndicatorImpl impl = new IndicatorImpl();

    /**
     * @param type TYPE_CONTROL or TYPE_INFORMATION
     * @throws IllegalArgumentException for another type
     */
    public Indicator(int type) {
        // Checked before the impl stores the type.
        if (type != TYPE_CONTROL && type != TYPE_INFORMATION) {
            throw new IllegalArgumentException();
        }
        impl.nSetType(type);
    }

    public int getType() {
        return impl.nGetType();
    }

    /**
     * @throws IllegalStateException if the indicator is activated while not in the
     *             application's indicator manager
     */
    public void setActive(boolean active) {
        // The manager's lock keeps activation in step with adds and removes there;
        // getIndicatorManager creates the manager if none exists.
        synchronized (IndicatorManager.lock) {
            impl.setActiveImpl(active, IndicatorManager.getIndicatorManager().impl);
        }
    }

    public boolean isActive() {
        return impl.nIsActive();
    }
}
