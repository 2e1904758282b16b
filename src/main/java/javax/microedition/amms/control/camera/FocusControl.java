/*
 * Declares the camera focus settings a player exposes as a Control: setting and reading the focus
 * distance, its minimum and step count, which focus kinds are supported, and turning macro mode on
 * or off.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * The camera's focus. Focus -1000 is automatic focus, -1004 an unknown value.
 */
public interface FocusControl extends Control {
    public int setFocus(int distance) throws MediaException;

    public int getFocus();

    public int getMinFocus();

    public int getFocusSteps();

    public boolean isManualFocusSupported();

    public boolean isAutoFocusSupported();

    public boolean isMacroSupported();

    public void setMacro(boolean enable) throws MediaException;

    public boolean getMacro();
}
