package com.nokia.mid.impl.isa.mmedia.audio;

import com.nokia.mid.impl.isa.mmedia.BasicPlayer;

/**
 * A player that records audio.
 */
public class AudioCapturePlayer extends BasicPlayer {
    public AudioCapturePlayer(String locator) {
        // Adds no controls, so getControl gives null for every name.
        super(locator);
    }
}
