package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.jrf.data.Type;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.Debugger;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * Handlers for the JDWP ObjectReference command set. Each returns a JDWP error code and leaves the
 * reply body in the output stream, which is reset whenever a nonzero code is returned.
 */
public class ObjectReferenceCommands {
    // Commands
    public static final int REFERENCE_TYPE = 1;

    public static final int GET_VALUES = 2;

    public static final int SET_VALUES = 3;

    public static final int IS_COLLECTED = 9;

    // Additional constants
    private static final int ONLY_THREADGROUP_ID = -32;

    /**
     * Compile-time switch: when false, every logging block below drops out and has no effect on
     * the reply bytes.
     */
    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Executes commands from ObjectReference Command Set
     *
     * @param cp
     *        Command packet
     * @param out
     *        Output stream
     * @return Reply packet's error code
     * @throws IOException
     */
    public static int runCommand(CommandPacket cp, JDWPOutputStream out) throws IOException {
        // Each command parses its own arguments from the packet body in the order the protocol
        // lays them out, so a handler that stops early leaves the rest unread.
        JDWPInputStream in = new JDWPInputStream(cp.data);

        // Reply Error
        int reply = 0;

        // Unknown commands fall to the default and return 99, the JDWP NOT_IMPLEMENTED code, with
        // an empty reply body.
        switch (cp.cmd) {
            case REFERENCE_TYPE:
                reply = referenceType(in, out);
                break;
            case GET_VALUES:
                reply = getValues(in, out);
                break;
            case SET_VALUES:
                reply = setValues(in, out);
                break;
            case IS_COLLECTED:
                reply = isCollected(in, out);
                break;
            default:
                if (LOGGING) {
                    // The warning still runs before the code is set, so logging never changes
                    // which error is sent back.
                    Log.warn.put("ObjectReferenceCommands: ").put(cp.cmd).put(" unimplemented!\n");
                }
                // Not implemented
                reply = ReplyPacket.NOT_IMPLEMENTED;
        }

        // Zero means success. Any other value is a JDWP error code passed straight back to the
        // caller.
        return reply;
    }

    /**
     * Writes field data into an output stream
     *
     * @param field
     *        Field that has to be written, must match object
     * @param object
     *        Object from which the field belongs
     * @param out
     *        Output data stream
     * @return Reply error code
     * @throws IOException
     */
    static int getField(FieldInfo field, Object object, JDWPOutputStream out) throws IOException {

        // A thread-typed field of a Thread object is reported as thread ID 0
        if (object instanceof Thread
                && field.javaType() == Type.THREAD) {
            // The tag byte always comes first, then a zero ID in place of the field's real value.
            // getObjectField is never consulted for this case.
            out.writeByte(KDWP.TAG_THREAD);
            out.writeInt(0);
            return 0;
        }

        // Reply error
        int reply = 0;

        // Each branch writes the JDWP signature tag byte and then the value in that tag's width.
        // The tag must match the width, or the debugger will misread every value after it.
        switch (field.javaType()) {
            // javaType 10 is read with getBoolean and sent as one byte under tag 90.
            case Type.BOOL:
                boolean boolValue = field.getBoolean(object);
                out.writeByte(KDWP.TAG_BOOLEAN);
                out.writeBoolean(boolValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : BOOLEAN\n");
                    Log.debug.put("<*  value : ").put(boolValue ? "true\n" : "false\n");
                }
                break;
            case Type.BYTE:
                byte byteValue = field.getByte(object);
                out.writeByte(KDWP.TAG_BYTE);
                out.writeByte(byteValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : BYTE\n");
                    Log.debug.put("<*  value : ").put(byteValue).putln();
                }
                break;
            case Type.CHAR:
                char charValue = field.getChar(object);
                out.writeByte(KDWP.TAG_CHAR);
                out.writeChar(charValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : CHAR\n");
                    Log.debug.put("<*  value : ").put(charValue).putln();
                }
                break;
            case Type.SHORT:
                short shortValue = field.getShort(object);
                out.writeByte(KDWP.TAG_SHORT);
                out.writeShort(shortValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : SHORT\n");
                    Log.debug.put("<*  value : ").put(shortValue).putln();
                }
                break;
            case Type.INT:
                int intValue = field.getInt(object);
                out.writeByte(KDWP.TAG_INT);
                out.writeInt(intValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : INT\n");
                    Log.debug.put("<*  value : ").put(intValue).putln();
                }
                break;
            case Type.FLOAT:
                float floatValue = field.getFloat(object);
                out.writeByte(KDWP.TAG_FLOAT);
                out.writeFloat(floatValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : FLOAT\n");
                    Log.debug.put("<*  value : ").put(Float.toString(floatValue)).putln();
                }
                break;
            case Type.LONG:
                long longValue = field.getLong(object);
                out.writeByte(KDWP.TAG_LONG);
                out.writeLong(longValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : LONG\n");
                    Log.debug.put("<*  value : ").put(longValue).putln();
                }
                break;
            case Type.DOUBLE:
                double doubleValue = field.getDouble(object);
                out.writeByte(KDWP.TAG_DOUBLE);
                out.writeDouble(doubleValue);
                if (LOGGING) {
                    Log.debug.put("<*    tag : DOUBLE\n");
                    Log.debug.put("<*  value : ").put(Double.toString(doubleValue)).putln();
                }
                break;
            // Reference-typed kinds share one writer and differ only in the tag byte passed along,
            // for example 76 for a plain object and 115 for a string.
            case Type.ARRAY:
                getObjectField(field, object, KDWP.TAG_ARRAY, out);
                break;
            case Type.OBJECT:
                getObjectField(field, object, KDWP.TAG_OBJECT, out);
                break;
            case Type.CLASS:
                getObjectField(field, object, KDWP.TAG_CLASS_OBJECT, out);
                break;
            case Type.THREAD:
                getObjectField(field, object, KDWP.TAG_THREAD, out);
                break;
            case Type.STRING:
                getObjectField(field, object, KDWP.TAG_STRING, out);
                break;
            // An unknown field kind discards everything written for this packet, including earlier
            // fields, and returns 34, the JDWP TYPE_MISMATCH code.
            default:
                if (LOGGING) {
                    Log.warn.put("### Type Mismatch\n");
                    Log.warn.put(" #  type : ").put(field.javaType()).putln();
                }
                // The reset matters because callers may already have written a count and earlier
                // values into the same stream.
                out.reset();
                return ReplyPacket.TYPE_MISMATCH;
        }

        // Always 0 here, since every failing path returns early.
        return reply;
    }
    
