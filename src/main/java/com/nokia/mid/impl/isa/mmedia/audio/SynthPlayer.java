package com.nokia.mid.impl.isa.mmedia.audio;

import com.nokia.mid.impl.isa.amms.AudioOutputCtrlImpl;
import com.nokia.mid.impl.isa.mmedia.BasicPlayer;

/**
 * A player of the synthesiser (MIDI) device; it hands out the audio output control.
 */
public class SynthPlayer extends BasicPlayer {
    public SynthPlayer(String locator) {
        super(locator);
        // The key must equal the name callers pass to getControl.
        addControl("com.nokia.mid.media.AudioOutputControl", new AudioOutputCtrlImpl());
    }
}
