/*
 * Exercises players made by Manager.createPlayer and the controls they hand out by interface name:
 * audio output routing, camera flash, zoom and focus, and the kind flags in BasicPlayer.info.
 * Settings are made before start, during play and after stop, which shows which ones a restart
 * keeps and which ones reset. The last test changes accessory state through AudioOutputCtrlImpl
 * and restores it in a finally block.
 */
package com.nokia.mid.impl.isa.mmedia;

import static org.junit.Assert.*;

import com.nokia.mid.media.AudioOutputControl;

import firmware.com.nokia.mid.impl.isa.amms.AudioOutputCtrlImpl;

import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import org.junit.Test;

public class MediaTest {
    /**
     * Fully qualified interface names that getControl takes to pick a control.
     */
    private static final String FLASH = "javax.microedition.amms.control.camera.FlashControl";
    private static final String FOCUS = "javax.microedition.amms.control.camera.FocusControl";
    private static final String ZOOM = "javax.microedition.amms.control.camera.ZoomControl";
    private static final String OUTPUT = "com.nokia.mid.media.AudioOutputControl";

    /** An audio player's output control sets a mode, reads it back as current, refuses unknown modes. */
    @Test
    public void audioPlayerRoutesItsOutput() throws Exception {
        Player player = Manager.createPlayer("file:///song.wav");
        AudioOutputControl output = (AudioOutputControl) player.getControl(OUTPUT);
        // The output mode is set while the player runs, so getCurrent reflects a live route.
        player.start();
        // setOutputMode returns the mode it applied, here the requested 4.
        assertEquals(4, output.setOutputMode(4));
        assertEquals(4, output.getOutputMode());
        assertEquals(4, output.getCurrent().getActiveOutputMode());
        assertEquals(0, output.setOutputMode(0));
        assertEquals(0, output.getCurrent().getActiveOutputMode());
        try {
            // Mode 1 is not accepted on this player, although modes 0 and 4 are.
            output.setOutputMode(1);
            fail();
        }
        catch (IllegalArgumentException e) {
        }
        player.stop();
    }

    /** Flash modes of the handset, digital and optical zoom rounded to their levels and restored on a start, digital zoom stepped, auto focus only. */
    @Test
    public void cameraPlayerControls() throws Exception {
        BasicPlayer camera = (BasicPlayer) Manager.createPlayer("capture://video");
        FlashControl flash = (FlashControl) camera.getControl(FLASH);
        ZoomControl zoom = (ZoomControl) camera.getControl(ZOOM);
        FocusControl focus = (FocusControl) camera.getControl(FOCUS);
        // The handset offers flash modes 1, 2 and 4 only; 3 is refused in
        // controlsRefuseWhatTheHandsetCannotDo.
        assertArrayEquals(new int[] { 1, 2, 4 }, flash.getSupportedModes());
        // Zoom setters return the level actually used: digital 170 comes back as 150 and optical
        // 190 as 200.
        assertEquals(150, zoom.setDigitalZoom(170));
        assertEquals(200, zoom.setOpticalZoom(190));

        camera.start();
        // The player's id must also read as started on the firmware player side.
        assertTrue(firmware.com.nokia.mid.impl.isa.mmedia.BasicPlayer.isStarted(camera.getPlayerId()));
        // Zoom levels set before start are still in force once the camera runs.
        assertEquals(150, zoom.getDigitalZoom());
        assertEquals(200, zoom.getOpticalZoom());
        flash.setMode(2);
        assertEquals(2, flash.getMode());
        // Starting from 150, -1001 steps digital zoom up one level to 200.
        assertEquals(200, zoom.setDigitalZoom(-1001));
        camera.stop();
        // Stopping the camera puts the flash back to mode 1.
        assertEquals(1, flash.getMode());
        // -1002 steps back down from 200 to 150 while the camera is stopped, and the next start
        // keeps 150.
        assertEquals(150, zoom.setDigitalZoom(-1002));
        camera.start();
        assertEquals(150, zoom.getDigitalZoom());
        camera.stop();

        assertTrue(focus.isAutoFocusSupported());
        assertFalse(focus.isManualFocusSupported());
        // getFocus reports -1000 on this auto-focus-only camera.
        assertEquals(-1000, focus.getFocus());
        try {
            // Manual focus is unsupported, so setting a focus distance is a MediaException and not
            // an argument error.
            focus.setFocus(500);
            fail();
        }
        catch (MediaException e) {
        }
    }