    /**
     * Reads field data from input stream
     * 
     * @param field Field that has to be set, must match object
     * @param object Object from which the field belongs
     * @param in Input data stream
     * @return Reply error code
     * @throws IOException 
     */
    static int setField(FieldInfo field, Object object, JDWPInputStream in) throws IOException {
        if (LOGGING) {
            Log.debug.put(" *>  value : ");
        }
        
        // The value's width is taken from the field's own kind, not from a tag in the packet, so
        // the input must carry exactly that many bytes per value.
        switch ( field.javaType() ) {
            case Type.BOOL:
                boolean boolValue = in.readBoolean();
                field.setBoolean( object, boolValue );
                if ( LOGGING ) {
                    Log.debug.put( ( boolValue ) ? "true\n" : "false\n" );
                }
                break;
            case Type.BYTE:
                byte byteValue = in.readByte();
                field.setByte( object, byteValue );
                if ( LOGGING ) {
                    Log.debug.put( byteValue ).putln();
                }
                break;
            case Type.CHAR:
                char charValue = in.readChar();
                field.setChar( object, charValue );
                if ( LOGGING ) {
                    Log.debug.put( charValue ).putln();
                }
                break;
            case Type.SHORT:
                short shortValue = in.readShort();
                field.setShort( object, shortValue );
                if ( LOGGING ) {
                    Log.debug.put( shortValue ).putln();
                }
                break;
            case Type.INT:
                int intValue = in.readInt();
                field.setInt( object, intValue );
                if ( LOGGING ) {
                    Log.debug.put( intValue ).putln();
                }
                break;
            case Type.FLOAT:
                float floatValue = in.readFloat();
                field.setFloat( object, floatValue );
                if ( LOGGING ) {
                    Log.debug.put( Float.toString( floatValue ) ).putln();
                }
                break;
            case Type.LONG:
                long longValue = in.readLong();
                field.setLong( object, longValue );
                if ( LOGGING ) {
                    Log.debug.put( longValue ).putln();
                }
                break;
            case Type.DOUBLE:
                double doubleValue = in.readDouble();
                field.setDouble( object, doubleValue );
                if ( LOGGING ) {
                    Log.debug.put( Double.toString( doubleValue ) ).putln();
                }
                break;
            // All reference kinds read one object ID and store the resolved object without
            // checking that it fits the field's declared type.
            case Type.ARRAY:
            case Type.OBJECT:
            case Type.CLASS:
            case Type.THREAD:
            case Type.STRING:
                Object objectValue = in.readObject();
                field.setObject( object, objectValue );
                if ( LOGGING ) {
                    Log.debug.put( ( objectValue == null ) ? "null" : objectValue.toString() ).putln();
                }
                break;
            default:
                if ( LOGGING ) {
                    Log.warn.put( "### Type Mismatch\n" );
                    Log.warn.put( " #  type : " ).put( field.javaType() ).putln();
                }
                // The input is left unread past this point. The caller abandons the whole command,
                // so the stream is not resynchronised.
                return ReplyPacket.TYPE_MISMATCH;
        }
        return 0;
    }

