package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.Debugger;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * Handlers for the JDWP ReferenceType command set. Only static field reads (GetValues, command 6)
 * are implemented.
 */
public class ReferenceTypeCommands {
    public static final int GET_VALUES = 6;

    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Executes commands from the ReferenceType Command Set
     *
     * @param cp
     *        Incoming command packet
     * @param out
     *        Outgoing packet stream
     * @return JDWP Error
     * @throws IOException
     */
    public static int runCommand(CommandPacket cp, JDWPOutputStream out) throws IOException {
        JDWPInputStream in = new JDWPInputStream(cp.data);

        // JDWP Error
        int reply = 0;

        // All other commands return 99, NOT_IMPLEMENTED.
        switch (cp.cmd) {
            case GET_VALUES:
                reply = getValues(in, out);
                break;
            default:
                if (LOGGING) {
                    Log.warn.put("ReferenceTypeCommands: ").put(cp.cmd).put(" unimplemented!\n");
                }
                // Not implemented
                reply = ReplyPacket.NOT_IMPLEMENTED;
        }

        return reply;
    }

    // Reference Type Command Set

    /**
     * Returns given static field value of the given class
     *
     * @param in
     *        Input stream containing command data
     * @param out
     *        Output stream containing the value requested
     * @return JDWP error
     * @throws IOException
     */
    private static int getValues(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if (LOGGING) {
            Log.trace.put("Command RT.GET_VALUES\n");
        }
        
        // Read out command data
        in.readInt();
        int fields = in.readInt();

        // The count is echoed first. Any later error resets the stream, so the debugger sees
        // either a full list or no body.
        out.writeInt(fields);

        // Print out general command data
        if (LOGGING) {
            Log.debug.put(" *> fields : ").put(fields).putln();
            Log.debug.put("<*  fields : ").put(fields).putln();
        }

        // Iterate all fields
        for (int i = 0; i < fields; i++) {

            // Field data
            Class clazz = in.readClass();
            int index = in.readInt();

            // Field information
            FieldInfo field = null;

            if (LOGGING) {
                Log.debug.put(" *>  class : ").put(clazz.getName()).putln();
                Log.debug.put(" *>  index : ").put(index).putln();
            }

            field = FieldInfo.forIndex(clazz, index, Debugger
                    .getTargetAppID());

            // If field isn't static, return an error
            if ((field.flags & 8) == 0) {
                if (LOGGING) {
                    Log.warn.put("### Invalid FieldID : field should be static\n");
                    Log.warn.put(" #  field : ").put(field).putln();
                }
                out.reset();
                return ReplyPacket.INVALID_FIELDID;
            }

            if (LOGGING) {
                Log.debug.put("     field : ").put(field).putln();
            }

            // The value is read with a null object, which is valid only because of the static
            // check above.
            int reply = ObjectReferenceCommands.getField(field, null, out);

            if (reply != 0) {
                out.reset();
                return reply;
            }
        }

        if (LOGGING) {
            Log.debug.putln();
        }

        // JDWP Error
        return 0;
    }
}
