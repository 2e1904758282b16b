package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that takes the whole screen.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        // Set in the constructor, so every subclass starts in full screen mode.
        setFullScreenMode(true);
    }
}