    /**
     * Returns the runtime type of the object
     *
     * @param in
     *        Input stream that contains object to identify type of
     * @param out
     *        Response stream with the identified type
     * @return Reply error code
     * @throws IOException
     */
    private static int referenceType(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        // Runs only when the LOGGING switch is on.
        if (LOGGING) {
            Log.trace.put("Command OR.REFERENCE_TYPE\n");
        }

        Class clazz = null;
        byte type = 0x0;

        // Analyze object identifier
        // Check reserved thread group identifier
        int objectID = in.readInt();
        // This reserved negative ID is answered without any ID-table lookup and always reports
        // java.lang.Thread with type tag 1.
        if (objectID == ONLY_THREADGROUP_ID) {
            if (LOGGING) {
                Log.debug.put(" *> object : ").put("Only thread group ID").putln();
            }

            // The Thread class is resolved once and cached in threadClass. Later calls reuse the
            // cached value.
            clazz = (threadClass != null) ? threadClass : (threadClass = classLiteral("java.lang.Thread"));
            type = KDWP.TYPE_CLASS;
        } else {
            // Obtain object from ID table; an unknown ID throws IllegalArgumentException and a
            // collected object resolves to null, both answered as an invalid object.
            Object object = null;
            try {
                object = IDTable.objectFromID(objectID);
            } catch(IllegalArgumentException iaex) {
            }
            if (object == null) {
                if (LOGGING) {
                    Log.warn.put("### Invalid Object\n");
                }
                out.reset();
                return ReplyPacket.INVALID_OBJECT;
            }

            if (LOGGING) {
                Log.debug.put(" *> object : ").put(object.toString()).putln();
                Log.debug.put("    object_id: ").put(objectID).putln();
            }

            // Obtain class and type from the requested object
            clazz = object.getClass();
            // The type tag is derived from the object's runtime class, not from any static type
            // the debugger may hold.
            type = ClassInfo.JDWPTypeOf(clazz);
        }

        // Send out the response
        out.writeByte(type);
        // The reply is a type tag followed by the class reference, in that order.
        out.writeClass(clazz);

        if (LOGGING) {
            Log.debug.put("<*     tag : ").put(type).putln();
            Log.debug.put("<*   class : ").put(clazz.getName()).putln().putln();
        }

        // JDWP error
        return 0;
    }

