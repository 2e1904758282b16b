package com.nokia.mid.ui.frameanimator;

public interface FrameAnimatorListener {
    /** One frame: the offset (x, y), the time and offset steps since the last frame. */
    public void animate(FrameAnimator animator, int x, int y, short delta, short deltaX, short deltaY, boolean lastFrame);
}
