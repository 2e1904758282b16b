package com.nokia.mid.impl.isa.mmedia.control;

/**
 * A player's control that its player tells when it starts, so that the control can hand its
 * settings to the handset.
 */
public class Switchable {
    /**
     * Does nothing here; a control that has settings to hand over overrides it.
     */
    public void activate() {
    }
}