    /**
     * Returns the value of the requested object
     *
     * @param in
     *        Input stream containing object ID, number of fields and their
     *        descriptions
     * @param out
     *        Output stream containing data, requested in input stream
     * @return Reply error code
     * @throws IOException
     */
    private static int getValues(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if (LOGGING) {
            Log.trace.put("Command OR.GET_VALUES\n");
        }

        // Analyze the request packet
        Object object = in.readObject();
        int numFields = in.readInt();

        // The count is echoed before any value is written. A later failure resets the stream, so a
        // partial count never reaches the debugger.
        out.writeInt(numFields);

        if (LOGGING) {
            Log.debug.put(" *>     object : ").put(object.toString()).putln();
            Log.debug.put(" *> num fields : ").put(numFields).putln();
            Log.debug.put("<*  num fields : ").put(numFields).putln();
        }

        // Loop for all fields required
        for (int i = 0; i < numFields; i++) {
            // Class and index of the field
            Class clazz = in.readClass();
            int index = in.readInt();

            // Field information
            FieldInfo field = null;

            if (LOGGING) {
                Log.debug.put(" *>      class : ").put(clazz.getName()).putln();
                Log.debug.put(" *>      index : ").put(index).putln();
            }

            // Get field from index in fields table
            field = FieldInfo.forIndex(clazz, index, Debugger.getTargetAppID());

            if (LOGGING) {
                Log.debug.put("         field : ").put(field).putln();
            }

            // Save field into an output stream
            int reply = getField(field, object, out);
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
    
    /**
     * Sets the value of one or more instance fields.
     * 
     * @param in Input stream containing object ID, number of fields and their
     *        descriptions
     * @param out Output stream containing data, requested in input stream
     * @return Reply error code
     * @throws IOException
     */
    private static int setValues(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if ( LOGGING ) {
            Log.trace.put( "Command OR.SET_VALUES\n" );
        }
        
        // read command data
        Object object = in.readObject();
        // Unlike getValues, nothing is written to the reply on success, since SET_VALUES has an
        // empty reply body.
        int numValues = in.readInt();
        
        if ( LOGGING ) {
            Log.debug.put( " *> object : " ).put( object.toString() ).putln();
            Log.debug.put( " *> values : " ).put( numValues ).putln();
        }
        
        // get and set all requested fields from the object
        for ( int i = 0; i < numValues; i++ ) {
            
            // class and index of the field
            Class clazz = in.readClass();
            int index = in.readInt();
            
            // get field information
            FieldInfo field = null;
            if ( LOGGING ) {
                Log.debug.put( " *>  class : " ).put( clazz.getName() ).putln();
                Log.debug.put( " *>  index : " ).put( index ).putln();
            }
            
            field = FieldInfo.forIndex( clazz, index, Debugger.getTargetAppID() );

            if ( LOGGING ) {
                Log.debug.put( "     field : " ).put( field ).putln();
            }

            // Read the value from the input stream into the field
            int reply = setField( field, object, in );
            if ( reply != 0 ) {
                out.reset();
                return reply;
            }
        }

        if ( LOGGING ) {
            Log.debug.putln();
        }
        
        return 0;
    }
    
    /**
     * Checks whether the given object has been collected.
     * 
     * @param in Input stream containing object ID.
     * @param out Output stream containing boolean value.
     * @return Reply error code
     * @throws IOException
     */
    private static int isCollected(JDWPInputStream in, JDWPOutputStream out) throws IOException {
        if (LOGGING) {
            Log.trace.put("Command OR.IS_COLLECTED\n");
        }
        
        // Read command data
        int objectID = in.readInt();

        if (LOGGING) {
            Log.debug.put(" *> objectID: ").put(objectID).putln();
            Log.debug.put(" *> status: ");
        }
        
        // Check whether object is still stored in a ID table
        boolean objectPresent = false;
        // An unknown ID makes objectFromID throw IllegalArgumentException, and a known ID may
        // resolve to null. Both cases count as collected.
        try {
            Object object = IDTable.objectFromID(objectID);
            if (object != null) {
                // Object is still accessible
                objectPresent = true;
            }
        }  catch(IllegalArgumentException iaex) {
            // Unknown object ID, treated as collected
            objectPresent = false;
        }

        if (LOGGING) {
            Log.debug.put(objectPresent ? "true" : "false").putln();
        }
        // 0 if the object is still present, 1 if it was collected
        out.writeByte( objectPresent ? 0 : 1 );

        return 0;
    }


    /**
     * Retrieves object field for further sending through stream
     *
     * @param field
     *        Field from the object
     * @param object
     *        Object
     * @param tag
     *        Tag of the field
     * @param out
     *        Output stream
     * @throws IOException
     */
    private static void getObjectField(FieldInfo field, Object object, byte tag,
            JDWPOutputStream out) throws IOException {
        // For static fields, object is null, as passed in from ReferenceTypeCommands.
        Object value = field.getObject(object);

        out.writeByte(tag);
        out.writeObject(value);

        if (LOGGING) {
            String name = (value == null) ? "null" : value.toString();

            Log.debug.put("<*    tag : ").put(tag).putln();
            Log.debug.put("<*  value : ").put(name).putln();
        }
    }

    /**
     * Lazily filled cache for the Thread class, used by referenceType. Unsynchronised, so
     * concurrent first calls may each load it, with the same result.
     */
    static Class threadClass;

    /**
     * Loads given class.
     *
     * @param className
     *        Name of the class to be loaded
     * @return Class variable with the class loaded
     */
    static Class classLiteral(String className) {
        try {
            // A missing class is turned into an Error, so it is not caught as an IOException and
            // escapes runCommand.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
