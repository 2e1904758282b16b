package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/**
 * The camera's flash. Modes: 1 off, 2 automatic, 3 automatic with red-eye reduction, 4 forced.
 */
public interface FlashControl extends Control {
    /**
     * Mode values are the ones in the class comment, from 1 for off to 4 for forced.
     */
    public int[] getSupportedModes();

    public void setMode(int mode);

    public int getMode();

    public boolean isFlashReady();
}
