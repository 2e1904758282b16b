package com.nokia.mid.media;

import javax.microedition.media.Control;

/**
 * Routes a player's audio to an output mode, one of getAvailableOutputModes.
 */
public interface AudioOutputControl extends Control {
    public int setOutputMode(int mode);

    public int getOutputMode();

    public AudioOutput getCurrent();

    public int[] getAvailableOutputModes();
}
