/*
 * Stand-in for the handset firmware: the frames of a debug-suspended thread behind
 * com.belbelio.jrf.data.StackFrameInfo, from the stack copied when it was suspended (depth 0 is
 * the top frame). A frame's class and method index (InstanceClassInfo's order, counted from
 * ProxyInfo's method index base), and its line number as the offset. Slot words and references
 * are kept per frame, at 32 bits a slot (a 64-bit value takes two), until the thread resumes.
 */
package firmware.com.belbelio.jrf.data;

import java.util.Map;

import firmware.com.belbelio.jrf.kdwp.DbgInfo;
import firmware.com.belbelio.jrf.kdwp.ProxyInfo;

public class StackFrameInfo {
    public static int getW32(Thread thread, int depth, int offset) {
        Object v = slot(thread, depth, offset);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static long getW64(Thread thread, int depth, int offset) {
        return ((long) getW32(thread, depth, offset) << 32) | (getW32(thread, depth, offset + 1) & 0xFFFFFFFFL);
    }

    public static Object getRef(Thread thread, int depth, int offset) {
        Object v = slot(thread, depth, offset);
        return v instanceof Integer ? null : v;
    }

    public static void setW32(Thread thread, int depth, int offset, int value) {
        setSlot(thread, depth, offset, value);
    }

    public static void setW64(Thread thread, int depth, int offset, long value) {
        setSlot(thread, depth, offset, (int) (value >>> 32));
        setSlot(thread, depth, offset + 1, (int) value);
    }

    public static void setRef(Thread thread, int depth, int offset, Object value) {
        setSlot(thread, depth, offset, value);
    }

    public static int workFrameCount(Thread thread) {
        synchronized (ThreadInfo.class) {
            StackTraceElement[] s = ThreadInfo.stacks.get(thread);
            return s == null ? 0 : s.length;
        }
    }

    public static void copyMethodsClass(Thread thread, int offset, int length, Class[] out, int start) {
        for (int i = 0; i < length; i++) out[start + i] = classOf(frame(thread, offset + i));
    }

    public static void copyMethodsIndex(Thread thread, int offset, int length, int[] out, int start) {
        for (int i = 0; i < length; i++) {
            StackTraceElement e = frame(thread, offset + i);
            out[start + i] = InstanceClassInfo.methodIndex(classOf(e), e.getMethodName()) + ProxyInfo.methodIndexBase();
        }
    }

    public static void copyMethodsOffset(Thread thread, int offset, int length, int[] out, int start) {
        for (int i = 0; i < length; i++) out[start + i] = frame(thread, offset + i).getLineNumber();
    }

    private static StackTraceElement frame(Thread thread, int depth) {
        synchronized (ThreadInfo.class) {
            return ThreadInfo.stacks.get(thread)[depth];
        }
    }

    private static Class classOf(StackTraceElement e) {
        ClassLoader loader = "debuggee".equals(e.getClassLoaderName()) ? DbgInfo.debuggeeLoader() : ClassLoader.getSystemClassLoader();
        try {
            return Class.forName(e.getClassName(), false, loader);
        } catch (ClassNotFoundException x) {
            throw new IllegalStateException(x);
        }
    }

    private static Object slot(Thread thread, int depth, int offset) {
        synchronized (ThreadInfo.class) {
            Map<Long, Object> m = ThreadInfo.slots.get(thread);
            return m == null ? null : m.get(((long) depth << 32) | offset);
        }
    }

    private static void setSlot(Thread thread, int depth, int offset, Object value) {
        synchronized (ThreadInfo.class) {
            Map<Long, Object> m = ThreadInfo.slots.get(thread);
            if (m != null) m.put(((long) depth << 32) | offset, value);
        }
    }
}
