package com.nokia.mid.impl.isa.amms.video;

import com.nokia.mid.impl.isa.mmedia.BasicPlayer;
import com.nokia.mid.impl.isa.mmedia.control.Switchable;

import javax.microedition.amms.control.camera.ZoomControl;

/** This class is the concrete implementation of the javax.microedition.amms.control.camera.ZoomControl
    * interface.
    */
   public class ZoomCtrlImpl extends Switchable implements ZoomControl {

	// static parameters for optical and digital zoom levels
    private static int maxDigitalZoom;
    private static int numberDigitalZoomLevels;
    private static int[] digitalZoomLevels;
    private static int currentDigitalZoomIdx;
    private static int maxOpticalZoom;
    private static int numberOpticalZoomLevels;
    private static int[] opticalZoomLevels;
    private static int currentOpticalZoomIdx;

    /**
     * Each control keeps its own player and zoom values; only the device's limits and level tables
     * are shared.
     */
    private BasicPlayer player = null;
    private int currentDigitalZoom = 100;
    private int currentOpticalZoom = 100;

     /** Creates new ZoomCtrlImpl */
    public ZoomCtrlImpl(BasicPlayer parentPlayer) {
    	player = parentPlayer;
        // Re-reads limits and level tables from the device on every construction, overwriting the
        // shared static state.
        initialiseControl();
    }
    /**
     * Returns the value of digital zoom the camera currently uses.
     * <p>
     * If the player is active the value is read from the device,
     * otherwise the last known value is returned.
     * </p>
     * @return the current value of digital zoom.
     */
    public int getDigitalZoom(){
		// Reads from the device only while active; otherwise returns the cached value, which is 100
		// until something sets it.
		synchronized (player) {
			if (player.isActive()) {
			    currentDigitalZoom = nGetDigitalZoom(player.getPlayerId());
			}
		}
    	return currentDigitalZoom;

    }
    /**
     * Returns the number of zoom levels that the camera supports
     * for the digital zoom. The number is >= 1. The value 1 is returned
     * on devices that do not support zoom levels, or if digital
     * zoom is not supported by the device.
     *
     * @return the number of supported digital zoom levels.
     */
    public int getDigitalZoomLevels(){
        return numberDigitalZoomLevels;
	}
    /**
     * Returns the maximum value of digital zoom level the camera can use.
     * @return the maximum value of digital zoom level.
     */
    public int getMaxDigitalZoom(){
    	return maxDigitalZoom;
    }     /**
     * Returns the maximum value of optical zoom level the camera can use.
     * @return the maximum value of optical zoom level.
     */
    public int getMaxOpticalZoom(){
    	return maxOpticalZoom;
    }
    /**
     * Returns the minimum focal length, normalized to a 35mm film
     * equivalent focal length. This implementation always returns -1004,
     * the information is not available.
     *
     * @return minimum 35-mm field of view equivalent focal length
     */
	public int getMinFocalLength(){
    	return -1004;
    }
    /**
     * Returns the value of optical zoom the camera currently uses.
     * The value represents a multiplier, for example, 110 is 110% or x1.1.
     * <br>
     * If the player is active the value is read from the device,
     * otherwise the last known value is returned.
     *
     * @return the current value of optical zoom
     */
	public int getOpticalZoom(){
		synchronized (player) {
			if (player.isActive()) {
			    currentOpticalZoom = nGetOpticalZoom(player.getPlayerId());
			}
		}
    	return currentOpticalZoom;
	}
    /**
     * Returns the number of zoom levels that the camera supports
     * for the optical zoom. The number is >= 1.
     *
     * @return the number of supported  optical zoom levels.
     */
	public int getOpticalZoomLevels(){
        return numberOpticalZoomLevels;
    }
    /**
     * Sets the digital zoom value for the camera or to the closest
     * one that is supported. Alternatively apps
     * may set the zoom to higher or lower levels by using the following
     * special values as zoom parameter:
     * <br></br> -1001 - to increase digital zoom by one level
     * <br></br> -1002 - to decrease digital zoom by one level
     *
     * @param zoom used as the target value (multiplier) for digital zoom level,
     * 		or one of the special values
     * @return the actual value set (multiplier)
     */
    public int setDigitalZoom(int zoom){
        if (zoom == -1001) {
            // The index is recomputed from the current value because the stored index may be stale
            // after a direct set; stepping is then clamped to the table ends.
            currentDigitalZoomIdx = ZoomCtrlImpl.getNearestIndex(currentDigitalZoom, digitalZoomLevels);
            if (currentDigitalZoomIdx < (numberDigitalZoomLevels - 1)) {
                currentDigitalZoomIdx++;
            }
            currentDigitalZoom = digitalZoomLevels[currentDigitalZoomIdx];
        }
        else if (zoom == -1002) {
            currentDigitalZoomIdx = ZoomCtrlImpl.getNearestIndex(currentDigitalZoom, digitalZoomLevels);
            if (currentDigitalZoomIdx > 0 ) {
                currentDigitalZoomIdx--;
            }
            currentDigitalZoom =  digitalZoomLevels[currentDigitalZoomIdx];
        }
        else if ((zoom >= 100) && (zoom <= maxDigitalZoom)) {
			currentDigitalZoom = ZoomCtrlImpl.getNearestValue(zoom, digitalZoomLevels);
        }
        else {
            throw new IllegalArgumentException();
        }

        // The value is only pushed to the device while the player is active, then read back so the
        // caller gets what the device accepted; otherwise it is just stored for later.
        synchronized (player) {
			if (player.isActive()) {
			    ZoomCtrlImpl.nSetDigitalZoom(player.getPlayerId(), currentDigitalZoom);
			    currentDigitalZoom = ZoomCtrlImpl.nGetDigitalZoom(player.getPlayerId());
			}
		}

		return currentDigitalZoom;

    }
    /**
     * Sets the optical zoom value for the camera or to the closest
     * one that is supported. Alternatively apps
     * may set the zoom to higher or lower levels by using the following
     * special values as zoom parameter:
     * <br></br> -1001 - to increase optical zoom by one level.
     * <br></br> -1002 - to decrease optical zoom by one level.
     *
     * @param zoom value to set or one of the special values.
     * @return the actual value set
     */
    public int setOpticalZoom(int zoom){
        // Same stepping and clamping rules as digital zoom, applied to the optical table.
        if (zoom == -1001) {
            currentOpticalZoomIdx = ZoomCtrlImpl.getNearestIndex(currentOpticalZoom, opticalZoomLevels);
            if (currentOpticalZoomIdx < (numberOpticalZoomLevels - 1)) {
                currentOpticalZoomIdx++;
            }
            currentOpticalZoom = opticalZoomLevels[currentOpticalZoomIdx];
        }
        else if (zoom == -1002) {
            currentOpticalZoomIdx = ZoomCtrlImpl.getNearestIndex(currentOpticalZoom, opticalZoomLevels);
            if (currentOpticalZoomIdx > 0 ) {
                currentOpticalZoomIdx--;
            }
            currentOpticalZoom =  opticalZoomLevels[currentOpticalZoomIdx];
        }
        else if ((zoom >= 100) && (zoom <= maxOpticalZoom)) {
			currentOpticalZoom = ZoomCtrlImpl.getNearestValue(zoom, opticalZoomLevels);
        }
        else {
            throw new IllegalArgumentException();
        }

        // As for digital zoom, the device is only touched while the player is active and the
        // read-back value wins.
        synchronized (player) {
			if (player.isActive()) {
			    ZoomCtrlImpl.nSetOpticalZoom(player.getPlayerId(), currentOpticalZoom);
			    currentOpticalZoom = ZoomCtrlImpl.nGetOpticalZoom(player.getPlayerId());
			}
		}

		return currentOpticalZoom;
    }

  /**
   * The digital and optical zoom last stored are restored here.
   */
  public void activate() {
		synchronized (player) {
			nSetDigitalZoom(player.getPlayerId(), currentDigitalZoom);
			currentDigitalZoom = nGetDigitalZoom(player.getPlayerId());
			nSetOpticalZoom(player.getPlayerId(), currentOpticalZoom);
			currentOpticalZoom = nGetOpticalZoom(player.getPlayerId());
		}
  }

	/******
	 *  native Methods
	 */

	private static native int[] nGetDigitalZoomLevels();
	private static native int nGetMaxDigitalZoom();
	private static native int nGetDigitalZoom(int playerId);
    private static native void nSetDigitalZoom(int playerId, int zoom);

	private static native int[] nGetOpticalZoomLevels();
	private static native int nGetMaxOpticalZoom();
	private static native int nGetOpticalZoom(int playerId);
    private static native void nSetOpticalZoom(int playerId, int zoom);

/******
 * Helper Methods
 */

	private static int getNearestValue(int target, int[] levels){
		int idx = 0;
		int pdif = Integer.MAX_VALUE; //previous diff
		for (int j = 0; j < levels.length; j++) {
			int dif = Math.abs(target - levels[j]);
			if (dif < pdif) {
				idx = j;
				pdif = dif;
			}
		}
		return levels[idx];
	}

	/**
	 * Same search as getNearestValue but returns the index; an empty table would give 0.
	 */
	private static int getNearestIndex(int target, int[] levels){
		int idx = 0;
		int pdif = Integer.MAX_VALUE; //previous diff
		for (int j = 0; j < levels.length; j++) {
			int dif = Math.abs(target - levels[j]);
			if (dif < pdif) {
				idx = j;
				pdif = dif;
			}
		}
		return idx;
	}


	private static void initialiseControl(){
		// Initialise Digital Zoom Values
		maxDigitalZoom = nGetMaxDigitalZoom();
		digitalZoomLevels = nGetDigitalZoomLevels();
		if ((digitalZoomLevels == null) || (digitalZoomLevels.length == 0)) {
			// A single 100 level keeps the tables non-empty, so nearest-value lookups and the step
			// methods always have an entry to return.
			digitalZoomLevels = new int[] {100};
		}
		numberDigitalZoomLevels = digitalZoomLevels.length;
		// Only a starting value; the step methods recompute the index from the current zoom before
		// using it, so a one-entry table is never indexed at 1.
		currentDigitalZoomIdx = 1;

		maxOpticalZoom = nGetMaxOpticalZoom();
		opticalZoomLevels = nGetOpticalZoomLevels();
		if ((opticalZoomLevels == null) || (opticalZoomLevels.length == 0)) {
			opticalZoomLevels = new int[] {100};
		}
		numberOpticalZoomLevels = opticalZoomLevels.length;
		currentOpticalZoomIdx = 1;

	}




}
