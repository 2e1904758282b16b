/*
 * Routes a command packet to the handler class for its command set and turns the handler's outcome
 * into a reply. Each handler writes its reply payload into a shared JDWPOutputStream and returns
 * an error code. IllegalArgumentException, NullPointerException and FwkException thrown by a
 * handler are caught, mapped to error codes, and the buffer is cleared. The reply carries the
 * payload only when the code is NONE, and it always reuses the command's id.
 */
package com.belbelio.ott.debugger.kdwp;

import com.belbelio.cfg.Config;
import com.belbelio.lang.FwkException;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.commands.ArrayReferenceCommands;
import com.belbelio.ott.debugger.kdwp.commands.ClassTypeCommands;
import com.belbelio.ott.debugger.kdwp.commands.EventRequestCommands;
import com.belbelio.ott.debugger.kdwp.commands.ObjectReferenceCommands;
import com.belbelio.ott.debugger.kdwp.commands.ReferenceTypeCommands;
import com.belbelio.ott.debugger.kdwp.commands.StackFrameCommands;
import com.belbelio.ott.debugger.kdwp.commands.StringReferenceCommands;
import com.belbelio.ott.debugger.kdwp.commands.ThreadReferenceCommands;
import com.belbelio.ott.debugger.kdwp.commands.VMCommands;
import com.belbelio.ott.debugger.kdwp.commands.VendorSpecificCommands;

import java.io.IOException;

/**
 * Constants for JDWP command set numbers, and acts as a central dispatcher for
 * packet processing.
 */
public class CommandSets {

    // command set definitions
    public final static int VIRTUAL_MACHINE = 1;
    public final static int REFERENCE_TYPE = 2;
    public final static int CLASS_TYPE = 3;
    public final static int OBJECT_REFERENCE = 9;
    public final static int STRING_REFERENCE = 10;
    public final static int THREAD_REFERENCE = 11;
    public final static int ARRAY_REFERENCE = 13;
    public final static int EVENT_REQUEST = 15;
    public final static int STACK_FRAME = 16;
    /**
     * No case in runCommand handles this set, so a command with set 64 falls to the default branch
     * and gets NOT_IMPLEMENTED.
     */
    public final static int EVENT = 64;
    public final static int VENDOR_SPECIFIC = 128;

    // only for debugging JRD
    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Packet processing dispatch routine. Returns a properly formed response
     * packet object.
     * 
     * @param cp
     *            CommandPacket to process
     * @throws IOException
     * @return ReplyPacket to return.
     */
    public static ReplyPacket runCommand(CommandPacket cp) throws IOException {
        // A fresh buffer is made for each command, starting at 64 bytes and growing as handlers
        // write, so no payload carries over between commands.
        JDWPOutputStream out = new JDWPOutputStream();
        int error = ReplyPacket.NONE;

        try {
            switch (cp.cmdSet) {
                case VIRTUAL_MACHINE:
                    error = VMCommands.runCommand(cp, out);
                    break;
                case REFERENCE_TYPE:
                    error = ReferenceTypeCommands.runCommand(cp, out);
                    break;
                case CLASS_TYPE:
                    error = ClassTypeCommands.runCommand(cp, out);
                    break;
                case OBJECT_REFERENCE:
                    error = ObjectReferenceCommands.runCommand(cp, out);
                    break;
                case STRING_REFERENCE:
                    error = StringReferenceCommands.runCommand(cp, out);
                    break;
                case THREAD_REFERENCE:
                    error = ThreadReferenceCommands.runCommand(cp, out);
                    break;
                case ARRAY_REFERENCE:
                    error = ArrayReferenceCommands.runCommand(cp, out);
                    break;
                case EVENT_REQUEST:
                    error = EventRequestCommands.runCommand(cp, out);
                    break;
                case STACK_FRAME:
                    error = StackFrameCommands.runCommand(cp, out);
                    break;
                default:
                    // Set 128 is matched here rather than by its own case. Any other unknown
                    // number, such as 5, is answered with NOT_IMPLEMENTED.
                    if (cp.cmdSet == VENDOR_SPECIFIC) {
                        error = VendorSpecificCommands.runCommand(cp, out);
                    }
                    else {
                        if (LOGGING) {
                            Log.warn.put("unimplemented command set: ").put(
                                    cp.cmdSet).putln();
                        }
                        error = ReplyPacket.NOT_IMPLEMENTED;
                    }
            } // switch
        } catch (IllegalArgumentException iae) {
        	if (LOGGING) {
        		Log.warn.put("CommandSets.runCommand:  IllegalArgumentException\n");
        	}
        	// Error replies are built without data, so any partial payload written before the
        	// exception is dropped.
        	out.reset();
        	error = ReplyPacket.ILLEGAL_ARGUMENT;
        }
        catch (FwkException fwe) {
        	out.reset();  // flush anything put in by a bad command
        	// Unlike the other two caught exceptions, FwkException maps to NOT_IMPLEMENTED rather
        	// than ILLEGAL_ARGUMENT.
        	error = ReplyPacket.NOT_IMPLEMENTED;
        }
        catch (NullPointerException npe) {
        	// Reported as ILLEGAL_ARGUMENT, the same as IllegalArgumentException. Any other
        	// exception, including IOException, leaves this method without a reply.
        	if (LOGGING) {
        		Log.warn.put("CommandSets.runCommand:  NullPointerException\n");
        	}
        	out.reset();
        	error = ReplyPacket.ILLEGAL_ARGUMENT;
        }

        // A handler that returns an error code without throwing may have written bytes; these are
        // discarded because the error constructor uses EMPTY_DATA.
        if (error == ReplyPacket.NONE) {
            // An empty buffer reuses the shared EMPTY_DATA array instead of copying a zero-length
            // one.
            byte[] data = (out.bufferSize() == 0)? ReplyPacket.EMPTY_DATA : out.toByteArray();
            return new ReplyPacket(cp.id, data);
        }
        else
            return new ReplyPacket(cp.id, error);

    }
}
