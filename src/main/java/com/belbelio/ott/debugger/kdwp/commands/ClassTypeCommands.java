/*
 * Handles two class-type requests: replying with a class's superclass, and assigning values to
 * static fields. runCommand reads the packet payload through a JDWPInputStream and dispatches on
 * the command number. setValues resolves each field by class and index and accepts only static
 * ones. It then leaves the reading and storing of each value to ObjectReferenceCommands.setField,
 * called with no target object.
 */
package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.Debugger;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * Class Type Commands according to JDWP specification
 */
public class ClassTypeCommands {
    // commands
    public static final int SUPER_CLASS = 1;
    public static final int SET_VALUES  = 2;

    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Parse and execute given command
     * @param cp   the command to execute
     * @param out  the reply output stream
     * @return 0 on success, 25 or 99, or the error of setting a field
     *
     * @throws IOException error on reading command parameters
     */
    public static int runCommand(final CommandPacket cp,
                                 final JDWPOutputStream out)
            throws IOException {
        final JDWPInputStream in = new JDWPInputStream(cp.data);

        int reply = 0;
        switch (cp.cmd) {
            case SUPER_CLASS:
                reply = superClass(in, out);
                break;
            case SET_VALUES:
                reply = setValues(in, out);
                break;
            default:
                if (LOGGING) {
                    Log.warn.put("ClassTypeCommands: ")
                            .put(cp.cmd)
                            .put(" unimplemented!\n");
                }
                reply = ReplyPacket.NOT_IMPLEMENTED;
                break;
        }

        return reply;
    }

    /**
     * Reads a class reference and writes the superclass that ClassInfo reports; a null result is
     * passed to writeClass as it is, and the log shows it as having no superclass.
     */
    private static int superClass(final JDWPInputStream in,
                                  final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command CT.SUPERCLASS\n");

        final Class currentClass = in.readClass();
        final Class superClass = ClassInfo.superClassOf(currentClass);

        out.writeClass(superClass);

        if (LOGGING) {
            final String name = (superClass==null)?"no super class":superClass.getName();
            Log.debug.put(" *>       class : ").put(currentClass.getName()).putln();
            Log.debug.put("<*  super class : ").put(name).putln().putln();
        }
        return 0;
    }

    private static int setValues(final JDWPInputStream in,
                                 final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command CT.SET_VALUES\n");

        // The leading class reference is read only to advance the stream; each entry below names
        // its own class.
        in.readClass();
        final int length = in.readInt();
        if (LOGGING) {
            Log.debug.put(" *> count : ").put(length).putln();
        }

        // Each entry is a class, a field index and a value; setField consumes the value, so
        // entries are handled strictly in order to keep the stream aligned.
        for (int i=0;i<length;i++) {
            final Class clazz = in.readClass();
            final int index = in.readInt();
            // The field is found by its index within the class, for the target application ID
            // supplied by Debugger; the 8 tested below is the ACC_STATIC modifier bit.
            FieldInfo field = null;
            
            if (LOGGING) {
                Log.trace.put(" *>  class : ").put(clazz.getName()).putln();
                Log.trace.put(" *>  index : ").put(index).putln();
            }

            /*
             * Check next section in order:
             * - we should find Field by index
             * - Field should be static
             */
            field = FieldInfo.forIndex(clazz, index, Debugger.getTargetAppID() );

            if (LOGGING) {
                Log.trace.put("     field : ").put(field).putln();
            }


            ///////////////////////////////////////////////////////////////////
            // Should be static (ACC_STATIC = 8)
            if ((field.flags & 8) == 0) {
                if (LOGGING) {
                    Log.warn.put("### Invalid FieldID : Field should be static\n");
                }
                // A non-static field aborts the whole request with INVALID_FIELDID; fields
                // assigned by earlier entries keep their new values.
                out.reset();
                return ReplyPacket.INVALID_FIELDID;
            }
            ///////////////////////////////////////////////////////////////////

            {
                // setField gets the field, a null object and the input stream, from which it reads
                // the value; any nonzero code it returns is passed back after the reply is
                // cleared.
                int reply = ObjectReferenceCommands.setField(field, null, in);

                if (reply != 0) {
                    out.reset();
                    return reply;
                }
            }
        }

        if (LOGGING) {
            Log.debug.putln();
        }
        // Success sends an empty reply body.
        return 0;
    }
}
