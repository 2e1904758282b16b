package com.nokia.mid.ui.lcdui;

import java.util.Hashtable;

import com.nokia.mid.impl.isa.ui.lcdui.IndicatorGlobalManager;
import com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl;
import com.nokia.mid.impl.isa.ui.lcdui.IndicatorManagerImpl;

/**
 * The application's indicators in the status area, in priority order: the control indicators,
 * then the information indicators. An indicator's index counts within those of its type.
 */
public class IndicatorManager {

    /**
     * One lock guards every indicator change, including Indicator.setActive.
     */
    static final Object lock = new Object();

    /**
     * Created on first request, under lock, and never replaced.
     */
    private static IndicatorManager manager;

    /** The Indicator of each IndicatorImpl added. */
    private Hashtable indicators = new Hashtable();

    IndicatorManagerImpl impl;

    private IndicatorManager() {
        impl = new IndicatorManagerImpl(IndicatorGlobalManager.mainSharedManger);
    }

    /** The application's indicator manager. */
    public static IndicatorManager getIndicatorManager() {
        // Creation under the lock keeps a single manager even when first calls run at the same
        // time.
        synchronized (lock) {
            if (manager == null) {
                manager = new IndicatorManager();
            }
            return manager;
        }
    }

    /**
     * Adds the indicator after the others of its type.
     * 
     * @return its index among the indicators of its type
     * @throws IllegalStateException if it is already added
     */
    public int appendIndicator(Indicator indicator, boolean active) {
        synchronized (lock) {
            // The impl call runs first, so if it throws, the table stays unchanged.
            int index = impl.appendIndicatorImpl(indicator.impl, active);
            indicators.put(indicator.impl, indicator);
            return index;
        }
    }

    /**
     * Adds the indicator at index among the indicators of its type.
     * 
     * @throws IllegalStateException if it is already added
     * @throws IndexOutOfBoundsException if index is past the indicators of its type
     */
    public void insertIndicator(Indicator indicator, int index, boolean active) {
        synchronized (lock) {
            // As in appendIndicator, a throw from the impl leaves the table unchanged.
            impl.insertIndicatorImpl(index, indicator.impl, active);
            indicators.put(indicator.impl, indicator);
        }
    }

    /**
     * Puts the indicator in place of the one at index among the indicators of its type.
     * 
     * @throws IllegalStateException if it is already added
     * @throws IndexOutOfBoundsException if there is no indicator of its type at index
     */
    public void setIndicator(Indicator indicator, int index, boolean active) {
        synchronized (lock) {
            // As in appendIndicator, a throw from the impl leaves the table unchanged.
            impl.setIndicatorImpl(index, indicator.impl, active);
            indicators.put(indicator.impl, indicator);
        }
    }

    /**
     * @throws IllegalArgumentException for an unknown type
     * @throws IndexOutOfBoundsException if there is no indicator of the type at index
     */
    public Indicator getIndicator(int type, int index) {
        synchronized (lock) {
            // The bounds check throws before any lookup; the impl it returns is mapped back to its
            // Indicator.
            return (Indicator) indicators.get(impl.doBoundsCheckandGetIndicatorImpl(type, index));
        }
    }

    /** Deactivates and removes the indicator; one not added is left alone. */
    public void removeIndicator(Indicator indicator) {
        synchronized (lock) {
            // An indicator not added is ignored, so a second remove does nothing.
            if (impl.containsImpl(indicator.impl)) {
                impl.removeIndicator(indicator.impl, indicator.getType());
                indicators.remove(indicator.impl);
            }
        }
    }
}
