package com.nokia.mid.impl.isa.ui;

/**
 * Texts of the handset's text table, in the handset's language.
 */
public class TextDatabase {
    private TextDatabase() {
    }

    /**
     * Native lookup; what an unknown textId gives is decided on the native side.
     */
    public static native String getText(int textId);
}
