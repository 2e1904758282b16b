package com.nokia.mid.media;

/**
 * The audio output in use.
 */
public interface AudioOutput {
    public int getActiveOutputMode();

    public int[] getOutputDevices();
}
