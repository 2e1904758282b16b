/*
 * Serves the three array-reference requests of the debugger's JDWP command set: reading an array's
 * length, reading a range of its components, and writing a range of them. runCommand wraps the
 * packet payload in a JDWPInputStream and dispatches on the command number. It passes that stream
 * and the shared reply stream to one handler, which reads its arguments in wire order, writes
 * reply data into out and returns 0 or an error code. Every error path calls out.reset() before
 * returning, so a partly written reply is discarded. The element handling is chosen by the JDWP
 * tag that ArrayClassInfo derives from the array's runtime class.
 */
package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.ArrayClassInfo;
import com.belbelio.jrf.data.ArrayInfo;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * Array Reference Commands according to JDWP specification
 */
public class ArrayReferenceCommands {
    // commands
    public static final int LENGTH      = 1;
    /**
     * Command numbers within this set, matched against cp.cmd by runCommand.
     */
    public static final int GET_VALUES  = 2;
    public static final int SET_VALUES  = 3;

    /**
     * Read once from Config; every logging block below is guarded by it, so turning it off leaves
     * only the protocol work.
     */
    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Parse and execute given command
     * @param cp   the command to execute
     * @param out  the reply output stream
     * @return 0 on success or one of 34, 99 or 504
     *
     * @throws IOException error on reading command parameters
     */
    public static int runCommand(final CommandPacket cp,
                                 final JDWPOutputStream out)
            throws IOException {
        // Handlers consume this stream sequentially, so each must read its fields in exactly the
        // order the request lays them out.
        final JDWPInputStream in = new JDWPInputStream(cp.data);

        int reply = 0;
        // Each case hands back the handler's reply code unchanged; runCommand adds no handling of
        // its own.
        switch (cp.cmd) {
            case LENGTH:
                reply = length(in, out);
                break;
            case GET_VALUES:
                reply = getValues(in, out);
                break;
            case SET_VALUES:
                reply = setValues(in, out);
                break;
            default:
                if (LOGGING) {
                    Log.warn.put("ArrayReferenceCommands: ")
                            .put(cp.cmd)
                            .put(" unimplemented!\n");
                }
                // An unknown command number writes nothing and reports NOT_IMPLEMENTED.
                reply = ReplyPacket.NOT_IMPLEMENTED;
                break;
        }

        return reply;
    }

    /**
     * Reads one array reference and replies with a single int, the component count from
     * ArrayInfo.lengthOf; there is no error path here.
     */
    private static int length(final JDWPInputStream in,
                              final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command AR.LENGTH\n");

/*  Returns the number of components in a given array.
 */
        final Object array = in.readObject();
        final int length = ArrayInfo.lengthOf(array);

        out.writeInt(length);

        if (LOGGING) {
            Log.debug.put(" *>  array : ").put(array.toString()).putln();
            Log.debug.put("<*  length : ").put(length).putln().putln();
        }
        return 0;
    }

