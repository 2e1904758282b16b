/*
 * Sets the audio output mode through native calls, with all instances sharing one static
 * registration (clientId, registered). Access to that registration goes through a global lock that
 * AudioOutputImpl also takes. Mode 0 drops the registration, while modes 3 and 4 register first if
 * needed.
 */
package com.nokia.mid.impl.isa.amms;

import com.nokia.mid.impl.isa.util.GlobalLocks;
import com.nokia.mid.media.AudioOutput;
import com.nokia.mid.media.AudioOutputControl;

public class AudioOutputCtrlImpl implements AudioOutputControl
{
    private static native int nRegisterIn();
    private static native void nRegisterOut(int id);

    private static native int nSetAudioOutputMode(int id, int outputMode);
    
    private AudioOutput audioOutputObj;
    private static int clientId;
    /**
     * Package-visible so AudioOutputImpl can read it under the same lock.
     */
    static boolean registered = false;
    static final Object lock = GlobalLocks.getLock("com.nokia.mid.impl.isa.amms.control.AudioOutputCtrlImplLock");
    /**
     * Kept per instance, although the registration it relies on is static.
     */
    private int lastSetMode = 0;
    
    public AudioOutputCtrlImpl(){
    	audioOutputObj = new AudioOutputImpl();
    }

    public int setOutputMode(int outputMode)
    {
	    if(outputMode!=3&&
	    		outputMode!=4&&
	    		outputMode!=0)
	    	throw new IllegalArgumentException("audio output mode is not valid");
    	
        synchronized (lock)
        {
        	if(outputMode==0&&registered){
        		nRegisterOut(clientId);
        		registered = false;
        		lastSetMode = 0;
        		return 0;
        	}
        	if(outputMode==0){
        		lastSetMode = 0;
        		return 0;
        	}
        	if(!registered){
        		clientId = nRegisterIn();
        		// A zero id is treated as failure: -1 is returned, registered stays false and
        		// lastSetMode is left unchanged.
        		if(clientId==0)return -1;
        		registered = true;
        	}
        	// Assigned before the native call, so the requested mode is kept even if the check
        	// below throws.
        	lastSetMode = outputMode;
        	int res =  nSetAudioOutputMode(clientId,outputMode);
        	// Retaking the lock inside getActiveOutputMode is allowed because Java monitors are
        	// reentrant, and registered is true here, so the native mode is read.
        	int actualMode = audioOutputObj.getActiveOutputMode();
        	if(res!=actualMode)throw new IllegalStateException("Accessory connected");
        	return res;
        }
    }

    public int getOutputMode()
    {
    	return lastSetMode;
    }

    public AudioOutput getCurrent () {
    	return audioOutputObj;
    }
    public int[] getAvailableOutputModes() {
          
        final int[] availableOutputModes = { 3,
                4, 0 };
        
        return availableOutputModes;
    }
}
