package com.nokia.mid.impl.isa.util;

/**
 * IBFDebugSwitch declares DEBUG flag.
 * Default value: false
 */
public interface IBFDebugSwitch {
        /**
         * A compile-time constant, so code guarded by it is dropped when false and changes need
         * recompiling dependents.
         */
        public static final boolean DEBUG = false;
}
