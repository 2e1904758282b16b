/*
 * Serves the StackFrame command set by reading and writing local variable slots of a suspended
 * thread's frame. runCommand wraps the packet data in an input stream and dispatches on the
 * command number to getValues or setValues. Both read a thread, a frame ID and a slot count, then
 * handle each slot's slot index and tag in the order requested, moving raw 32-bit words, 64-bit
 * words or references through StackFrameInfo. On any failure the output stream is reset and an
 * error code is returned instead of a partial reply.
 */
package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.Raw;
import com.belbelio.jrf.data.StackFrameInfo;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

public class StackFrameCommands {

    
    /**
     * Command numbers matched against cp.cmd in runCommand; GET_VALUES reads slots and SET_VALUES
     * writes them.
     */
    public static final int GET_VALUES = 1;

    public static final int SET_VALUES = 2;

    /**
     * Read once from Config; when false, every logging block in this class is skipped and has no
     * effect on the reply.
     */
    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    // Command methods

    /**
     * Executes commands from the StackFrame Command Set
     *
     * @param cp
     *        Incoming command packet
     * @param out
     *        Outgoing packet stream
     * @return JDWP Error
     * @throws IOException
     */
    public static int runCommand(CommandPacket cp, JDWPOutputStream out) throws IOException {
        // The command methods consume this stream strictly in wire order, so the read sequence in
        // each method must match the packet layout.
        JDWPInputStream in = new JDWPInputStream(cp.data);

        // JDWP Error
        int reply = 0;

        // Any other command number returns NOT_IMPLEMENTED without reading the packet data.
        switch (cp.cmd) {
            case GET_VALUES:
                reply = getValues(in, out);
                break;
            case SET_VALUES:
                reply = setValues(in, out);
                break;
            default:
                if (LOGGING) {
                    Log.warn.put("StackFrameCommands: ").put(cp.cmd).put(" unimplemented!\n");
                }
                // Not implemented
                reply = ReplyPacket.NOT_IMPLEMENTED;
        }

        return reply;
    }

    // StackFrame Command Set

