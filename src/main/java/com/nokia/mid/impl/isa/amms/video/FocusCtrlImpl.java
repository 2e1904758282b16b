package com.nokia.mid.impl.isa.amms.video;

import com.nokia.mid.impl.isa.mmedia.BasicPlayer;
import com.nokia.mid.impl.isa.mmedia.control.Switchable;

import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.media.MediaException;

/**
 * This class implements the API for focus control. Only auto focus is supported.
 */
public class FocusCtrlImpl extends Switchable implements FocusControl {

	/**
	 * The player argument is not kept; every answer here is fixed.
	 */
	public FocusCtrlImpl(BasicPlayer player) {
  		super();
  	}
  	
  	public boolean isAutoFocusSupported() {
  		return true;
  	}
  	
  	public boolean isMacroSupported() {
  		return false;
  	}
  	
  	/**
  	 * Manual focus is not supported.
  	 */
  	public boolean isManualFocusSupported() {
  		return false;
  	}
  	
  	/**
  	 * Since manual focusing is not supported focus steps is set to 0
  	 */
  	public int getFocusSteps() {
  		return 0;
  	}
  	
  	/**
  	 * Since manual focusing is not supported this always returns -1004.
  	 */
  	public int getMinFocus() {
  		// Returned regardless of device, since no manual range exists.
  		return -1004;
  	}
  	
  	/**
  	 * Since manual focusing is not supported this method throws a
  	 * MediaException for any value other than auto focus (-1000).
  	 */
  	public int setFocus(int focus) throws MediaException {
  		// Only -1000, auto focus, is accepted, and it is echoed back unchanged.
  		if(focus != -1000) {
  			throw new MediaException("Focus value not supported");
  		}
  		return -1000;
  	}
  	
  	/**
  	 * Since manual focusing is not supported this method always returns auto focus (-1000).
  	 */
  	public int getFocus() {
  		return -1000;
  	}
  	
  	/**
  	 * Since macro focusing is not supported, this method throws a 
  	 * MediaException when trying to set macro focus. 
  	 */
  	public void setMacro(boolean macro) throws MediaException {
  		
		// Passing false is accepted without effect, since macro is always off.
		if(macro) {
			throw new MediaException("Macro not supported");
		}
  	}
  	
  	/**
  	 * This method always returns false.
  	 */
  	public boolean getMacro() {
		  return false;
  	}
  	

}
