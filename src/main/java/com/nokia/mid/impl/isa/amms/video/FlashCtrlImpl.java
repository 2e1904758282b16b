/*
 * Exposes camera flash modes for a player and sets them through native calls. Each constructor
 * asks the native layer whether flash exists, resets the mode list to {1} and probes further
 * modes. The list and the support flag are static, so every instance shares them and the newest
 * constructor overwrites them. getMode and setMode reach native code only while the player is
 * active, and each call holds the player's lock.
 */
package com.nokia.mid.impl.isa.amms.video;

import com.nokia.mid.impl.isa.mmedia.BasicPlayer;
import com.nokia.mid.impl.isa.mmedia.control.Switchable;

import javax.microedition.amms.control.camera.FlashControl;

public class FlashCtrlImpl extends Switchable implements FlashControl {
	
	//The parent player
    private BasicPlayer player = null;
    
    private static boolean isFlashSupported = false;
    
    private static int[] supportedFlashModes;

	public FlashCtrlImpl(BasicPlayer player) {
		super();
		// Each instance keeps its own player; flash support and the mode list are the handset's,
		// shared by every instance.
		this.player = player;
		isFlashSupported = nIsFlashSupported();
		// Starting again from {1} keeps mode 1 first and stops a second instance from appending
		// modes a second time.
		supportedFlashModes = new int[] { 1 };
		probeFlashModes();
	}

	//From FlashControl
	public int getMode() {
		// Reported while the player is inactive or flash is unsupported.
		int mode = supportedFlashModes[0]; // the lowest mode
	    synchronized(player){
	      if (player.isActive() && isFlashSupported) {
	    	  mode = nGetFlashMode(player.getPlayerId());
	      }
	    }
  		return mode;
	}

	public int[] getSupportedModes() {
  		// Hands out the shared array, which a later constructor replaces.
  		return supportedFlashModes;
  	}

	public boolean isFlashReady() {
		return isFlashSupported;
	}

	public void setMode(int mode) {
		synchronized(player){
			boolean modeSupported = false;
			for (int i = 0 ; i < supportedFlashModes.length ; i ++)
			{
				if (supportedFlashModes[i] == mode) {
					modeSupported = true;
					break;
				}
			}
			// Invalid modes are rejected even while the player is inactive.
			if (!(modeSupported)) {
			      throw new IllegalArgumentException("Flash mode not supported");
	    	}
			// An inactive player leaves the mode unchanged without error.
			if (player.isActive() && modeSupported) {
				nSetFlashMode(player.getPlayerId(), mode);
			}
		}
	}
	
	// Probes each mode by setting it and reading it back, then restores mode 1
	private void probeFlashModes(){
		
		synchronized(player){
			if (!isFlashSupported) return;
			int flashMode;

			// Modes are appended in probe order, so full support gives {1, 2, 4, 3}.
			nSetFlashMode(player.getPlayerId(), 2);
			flashMode = nGetFlashMode(player.getPlayerId());
			if (flashMode == 2) {
				addFlashModeToList(2);
			}

			nSetFlashMode(player.getPlayerId(), 4);
			flashMode = nGetFlashMode(player.getPlayerId());
			if (flashMode == 4) {
				addFlashModeToList(4);
			}

			nSetFlashMode(player.getPlayerId(), 3);
			flashMode = nGetFlashMode(player.getPlayerId());
			if (flashMode == 3) {
				addFlashModeToList(3);
			}

			nSetFlashMode(player.getPlayerId(), 1);

		}
	}
	
	private static void addFlashModeToList(int flashMode) {
		// Grows the array by one, e.g. {1, 2} becomes {1, 2, 4}.
		int index = supportedFlashModes.length;
		int[] flashModes = new int[index + 1];
		System.arraycopy(supportedFlashModes, 0, flashModes, 0, supportedFlashModes.length);
		flashModes[flashModes.length - 1] = flashMode;
		supportedFlashModes = flashModes;
	}
	
	private static native boolean nIsFlashSupported();
	private static native int nGetFlashMode(int playerId);
	private static native void nSetFlashMode(int playerId,int mode);
	
}
