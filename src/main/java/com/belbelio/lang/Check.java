/*
 * Argument and state checks for the debugger runtime; each check returns normally when its
 * condition holds and throws otherwise. Bad or null arguments raise illegalArgs, while failed
 * integrity conditions raise error, and the static initializer preallocates both. With LOGGING off
 * the same generic instances are thrown every time, so a failing check allocates nothing. With
 * LOGGING on, a fresh exception carrying tagged details is stored into the shared field first and
 * then thrown. The actual facts come from ThreadInfo, StackFrameInfo, ArrayInfo,
 * InstanceClassInfo, IDTable or native methods.
 */
package com.belbelio.lang;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.ArrayInfo;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.jrf.data.InstanceClassInfo;
import com.belbelio.jrf.data.StackFrameInfo;
import com.belbelio.jrf.data.ThreadInfo;
import com.belbelio.jrf.data.Type;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.jrf.kdwp.Location;

public class Check {
// ------------------------ Threads ------------------------

    public static void isThreadAlive(Thread thread)
        {
            // A null thread counts as a bad argument, not as a dead thread, so it throws
            // illegalArgs rather than error.
            if (thread == null) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("null thread");
                }
                throw illegalArgs;
            }
            // Fails both for threads that have finished and for threads not yet started.
            if (!thread.isAlive()) {
                if (LOGGING) {
                    FwkExtraException exception;
                    exception = new FwkExtraException("Thread is Dead or not yet started");
                    exception.addArgument("thread",thread.getName());
                    error = exception;
                }
                throw error;
            }
        }

    public static void isThreadDebugSuspended(Thread thread)
        {
            // Suspension state comes from ThreadInfo; this method only turns a false answer into
            // error.
            if (!ThreadInfo.isThreadDebugSuspended(thread)) {
                if (LOGGING) {
                    FwkExtraException exception;
                    exception = new FwkExtraException("Thread is not debug suspended");
                    exception.addArgument("thread",thread.getName());
                    error = exception;
                }
                throw error;
            }
        }

    public static void threadHasEnoughFrame(Thread thread, int from, int length)
        {
            // The sum test rejects int overflow: from = Integer.MAX_VALUE with length = 1 wraps to
            // a negative sum and is refused here instead of slipping through the frame comparison.
            if ((thread != null) &&
                (from >= 0) &&
                (length >= 0) &&
                ((from + length) >= 0)) {
                int frameCount;   // number of frames in stack
                frameCount = StackFrameInfo.frameCountOf(thread);
                // The window needs from + length frames: from 2 and length 3 need at least 5, so a
                // 4-frame stack throws error while exactly 5 passes.
                if (frameCount < (from + length)) {
                    if (LOGGING) {
                        FwkExtraException exception;
                        String value;
                        exception = new FwkExtraException("Thread does not have enough frames");
                        exception.addArgument("thread",thread.getName());
                        value = Integer.toString(frameCount,10);
                        exception.addArgument("frame count",value);
                        value = Integer.toString(from,10);
                        exception.addArgument("start",value);
                        value = Integer.toString(length,10);
                        exception.addArgument("length",value);
                        error = exception;
                    }
                    throw error;
                }
            } else {
                // A null thread, a negative bound or an overflowing range all end here as a bad
                // argument.
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("invalid threadHasEnoughFrame params");
                }
                throw illegalArgs;
            }
        }

