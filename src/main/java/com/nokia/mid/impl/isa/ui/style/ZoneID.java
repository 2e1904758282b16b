package com.nokia.mid.impl.isa.ui.style;

/**
 * Zone IDs of the common ZoneID class, made available in the style package.
 */
public final class ZoneID extends com.nokia.mid.impl.isa.ZoneID {
}