    /**
     * Loads given values from given frames (frame IDs)
     *
     * @param in
     *        Input stream containing command data
     * @param out
     *        Output stream containing the values requested
     * @return JDWP error
     * @throws IOException
     */
    private static int getValues(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if (LOGGING) {
            Log.trace.put("Command SF.GET_VALUES\n");
        }

        // Read command data
        Thread thread = in.readThread();
        int frameID = in.readInt();
        int slots = in.readInt();

        // The reply starts with the same slot count that was requested; if a later slot fails, the
        // reset discards this count together with any values already written.
        out.writeInt(slots);

        if (LOGGING) {
            Log.debug.put(" *>  thread : ").put(thread.getName()).putln();
            Log.debug.put(" *> frameID : ").put(frameID).putln();
            Log.debug.put(" *>   slots : ").put(slots).putln();
            Log.debug.put("<*    slots : ").put(slots).putln();
        }

        // Each iteration reads one slot index and one tag byte, then appends one tag and value to
        // the reply, so reply entries line up with request entries.
        for (int i = 0; i < slots; i++) {
            int slot = in.readInt();
            byte tag = in.readByte();

            if (LOGGING) {
                Log.debug.put(" *>    slot : ").put(slot).putln();
                Log.debug.put(" *>     tag : ").put(tag).putln();
            }

            // Inner data
            int w32 = 0;
            // Only one of w32, w64 or object is filled, chosen by the tag; the others keep their
            // defaults and are ignored by the second switch.
            long w64 = 0L;
            Object object = null;

            // The first switch fetches the raw slot content and may change the tag; the second
            // switch encodes the value according to the final tag. An unknown tag stops the whole
            // request with INVALID_TAG.
            switch (tag) {
                case KDWP.TAG_STRING:
                case KDWP.TAG_THREAD:
                case KDWP.TAG_CLASS_OBJECT:
                case KDWP.TAG_ARRAY:
                    // For these reference tags the requested tag is kept as sent; only TAG_OBJECT
                    // is refined below.
                    object = StackFrameInfo.getRef(thread, frameID, slot);
                    break;
                case KDWP.TAG_OBJECT:
                    // A slot requested as a plain object is reported with a more specific tag when
                    // its runtime type allows, e.g. a slot holding a String goes out as
                    // TAG_STRING; a null reference matches no branch and stays TAG_OBJECT.
                    object = StackFrameInfo.getRef(thread, frameID, slot);
                    // Refine the object tag by the runtime type
                    if (object instanceof Thread) {
                        tag = KDWP.TAG_THREAD;
                    } else if (object instanceof String) {
                        tag = KDWP.TAG_STRING;
                    } else if (object instanceof Class) {
                        tag = KDWP.TAG_CLASS_OBJECT;
                    } else if (object != null && object.getClass().isArray()) {
                        tag = KDWP.TAG_ARRAY;
                    }
                    break;
                case KDWP.TAG_BOOLEAN:
                case KDWP.TAG_BYTE:
                case KDWP.TAG_CHAR:
                case KDWP.TAG_INT:
                case KDWP.TAG_SHORT:
                case KDWP.TAG_FLOAT:
                    // All these narrower primitives are fetched as one 32-bit word and cut down to
                    // their own width when written below.
                    w32 = StackFrameInfo.getW32(thread, frameID, slot);
                    break;
                case KDWP.TAG_LONG:
                case KDWP.TAG_DOUBLE:
                    // Long and double occupy a 64-bit value and are fetched as one.
                    w64 = StackFrameInfo.getW64(thread, frameID, slot);
                    break;
                default:
                    if (LOGGING) {
                        Log.warn.put("### Type Mismatch\n");
                        Log.warn.put(" #  tag : ").put(tag).putln();
                    }
                    out.reset();
                    return ReplyPacket.INVALID_TAG;
            }

            // Write tag and value out
            out.writeByte(tag);
            if (LOGGING) {
                Log.debug.put("<*      tag : ").put(tag).putln();
            }
            // Every tag reaching this switch was accepted by the first switch or set by the
            // TAG_OBJECT refinement.
            switch (tag) {
                case KDWP.TAG_STRING:
                case KDWP.TAG_THREAD:
                case KDWP.TAG_CLASS_OBJECT:
                case KDWP.TAG_ARRAY:
                case KDWP.TAG_OBJECT:
                    out.writeObject(object);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put((object == null) ? "null" : object.toString()).putln();
                    }
                    break;
                case KDWP.TAG_BOOLEAN:
                    // Any nonzero word counts as true, e.g. w32 = 2 is sent as true.
                    out.writeBoolean(w32 != 0);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put((w32 == 0) ? "false\n" : "true\n");
                    }
                    break;
                case KDWP.TAG_BYTE:
                    // The cast keeps only the low 8 bits, e.g. w32 = 0x1FF is sent as byte -1.
                    out.writeByte((byte) w32);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(w32).putln();
                    }
                    break;
                case KDWP.TAG_CHAR:
                    // The cast keeps the low 16 bits as an unsigned char value.
                    out.writeChar((char) w32);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(w32).putln();
                    }
                    break;
                case KDWP.TAG_INT:
                    out.writeInt(w32);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(w32).putln();
                    }
                    break;
                case KDWP.TAG_SHORT:
                    out.writeShort((short) w32);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(w32).putln();
                    }
                    break;
                case KDWP.TAG_FLOAT:
                    // The raw word is turned into a float by Raw.toFloat, the counterpart of the
                    // Raw.fromFloat call that setValues uses when storing a float slot.
                    out.writeFloat(Raw.toFloat(w32));
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(
                                Float.toString(Raw.toFloat(w32))).putln();
                    }
                    break;
                case KDWP.TAG_LONG:
                    out.writeLong(w64);
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(w64).putln();
                    }
                    break;
                case KDWP.TAG_DOUBLE:
                    out.writeDouble(Raw.toDouble(w64));
                    if (LOGGING) {
                        Log.debug.put("<*    value : ").put(
                                Double.toString(Raw.toDouble(w64))).putln();
                    }
                    break;
                default:
                    if (LOGGING) {
                        Log.warn.put("### Type Mismatch\n");
                        Log.warn.put(" #  tag : ").put(tag).putln();
                    }
                    out.reset();
                    return ReplyPacket.TYPE_MISMATCH;
            }
        }

        if (LOGGING) {
            Log.debug.putln();
        }

        // JDWP Error
        return 0;
    }

    /**
     * Sets the value of one or more local variables
     * 
     * @param in Input stream, containing the command data
     * @param out Output stream for the value
     * @return JDWP error
     * @throws IOException
     */
    private static int setValues(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if (LOGGING) {
            Log.trace.put("Command SF.SET_VALUES\n");
        }
        
        // Read command data
        Thread thread = in.readThread();
        int frameID = in.readInt();
        // Unlike getValues, nothing is written to the reply here, so a successful reply has an
        // empty body.
        int slots = in.readInt();

        if (LOGGING) {
            Log.debug.put(" *>  thread : ").put(thread.getName()).putln();
            Log.debug.put(" *> frameID : ").put(frameID).putln();
            Log.debug.put(" *>   slots : ").put(slots).putln();
        }

        // Slots are written one by one as they are read, so if a later slot fails, earlier slots
        // keep their new values; the reset only clears the reply.
        for (int i = 0; i < slots; i++) {
            int slot = in.readInt();
            byte tag = in.readByte(); 
            
            if (LOGGING) {
                Log.debug.put(" *>    slot : ").put(slot).putln();
                Log.debug.put(" *>     tag : ").put(tag).putln();
            }

            switch (tag) {
                case KDWP.TAG_STRING:
                case KDWP.TAG_THREAD:
                case KDWP.TAG_CLASS_OBJECT:
                case KDWP.TAG_ARRAY:
                case KDWP.TAG_OBJECT:
                    // Setting object values is not supported
                    in.readObject(); 
                    // The reference value is still read from the stream before returning
                    // NOT_IMPLEMENTED, and the remaining slots in the packet are not processed.
                    out.reset();
                    return ReplyPacket.NOT_IMPLEMENTED;
                case KDWP.TAG_BOOLEAN:
                    boolean bool = in.readBoolean();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put((bool ? "true\n" : "false\n"));
                    }
                    // A boolean is stored as the word 1 or 0, matching the nonzero test getValues
                    // uses to read it back.
                    StackFrameInfo.setW32(thread, frameID, slot, bool ? 1 : 0);
                    break;
                case KDWP.TAG_BYTE:
                    byte byteValue = in.readByte();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(byteValue).putln();
                    }
                    // The byte is sign-extended into the word, e.g. -1 is stored as 0xFFFFFFFF;
                    // getValues then casts back to the low 8 bits.
                    StackFrameInfo.setW32(thread, frameID, slot, byteValue);
                    break;
                case KDWP.TAG_CHAR:
                    char charValue = in.readChar();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(charValue).putln();
                    }
                    StackFrameInfo.setW32(thread, frameID, slot, charValue);
                    break;
                case KDWP.TAG_INT:
                    int intValue = in.readInt();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(intValue).putln();
                    }
                    StackFrameInfo.setW32(thread, frameID, slot, intValue);
                    break;
                case KDWP.TAG_SHORT:
                    short shortValue = in.readShort();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(shortValue).putln();
                    }
                    // The short is sign-extended into the 32-bit word, e.g. -2 becomes 0xFFFFFFFE.
                    StackFrameInfo.setW32(thread, frameID, slot, shortValue);
                    break;
                case KDWP.TAG_FLOAT:
                    float fW32 = in.readFloat();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(Float.toString(fW32)).putln();
                    }
                    // The float is handed over as its 32-bit word from Raw.fromFloat, so the slot
                    // holds the same word that getValues later decodes with Raw.toFloat.
                    StackFrameInfo.setW32(thread, frameID, slot, Raw.fromFloat(fW32));
                    break;
                case KDWP.TAG_LONG:
                    long longValue = in.readLong();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(longValue).putln();
                    }
                    // A long is stored directly as the 64-bit value; a double goes through
                    // Raw.fromDouble below.
                    StackFrameInfo.setW64(thread, frameID, slot, longValue);
                    break;
                case KDWP.TAG_DOUBLE:
                    double dW64 = in.readDouble();
                    if (LOGGING) {
                        Log.debug.put(" *>   value : ").put(Double.toString(dW64)).putln();
                    }
                    StackFrameInfo.setW64(thread, frameID, slot, Raw.fromDouble(dW64));
                    break;
                // An unknown tag here returns TYPE_MISMATCH, whereas getValues answers the same
                // case with INVALID_TAG.
                default:
                    if (LOGGING) {
                        Log.warn.put("### Type Mismatch\n");
                        Log.warn.put(" #  tag : ").put(tag).putln();
                    }
                    out.reset();
                    return ReplyPacket.TYPE_MISMATCH;
            }
        }
        if (LOGGING) {
            Log.debug.putln();
        }

        // JDWP Error
        return 0;
    }

 
}
