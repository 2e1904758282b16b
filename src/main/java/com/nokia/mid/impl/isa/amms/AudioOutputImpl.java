/*
 * Reports the active output mode from native code, or 0 while AudioOutputCtrlImpl holds no
 * registration, checking under its shared lock.
 */
package com.nokia.mid.impl.isa.amms;

import com.nokia.mid.media.AudioOutput;

public class AudioOutputImpl implements AudioOutput
{
	private static native int nGetAudioOutputMode();
	
    public int getActiveOutputMode()
    {
    	synchronized(AudioOutputCtrlImpl.lock){
    		if(!AudioOutputCtrlImpl.registered)
    			return  0;
    		return nGetAudioOutputMode();
    	}
    }
 
    public int[] getOutputDevices() {
    	return null;
    }
}
