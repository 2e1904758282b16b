package com.nokia.mid.impl.isa.mmedia;

import com.nokia.mid.impl.isa.mmedia.audio.AudioCapturePlayer;
import com.nokia.mid.impl.isa.mmedia.audio.SampledPlayer;
import com.nokia.mid.impl.isa.mmedia.audio.SynthPlayer;
import com.nokia.mid.impl.isa.mmedia.audio.TonePlayer;
import com.nokia.mid.impl.isa.mmedia.video.CameraPlayer;
import com.nokia.mid.impl.isa.util.DataSharableObject;

/**
 * Class grants info. about the player.
 */
public class PlayerInfo extends DataSharableObject {

    private static final byte CAMERA_REC = 0x1;
    private static final byte AUDIO_REC = 0x2;
    private static final byte AUDIO_SAMPLED = 0x3;
    private static final byte AUDIO_SYNTH = 0x4;
    private static final byte OTHER = 0x5;

    public PlayerInfo(){        
    }
    
    /**
     * Constructor
     */
    PlayerInfo(BasicPlayer player) {
        // Kind, id and locator category are handed to native code; the Java object holds no copy
        // of them.
        nInit(player.playerId, getPlayerType(player), player.locator.getCategory());
    }

    /**
     * Native init
     */
    private native void nInit(int playerId, byte features, byte locatorCat);
    

    /** 
     * @return Id of the player object
     */
    native int nGetId();
    
    /**
     * @return TRUE if the player has high priority
     */
    native boolean nIsHighPriority();
    
    /**
     * @return TRUE if the player is synth audio type
     */
    native boolean nIsSynthAudioType();
    
    /**
     * @return TRUE if the player is recording type
     */
    native boolean nIsRecordingType();
    
    /**
     * @return TRUE if the player is audio player type
     */
    native boolean nIsAudioPlayerType();
    
    /**
     * @return TRUE if the player is playing / recording
     */
    native boolean nIsStarted();
    
    /**
     * Set if player is started/stopped
     */
    native void nSetStarted(boolean start);
    
    /**
     * Order matters: the first matching type wins, and tone players count as synth audio.
     */
    private static byte getPlayerType(BasicPlayer player) {
        if ( player instanceof SynthPlayer || player instanceof TonePlayer) {
            return AUDIO_SYNTH;
        }
        if ( player instanceof SampledPlayer ) {
            return AUDIO_SAMPLED;
        }
        if ( player instanceof CameraPlayer ) {
            return CAMERA_REC;
        }
        if ( player instanceof AudioCapturePlayer ) {
            return AUDIO_REC;
        }
        // Any player not matched above, whatever its kind, is reported as OTHER.
        return OTHER;
    }
    
    /** 
     * Native allocator for data block
     */    
    protected native int nAllocData();    
    /**
     * Native freeData for data block
     */
    protected native int nGetFreeDataCbHandle();
}
