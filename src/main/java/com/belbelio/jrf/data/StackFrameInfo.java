/*
 * Exposes a thread's call stack to Java code. frameCountOf checks that the thread is alive and
 * debug-suspended before counting frames natively. The fill methods copy per-frame data for length
 * frames from frame offset into a caller array at start, each first checking through Check that
 * the thread has those frames and the array has room. The get and set methods reach native code
 * directly.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Check;

public class StackFrameInfo {
    public static int frameCountOf(Thread thread) {
        Check.isThreadAlive(thread);
        Check.isThreadDebugSuspended(thread);
        return workFrameCount(thread);
    }

    public static void fillMethodsClassOf(Thread thread, int offset, int length, Class[] out, int start) {
        Check.threadHasEnoughFrame(thread, offset, length);
        Check.arrayLength(out, start, length);
        copyMethodsClass(thread, offset, length, out, start);

    }

    public static void fillMethodsIndexOf(Thread thread, int offset, int length, int[] out, int start) {
        Check.threadHasEnoughFrame(thread, offset, length);
        Check.arrayLength(out, start, length);
        copyMethodsIndex(thread, offset, length, out, start);

    }

    public static void fillMethodsOffsetOf(Thread thread, int offset, int length, int[] out, int start) {
        Check.threadHasEnoughFrame(thread, offset, length);
        Check.arrayLength(out, start, length);
        copyMethodsOffset(thread, offset, length, out, start);

    }

    /**
     * These slot accessors skip every Java-side check, so callers must pass a depth and offset
     * that fit the suspended thread's frames.
     */
    public static native int getW32(Thread thread, int depth, int offset);

    public static native long getW64(Thread thread, int depth, int offset);

    public static native Object getRef(Thread thread, int depth, int offset);

    public static native void setW32(Thread thread, int depth, int offset, int value);

    public static native void setW64(Thread thread, int depth, int offset, long value);

    public static native void setRef(Thread thread, int depth, int offset, Object value);

    private static native int workFrameCount(Thread thread);

    private static native void copyMethodsClass(Thread thread, int offset, int length, Class[] out, int start);

    private static native void copyMethodsIndex(Thread thread, int offset, int length, int[] out, int start);

    private static native void copyMethodsOffset(Thread thread, int offset, int length, int[] out, int start);

    private StackFrameInfo() {
    }

}
