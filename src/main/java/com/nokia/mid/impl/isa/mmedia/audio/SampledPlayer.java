package com.nokia.mid.impl.isa.mmedia.audio;

import com.nokia.mid.impl.isa.amms.AudioOutputCtrlImpl;
import com.nokia.mid.impl.isa.mmedia.BasicPlayer;

/**
 * A player of the sampled audio from a URL; it hands out the audio output control.
 */
public class SampledPlayer extends BasicPlayer {
    public SampledPlayer(String locator) {
        super(locator);
        // The key must equal the name callers pass to getControl.
        addControl("com.nokia.mid.media.AudioOutputControl", new AudioOutputCtrlImpl());
    }
}
