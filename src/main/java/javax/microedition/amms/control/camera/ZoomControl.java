package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/**
 * The camera's optical and digital zoom, as multipliers in percent (100 is no zoom). A set of
 * -1001 steps one level up, -1002 one level down; -1004 is an unknown value.
 */
public interface ZoomControl extends Control {
    /**
     * A level of -1001 or -1002 steps one zoom level up or down instead of giving a multiplier.
     */
    public int setOpticalZoom(int level);

    /**
     * Returns 100 for no zoom and -1004 when the level is unknown.
     */
    public int getOpticalZoom();

    public int getMaxOpticalZoom();

    public int getOpticalZoomLevels();

    public int getMinFocalLength();

    public int setDigitalZoom(int level);

    public int getDigitalZoom();

    public int getMaxDigitalZoom();

    public int getDigitalZoomLevels();
}
