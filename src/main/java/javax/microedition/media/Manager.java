package javax.microedition.media;

import com.nokia.mid.impl.isa.mmedia.audio.AudioCapturePlayer;
import com.nokia.mid.impl.isa.mmedia.audio.SampledPlayer;
import com.nokia.mid.impl.isa.mmedia.audio.SynthPlayer;
import com.nokia.mid.impl.isa.mmedia.audio.TonePlayer;
import com.nokia.mid.impl.isa.mmedia.video.CameraPlayer;

/**
 * Creates players. The locator names the kind: "capture://video" the camera, "capture://audio"
 * audio recording, "device://tone" and "device://midi" the tone and synthesiser devices; any
 * other URL is sampled audio that the handset reads from it.
 */
public class Manager {
    private Manager() {
    }

    public static Player createPlayer(String locator) throws MediaException {
        if (locator.equals("capture://video")) {
            return new CameraPlayer(locator);
        }
        if (locator.equals("capture://audio")) {
            return new AudioCapturePlayer(locator);
        }
        if (locator.equals("device://tone")) {
            return new TonePlayer(locator);
        }
        if (locator.equals("device://midi")) {
            return new SynthPlayer(locator);
        }
        if (locator.startsWith("capture://") || locator.startsWith("device://")) {
            throw new MediaException("No player for " + locator);
        }
        return new SampledPlayer(locator);
    }
}
