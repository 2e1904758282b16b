/*
 * Stand-in for the handset firmware: the frame animator behind
 * com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl. Each registered animator has an
 * offset; a drag moves it to the target in one frame, a kinetic scroll moves it frame by frame
 * (every FRAME_MS) while its speed falls by the deceleration down to the target speed. Frames go
 * out one at a time as category-19 events (type the Java slot, param the id with bit 31 on the
 * last frame); nativeReadEvent hands out the frame's {x, y, dt, dx, dy}.
 */
package firmware.com.nokia.mid.impl.isa.ui.frameanimator;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class FrameAnimatorImpl {
    static final int FRAME_MS = 5;

    /** The deceleration, in pixels per second per second, when the caller gives none. */
    static final int DEFAULT_DECELERATION = 4000;

    private static final Map<Integer, Animator> animators = new HashMap<>();
    private static int lastId;

    static class Animator {
        int javaIndex;
        int x;
        int y;
        final ArrayDeque<int[]> frames = new ArrayDeque<>();
        boolean posted;
    }

    public static void nativeStaticInitialize() {
    }

    public static synchronized int nativeRegister(com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl fa,
            int javaIndex, int offsetX, int offsetY, int minFps, int maxFps) {
        Animator a = new Animator();
        a.javaIndex = javaIndex;
        a.x = offsetX;
        a.y = offsetY;
        animators.put(++lastId, a);
        return lastId;
    }

    public static synchronized void nativeUnregister(com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl fa, int id) {
        animators.remove(id);
    }

    public static synchronized void nativeDrag(com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl fa, int id, int x, int y) {
        Animator a = animators.get(id);
        a.frames.clear();
        addFrame(a, x, y);
        post(id, a);
    }

    /** The speed (pixels per second) runs along angle, measured from the y axis. */
    public static synchronized void nativeKineticScroll(com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl fa, int id,
            int deceleration, int curSpeed, int targetSpeed, float angle) {
        Animator a = animators.get(id);
        a.frames.clear();
        int decel = deceleration > 0 ? deceleration : DEFAULT_DECELERATION;
        double speed = curSpeed;
        double x = a.x;
        double y = a.y;
        double step = decel * FRAME_MS / 1000.0;
        while (Math.abs(speed) > Math.abs(targetSpeed)) {
            x += speed * Math.sin(angle) * FRAME_MS / 1000;
            y += speed * Math.cos(angle) * FRAME_MS / 1000;
            speed = speed > 0 ? Math.max(speed - step, 0) : Math.min(speed + step, 0);
            addFrame(a, (int) Math.round(x), (int) Math.round(y));
        }
        post(id, a);
    }

    public static synchronized void nativeStop(com.nokia.mid.impl.isa.ui.frameanimator.FrameAnimatorImpl fa, int id) {
        Animator a = animators.get(id);
        if (a != null) {
            a.frames.clear();
        }
    }

    /** The next frame of the animator; an animator stopped meanwhile gives its offset, unmoved. */
    public static synchronized void nativeReadEvent(int id, int[] params) {
        Animator a = animators.get(id);
        if (a == null) {
            return;
        }
        a.posted = false;
        int[] f = a.frames.poll();
        if (f == null) {
            f = new int[] { a.x, a.y, 0, 0, 0 };
        }
        a.x = f[0];
        a.y = f[1];
        System.arraycopy(f, 0, params, 0, 5);
        post(id, a);
    }

    private static void addFrame(Animator a, int x, int y) {
        int[] last = a.frames.isEmpty() ? new int[] { a.x, a.y } : a.frames.peekLast();
        a.frames.add(new int[] { x, y, FRAME_MS, x - last[0], y - last[1] });
    }

    /** Posts the event of the animator's next frame, unless one is on its way. */
    private static void post(int id, Animator a) {
        if (!a.posted && !a.frames.isEmpty()) {
            a.posted = true;
            JavaEventGenerator.s_generateEvent(FRAME_MS, 19, a.javaIndex, a.frames.size() == 1 ? id | 0x80000000 : id);
        }
    }

    // ---- for tests ----

    /** Whether any animator still has frames to send. */
    public static synchronized boolean isAnimating() {
        for (Animator a : animators.values()) {
            if (a.posted || !a.frames.isEmpty()) return true;
        }
        return false;
    }
}
