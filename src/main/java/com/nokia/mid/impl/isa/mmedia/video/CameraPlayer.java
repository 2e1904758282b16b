/*
 * Registers the camera's flash, focus and zoom controls under their full interface names, which
 * are the strings getControl must be given. Each control is handed this player, so it can reach
 * the player it belongs to.
 */
package com.nokia.mid.impl.isa.mmedia.video;

import com.nokia.mid.impl.isa.amms.video.FlashCtrlImpl;
import com.nokia.mid.impl.isa.amms.video.FocusCtrlImpl;
import com.nokia.mid.impl.isa.amms.video.ZoomCtrlImpl;
import com.nokia.mid.impl.isa.mmedia.BasicPlayer;

/**
 * The camera's player; it hands out the flash, focus and zoom controls.
 */
public class CameraPlayer extends BasicPlayer {
    public CameraPlayer(String locator) {
        super(locator);
        addControl("javax.microedition.amms.control.camera.FlashControl", new FlashCtrlImpl(this));
        addControl("javax.microedition.amms.control.camera.FocusControl", new FocusCtrlImpl(this));
        addControl("javax.microedition.amms.control.camera.ZoomControl", new ZoomCtrlImpl(this));
    }
}