// ------------------------ Classes ------------------------

    public static void classIsArray(Class clazz)
        {
            if (clazz == null) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("null class");
                }
                throw illegalArgs;
            }
            // A non-null class that is not an array type is an integrity failure rather than a bad
            // argument.
            if (!clazz.isArray()) {
                if (LOGGING) {
                    FwkExtraException exception;
                    exception = new FwkExtraException("Not an Array Class");
                    exception.addArgument("class",clazz.getName());
                    error = exception;
                }
                throw error;
            }
        }

    public static void arrayLength(Object object, int from, int length)
        {
            // Uses the same overflow guard as threadHasEnoughFrame, checked before the array
            // length is read.
            if ((object == null) ||
                (from < 0) ||
                (length < 0) ||
                ((from + length) < 0)) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("invalid arrayLength params");
                }
                throw illegalArgs;
            }
            int arrayLength;   // the actual number of elements in the array 
            arrayLength = ArrayInfo.lengthOf(object);
            // Elements from through from + length - 1 must exist: a 10-element array accepts from
            // 8 with length 2 (sum 10) but not length 3 (sum 11).
            if (arrayLength < (from + length)) {
                if (LOGGING) {
                    FwkExtraException exception;
                    String value;
                    exception = new FwkExtraException("Array length not what is expected");
                    value = Integer.toString(length,10);
                    exception.addArgument("expected length",value);
                    value = Integer.toString(arrayLength,10);
                    exception.addArgument("actual length",value);
                    error = exception;
                }
                throw error;
            }
        }

    public static void fieldBelongToObject(FieldInfo field, int tag, Object object)
        {
            if (field == null) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("null field");
                }
                throw illegalArgs;
            }
            // With an object, the field's declaring class must be the object's class or a
            // supertype of it, so inherited fields pass.
            if (object != null) {
                if (!field.ofClass.isAssignableFrom(object.getClass())) {
                    if (LOGGING) {
                        FwkExtraException exception;
                        exception = new FwkExtraException("Field does not belong to Object");
                        exception.addArgument("Object Class",object.getClass().getName());
                        exception.addArgument("Field Class",field.ofClass.getName());
                        error = exception;
                    }
                    throw error;
                }
            } else if ((field.flags & 8) == 0 )  {   // 8: static modifier flag
                // A null object is accepted only when the field's static bit is set, so an
                // instance field reached through null ends here.
                if (LOGGING) {
                    FwkExtraException exception;
                    exception = new FwkExtraException("Accessing Non Static Field from null Pointer");
                    exception.addArgument("field",field);
                    error = exception;
                }
                throw error;
            }
            // The tag must be a valid cast from the field's declared Java type according to
            // Type.isCastValid; static and instance fields are checked alike.
            if (!Type.isCastValid(field.javaType(), tag)) {
                if (LOGGING) {
                    FwkExtraException exception;
                    exception = new FwkExtraException("Invalid Cast for Field");
                    exception.addArgument("field",field);
                    error = exception;
                }
                throw error;
            }
        }

    public static void isFieldIndexValid(Class clazz, int index)
        {
            if (clazz == null) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("null class");
                }
                throw illegalArgs;
            }
            // Valid indices run from 0 to fieldCountOf(clazz) - 1, so a class with 3 fields
            // accepts 0, 1 and 2 and rejects 3 and -1.
            if ((index >= InstanceClassInfo.fieldCountOf(clazz)) || (index < 0)) {
                if (LOGGING) {
                    FwkExtraException exception;
                    String value;
                    exception = new FwkExtraException("Invalid Field Index");
                    value = Integer.toString(index,10);
                    exception.addArgument("index",value);
                    exception.addArgument("class",clazz.getName());
                    error = exception;
                }
                throw error;
            }
        }
    
    public static void isMethodIndexValid(Class clazz, int index)
        {
            if (clazz == null) {
                if (LOGGING) {
                    illegalArgs = new IllegalArgumentException("null class");
                }
                throw illegalArgs;
            }
            // Same range rule, counted against methodCountOf.
            if ((index >= InstanceClassInfo.methodCountOf(clazz)) || (index < 0)) {
                if (LOGGING) {
                    FwkExtraException exception;
                    String value;
                    exception = new FwkExtraException("Invalid Field Index");
                    value = Integer.toString(index,10);
                    exception.addArgument("index",value);
                    exception.addArgument("class",clazz.getName());
                    error = exception;
                }
                throw error;
            }
        }

// ------------------------ Applications ------------------------

    public static void isAppIDValid(int appID)
        {
            // The validity decision is native; only the message text is built here.
            if (!validAppID(appID)) {
                if (LOGGING) {
                    illegalArgs = 
                            new IllegalArgumentException("Invalid appID: " + appID);
                }
                throw illegalArgs;
            }
        }

    private static native boolean validAppID(int appID);

// ------------------------ Locations ------------------------

    public static void isValidLocation(Location location)
        {
            Class clazz;
	   
            // The reference-type ID is first resolved to a Class through IDTable, and the native
            // check then gets that class instead of the raw ID.
            clazz = IDTable.classFromID(location.refTypeID);
            areValidLocationFields(location.type,clazz,location.methodID,location.offset);
        }

    /**
     * Returns nothing, so isValidLocation has no result to test; any failure report has to come
     * from this call itself.
     */
    private static native void areValidLocationFields(
        byte type,
        Class clazz,
        int methodID,
        long offset);

// ------------------------ Events ------------------------

    public native static boolean invalidEventHandle(int eventHandle);

// ----------------------- Members ------------------------

    static FwkException error;                    // Error Generated when something strange happen
    /**
     * Both fields are package-visible and are replaced on every logged failure, so with LOGGING on
     * they hold the most recent detailed exception.
     */
    static IllegalArgumentException illegalArgs;  // Error generated from illegal arguments

// --------------------- Constructor ----------------------

    Check()
        {
        }

// --------------------- Initialise -----------------------

    static
        {
            // Created once, so checks can throw without allocating when LOGGING is off.
            error = new FwkException("Integrity Checking Error");
            illegalArgs = new IllegalArgumentException();
        }

// ----------------------- Options ------------------------

    static final boolean LOGGING = Config.LOG_CHECK;
}