    /**
     * The reply is the element tag, the count, then the values; the range is validated before any
     * reply byte is written, so a rejected request leaves out empty.
     */
    private static int getValues(final JDWPInputStream in,
                                 final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command AR.GET_VALUES\n");

/* Returns a range of array components.

    If start + length exceeds the length of the array, error 504 is returned.
    A length of -1 selects all components from start to the end of the array.

    Reply: the element tag, the number of values and the values themselves;
    object values are each preceded by the tag.
*/

        final Object array = in.readObject();
        final int start = in.readInt();
        final int length = in.readInt();

        if (LOGGING) {
            Log.debug.put(" *>       array : ").put(array.toString()).putln();
            Log.debug.put(" *>       start : ").put(start).putln();
            Log.debug.put(" *>      length : ").put(length).putln();
        }

        // range check
        final int thisLength = ArrayInfo.lengthOf(array);
        // A valid range has 0 <= start <= array length and either length == -1 or 0 <= length <=
        // array length - start; comparing against the difference avoids the int overflow that
        // start + length could produce. With a 10-element array: start 4, length 6 passes; start
        // 4, length 7 fails because 7 > 6; start 10, length 0 passes and returns no values.
        if (start < 0 || start > thisLength || length < -1
                || (length != -1 && length > thisLength - start)) {
            if (LOGGING) {
                Log.warn.put("### Invalid Length\n");
                Log.warn.put(" #      array length : ").put(thisLength).putln();
                Log.warn.put(" #  requested length : ").put(start + length).putln();
            }
            out.reset();
            return ReplyPacket.INVALID_LENGTH;
        }     
        // end of range check
        final int maxLength = (length == -1)?thisLength:start+length;



        // maxLength is the exclusive end index, start + length or the array length when length is
        // -1; start 4 with length -1 on a 10-element array gives end 10, so 6 is written as the
        // count.
        final byte tag = ArrayClassInfo.elementJDWPTagOf(array.getClass());
        out.writeByte(tag);
        // The count equals the number of loop iterations below, which lets the receiver know how
        // many values follow.
        out.writeInt(maxLength-start);

        if (LOGGING) {
            Log.debug.put("<*  element tag : ").put(tag).putln();
            Log.debug.put("<*        range : ").put(maxLength-start).putln();
            Log.debug.put("<*       values : [ ");
        }

        // Reference-like tags share one path because their arrays are all Object[]; there the tag
        // is repeated before every element, while primitive elements go out untagged at their
        // natural width.
        switch (tag) {
            case KDWP.TAG_ARRAY:
            case KDWP.TAG_OBJECT:
            case KDWP.TAG_STRING:
            case KDWP.TAG_THREAD:
            case KDWP.TAG_CLASS_OBJECT:
                final Object[] theObjectArray = (Object[])array;
                for(int i=start;i<maxLength;i++) {
                    // Every element carries the same array-wide tag, not a tag taken from the
                    // element's own class.
                    out.writeByte(tag);
                    out.writeObject(theObjectArray[i]);
                    
                    if (LOGGING) {
                        // Null elements reach writeObject as they are; only this log line
                        // special-cases them.
                        Log.debug.put((theObjectArray[i] == null) ? "null" : theObjectArray[i].toString()).put(" ");
                    }
                }
                break;
            case KDWP.TAG_BYTE:
                final byte b[] = (byte[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeByte(b[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(b[i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_BOOLEAN:
                final boolean[] bools = (boolean[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeBoolean(bools[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(bools[i]?"true ":"false ");
                    }
                }
                break;
            case KDWP.TAG_SHORT:
                final short[] shortArr = (short[])array;             
                for(int i=start;i<maxLength;i++) {
                    out.writeShort(shortArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(shortArr[i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_CHAR:
                final char[] charArr = (char[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeChar(charArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(charArr[i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_INT:
                final int[] intArr = (int[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeInt(intArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(intArr[i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_LONG:
                final long[] longArr = (long[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeLong(longArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(longArr[i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_FLOAT:
                final float[] floatArr = (float[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeFloat(floatArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(Float.toString(floatArr[i])).put(" ");
                    }
                }
                break;
            case KDWP.TAG_DOUBLE:
                final double[] doubleArr = (double[])array;
                for(int i=start;i<maxLength;i++) {
                    out.writeDouble(doubleArr[i]);
                    
                    if (LOGGING) {
                        Log.debug.put(Double.toString(doubleArr[i])).put(" ");
                    }
                }
                break;
            default:
                // An unrecognised tag discards the tag and count already written above and reports
                // TYPE_MISMATCH.
                out.reset();
                return ReplyPacket.TYPE_MISMATCH;
        }

        if (LOGGING) {
            Log.debug.put("]\n\n");
        }
        return 0;
    }

    /**
     * Writes untagged values read from the request straight into the array in index order; unlike
     * getValues, a length of -1 is rejected, and a successful reply carries no data.
     */
    private static int setValues(final JDWPInputStream in,
                                 final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command AR.SET_VALUES\n");

/* Sets a range of array components.

    If start + length exceeds the length of the array, error 504 is returned.
    The untagged values follow the start index and the count.

 */
        final Object array = in.readObject();
        final int start = in.readInt();
        final int length = in.readInt();
        
        if (LOGGING) {
            Log.debug.put(" *>  array : ").put(array.toString()).putln();
            Log.debug.put(" *>  start : ").put(start).putln();
            Log.debug.put(" *> length : ").put(length).putln();
            Log.debug.put(" *> values : [ ");
        }
       
        // range check

        final int thisLength = ArrayInfo.lengthOf(array);
        // The same bounds as getValues without the -1 case: on a 10-element array, start 8 with
        // length 2 writes indices 8 and 9, while length 3 is rejected before any value is read.
        if (start < 0 || start > thisLength || length < 0
                || length > thisLength - start) {
            if (LOGGING) {
                Log.warn.put("### Invalid Length\n");
                Log.warn.put(" #      array length : ").put(thisLength).putln();
                Log.warn.put(" #  requested length : ").put(start + length).putln();
            }
            out.reset();
            return ReplyPacket.INVALID_LENGTH;
        }     
        // end of range check

        
        final byte tag = ArrayClassInfo.elementJDWPTagOf(array.getClass());
        
        // Values are stored as they are read, so the payload must hold exactly length values of
        // the array's element type at the width the matching read method expects.
        switch (tag) {
            case KDWP.TAG_ARRAY:
            case KDWP.TAG_OBJECT:
            case KDWP.TAG_STRING:
            case KDWP.TAG_THREAD:
            case KDWP.TAG_CLASS_OBJECT:
                final Object[] theObjectArray = (Object[])array;
                // The loop index is relative and start + i maps it into the array; start 3 with
                // length 2 fills indices 3 and 4.
                for(int i=0;i<length;i++) {
                    // An object the array's element type cannot hold is a type mismatch
                    try {
                        // Java's array store check raises ArrayStoreException for an object the
                        // runtime component type cannot hold; elements stored in earlier
                        // iterations keep their new values when this path returns.
                        theObjectArray[start+i] = in.readObject();
                    } catch(ArrayStoreException ase) {
                        out.reset();
                        return ReplyPacket.TYPE_MISMATCH;
                    }
                    
                   if (LOGGING) {
                       Log.debug.put((theObjectArray[start+i] == null) ? "null" : theObjectArray[start+i].toString()).put(" ");
                   }
                }
                break;
            case KDWP.TAG_BYTE:
                final byte b[] = (byte[])array;
                for(int i=0;i<length;i++) {
                    b[start+i] = in.readByte();
                    
                    if (LOGGING) {
                        Log.debug.put(b[start+i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_BOOLEAN:
                final boolean bools[] = (boolean[])array;
                for(int i=0;i<length;i++) {
                    bools[start+i] = in.readBoolean();
                    
                    if (LOGGING) {
                        Log.debug.put(bools[start+i]?"true ":"false ");
                    }
                }
                break;
            case KDWP.TAG_SHORT:
                final short[] shortArr = (short[])array;             
                for(int i=0;i<length;i++) {
                    shortArr[start+i] = in.readShort();
                    
                    if (LOGGING) {
                        Log.debug.put(shortArr[start+i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_CHAR:
                final char[] charArr = (char[])array;
                for(int i=0;i<length;i++) {
                    charArr[start+i] = in.readChar();
                    if (LOGGING) {
                        Log.debug.put(charArr[start+i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_INT:
                final int[] intArr = (int[])array;
                for(int i=0;i<length;i++) {
                    intArr[start+i] = in.readInt();
                    
                    if (LOGGING) {
                        Log.debug.put(intArr[start+i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_LONG:
                final long[] longArr = (long[])array;
                for(int i=0;i<length;i++) {
                    longArr[start+i] = in.readLong();
                    
                    if (LOGGING) {
                        Log.debug.put(longArr[start+i]).put(" ");
                    }
                }
                break;
            case KDWP.TAG_FLOAT:
                final float[] floatArr = (float[])array;
                for(int i=0;i<length;i++) {
                    floatArr[start+i] = in.readFloat();
                    
                    if (LOGGING) {
                        Log.debug.put(Float.toString(floatArr[start+i])).put(" ");
                    }
                }
                break;
            case KDWP.TAG_DOUBLE:
                final double[] doubleArr = (double[])array;
                for(int i=0;i<length;i++) {
                    doubleArr[start+i] = in.readDouble();
                    
                    if (LOGGING) {
                        Log.debug.put(Double.toString(doubleArr[start+i])).put(" ");
                    }
                }
                break;
            default:
                // An unrecognised tag returns TYPE_MISMATCH before any value is consumed, so the
                // array is left untouched.
                out.reset();
                return ReplyPacket.TYPE_MISMATCH;
        }

        if (LOGGING) {
            Log.debug.put(" ]\n\n");
        }
        // Success sends an empty reply body, since nothing was written to out.
        return 0;
    }

}