    /** PlayerInfo records each player's id and kind; a start and stop are recorded too. */
    @Test
    public void playerInfoTellsTheKindsApart() throws Exception {
        String[] locators = { "capture://video", "capture://audio", "file:///song.wav", "device://midi", "device://tone" };
        // recording, audio player, synthetic audio
        boolean[][] kinds = { { true, false, false }, { true, false, false }, { false, true, false },
            { false, true, true }, { false, true, true } };
        for (int i = 0; i < locators.length; i++) {
            BasicPlayer player = (BasicPlayer) Manager.createPlayer(locators[i]);
            // info must carry the same id the player reports.
            assertEquals(player.getPlayerId(), player.info.nGetId());
            assertEquals(locators[i], kinds[i][0], player.info.nIsRecordingType());
            assertEquals(locators[i], kinds[i][1], player.info.nIsAudioPlayerType());
            assertEquals(locators[i], kinds[i][2], player.info.nIsSynthAudioType());
        }
        // An anonymous subclass over a 3gp file that falls in none of the three kinds, used to
        // check that start and stop alone drive nIsStarted.
        BasicPlayer other = new BasicPlayer("file:///clip.3gp") {};
        assertFalse(other.info.nIsRecordingType() || other.info.nIsAudioPlayerType() || other.info.nIsSynthAudioType());
        other.start();
        assertTrue(other.info.nIsStarted());
        other.stop();
        assertFalse(other.info.nIsStarted());
    }

    /**
     * Out-of-range and unsupported requests: flash mode 3, digital zoom 99 and 401, optical zoom
     * 201, macro focus and an unknown device locator.
     */
    @Test
    public void controlsRefuseWhatTheHandsetCannotDo() throws Exception {
        Player camera = Manager.createPlayer("capture://video");
        final FlashControl flash = (FlashControl) camera.getControl(FLASH);
        final ZoomControl zoom = (ZoomControl) camera.getControl(ZOOM);
        final FocusControl focus = (FocusControl) camera.getControl(FOCUS);
        assertThrows(IllegalArgumentException.class, () -> flash.setMode(3));
        // Digital zoom 99 and 401 sit just outside what the control takes, while 150 and 200 are
        // accepted above.
        assertThrows(IllegalArgumentException.class, () -> zoom.setDigitalZoom(99));
        assertThrows(IllegalArgumentException.class, () -> zoom.setDigitalZoom(401));
        assertThrows(IllegalArgumentException.class, () -> zoom.setOpticalZoom(201));
        assertThrows(MediaException.class, () -> focus.setMacro(true));
        assertThrows(MediaException.class, () -> Manager.createPlayer("device://radio"));

        // An accessory that takes the audio over makes a set mode not the current one.
        final AudioOutputControl output = (AudioOutputControl) Manager.createPlayer("device://tone").getControl(OUTPUT);
        // With accessory 4 connected, a request for mode 3 is a state error rather than an
        // argument error.
        AudioOutputCtrlImpl.connectAccessory(4);
        try {
            assertThrows(IllegalStateException.class, () -> output.setOutputMode(3));
        }
        finally {
            // Disconnecting the accessory and resetting the mode to 0 in finally leaves the
            // default audio route for the other tests.
            AudioOutputCtrlImpl.connectAccessory(0);
            output.setOutputMode(0);
        }
    }
}
