package com.nokia.mid.ui.frameanimator;

import com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl;

/**
 * Animates an offset for the application: frames of a drag or a kinetic scroll reach its
 * FrameAnimatorListener.
 */
public class FrameAnimator {
    /**
     * Each animator owns its own impl, which is told which animator it serves.
     */
    private FrameAnimatorImpl impl = new FrameAnimatorImpl(this);

    public FrameAnimator() {
    }

    /** False when the handset animates as many offsets as it can. */
    public boolean register(int x, int y, short minFps, short maxFps, FrameAnimatorListener listener) {
        // A null listener is refused here, before the impl sees it.
        if (listener == null) {
            throw new NullPointerException();
        }
        // This public entry always passes false as the last argument.
        return impl.register(x, y, minFps, maxFps, listener, false);
    }

    public void unregister() {
        impl.unregister();
    }

    /** Animates the offset to (x, y). */
    public void drag(int x, int y) {
        impl.drag(x, y);
    }

    /** Scrolls from speed down to targetSpeed, slowing by deceleration, in direction angle. */
    public void kineticScroll(int deceleration, int speed, int targetSpeed, float angle) {
        impl.kineticScroll(deceleration, speed, targetSpeed, angle);
    }

    public void stop() {
        impl.stop();
    }

    public boolean isRegistered() {
        return impl.isRegistered();
    }
}
