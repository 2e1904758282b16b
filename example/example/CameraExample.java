/*
 * Drives a camera player's flash, focus and zoom controls and prints their answers at three
 * points: before the first start, while started, and after a stop and a second start. It then
 * fetches the audio output control from a tone player, sets mode 3, reads the active mode back and
 * sets mode 0.
 */
package example;

import com.nokia.mid.media.AudioOutputControl;

import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Creates a camera player and prints what its flash, focus and zoom controls answer, before and
 * after the camera starts, and after a stop and a new start; then routes a tone player's audio.
 */
public class CameraExample {
    public static void main(String[] args) throws Exception {
        Player camera = Manager.createPlayer("capture://video");
        // getControl looks each control up by its exact interface name; BasicPlayer returns null
        // for a name it never registered, and the first call on it would then throw
        // NullPointerException.
        FlashControl flash = (FlashControl) camera.getControl("javax.microedition.amms.control.camera.FlashControl");
        FocusControl focus = (FocusControl) camera.getControl("javax.microedition.amms.control.camera.FocusControl");
        ZoomControl zoom = (ZoomControl) camera.getControl("javax.microedition.amms.control.camera.ZoomControl");

        System.out.println("flash ready " + flash.isFlashReady() + ", modes " + list(flash.getSupportedModes())
            + ", mode " + flash.getMode());
        System.out.println("focus auto " + focus.isAutoFocusSupported() + ", manual " + focus.isManualFocusSupported()
            + ", macro " + focus.isMacroSupported() + ", focus " + focus.getFocus() + ", steps " + focus.getFocusSteps());
        // setFocus may refuse the distance with MediaException; catching it prints the reason and
        // lets the run go on to the zoom readout.
        try {
            focus.setFocus(500);
        }
        catch (MediaException e) {
            System.out.println("setFocus(500): " + e.getMessage());
        }
        System.out.println("digital zoom " + zoom.getDigitalZoom() + " of " + zoom.getMaxDigitalZoom() + " in "
            + zoom.getDigitalZoomLevels() + " levels; optical " + zoom.getOpticalZoom() + " of "
            + zoom.getMaxOpticalZoom() + " in " + zoom.getOpticalZoomLevels());

        camera.start();
        System.out.println("started");
        flash.setMode(4);
        System.out.println("flash mode " + flash.getMode());
        // AMMS zoom values are hundredths of the magnification, so 170 asks for 1.7x; the printed
        // result is the zoom the control actually set.
        System.out.println("digital zoom 170 -> " + zoom.setDigitalZoom(170));
        // -1001 and -1002 are ZoomControl.NEXT and ZoomControl.PREVIOUS, which step one level up
        // or down from the current zoom.
        System.out.println("one level up -> " + zoom.setDigitalZoom(-1001));
        camera.stop();
        // This call comes after stop, so its result shows how the controls answer while the camera
        // is stopped.
        System.out.println("stopped; one level down -> " + zoom.setDigitalZoom(-1002) + ", flash mode "
            + flash.getMode());
        camera.start();
        System.out.println("started again; digital zoom " + zoom.getDigitalZoom() + ", flash mode " + flash.getMode());
        camera.stop();

        Player tone = Manager.createPlayer("device://tone");
        AudioOutputControl output = (AudioOutputControl) tone.getControl("com.nokia.mid.media.AudioOutputControl");
        System.out.println("tone output modes " + list(output.getAvailableOutputModes()) + "; set 3 -> "
            + output.setOutputMode(3) + ", current " + output.getCurrent().getActiveOutputMode());
        output.setOutputMode(0);
    }

    /**
     * Joins the values with single spaces: {1, 2, 4} gives "1 2 4", and an empty array gives "".
     */
    private static String list(int[] values) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            s.append(i == 0 ? "" : " ").append(values[i]);
        }
        return s.toString();
    }
}
