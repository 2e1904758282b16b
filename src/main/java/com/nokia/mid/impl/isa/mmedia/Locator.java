package com.nokia.mid.impl.isa.mmedia;

/**
 * A player's locator and the category of its scheme: capture, device, or a URL of content.
 */
class Locator {
    static final byte CAPTURE = 1;
    static final byte DEVICE = 2;
    static final byte CONTENT = 3;

    private final String locator;

    Locator(String locator) {
        this.locator = locator;
    }

    byte getCategory() {
        if (locator.startsWith("capture://")) {
            return CAPTURE;
        }
        if (locator.startsWith("device://")) {
            return DEVICE;
        }
        return CONTENT;
    }
}
