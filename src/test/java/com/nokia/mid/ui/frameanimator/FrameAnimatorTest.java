/*
 * Checks that a registered FrameAnimator reports drag and kinetic-scroll motion to its listener as
 * frames, with only the final frame of each motion marked last, and that unregistering clears its
 * registration.
 */
package com.nokia.mid.ui.frameanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import firmware.Touchscreen;

/** A registered FrameAnimator's listener gets the frames of a drag and a kinetic scroll. */
public class FrameAnimatorTest {
    @Test
    public void listenerGetsFramesUntilTheLastOfDragAndKineticScroll() {
        final List<int[]> frames = new ArrayList<>();
        FrameAnimator animator = new FrameAnimator();
        assertTrue(animator.register(0, 0, (short) 0, (short) 0, new FrameAnimatorListener() {
            public void animate(FrameAnimator a, int x, int y, short dt, short dx, short dy, boolean last) {
                // Each frame is kept as x, y, dy and last (1 or 0).
                frames.add(new int[] { x, y, dy, last ? 1 : 0 });
            }
        }));
        animator.drag(0, 40);
        Touchscreen.settle();
        assertEquals(1, frames.size());
        // A drag gives a single final frame at the target, y 40 with dy 40.
        assertEquals("[0, 40, 40, 1]", java.util.Arrays.toString(frames.get(0)));

        frames.clear();
        animator.kineticScroll(2000, 400, 0, 0);
        Touchscreen.settle();
        assertTrue(frames.size() > 2);
        int[] last = frames.get(frames.size() - 1);
        // 400 pixels a second, slowing by 2000 a second: 40 pixels on.
        assertEquals(80, last[1], 2);
        assertEquals(1, last[3]);
        assertEquals(0, frames.get(0)[3]);
        animator.unregister();
        assertTrue(!animator.isRegistered());
    }
}
