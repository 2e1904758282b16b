package com.belbelio.ott.debugger.kdwp;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a JDWP reply packet in its in-memory representation
 */
public class ReplyPacket extends Packet  {
	private static final boolean LOGGING   = Config.LOG_JRD_PACKETS;
	
    // errors
    public final static short NONE = 0; // no error
    public final static short INVALID_THREAD = 10;
    public final static short INVALID_THREAD_GROUP = 11;
    public final static short INVALID_PRIORITY = 12;
    public final static short THREAD_NOT_SUSPENDED = 13;
    public final static short THREAD_SUSPENDED = 14;
    public final static short INVALID_OBJECT = 20;
    public final static short INVALID_CLASS = 21;
    public final static short CLASS_NOT_PREPARED = 22;
    public final static short INVALID_METHODID = 23;
    public final static short INVALID_LOCATION = 24;
    public final static short INVALID_FIELDID = 25;
    public final static short INVALID_FRAMEID = 30;
    public final static short NO_MORE_FRAMES = 31;
    public final static short OPAQUE_FRAME = 32;
    public final static short NOT_CURRENT_FRAME = 33;
    public final static short TYPE_MISMATCH = 34;
    public final static short INVALID_SLOT = 35;
    public final static short DUPLICATE = 40;
    public final static short NOT_FOUND = 41;
    public final static short INVALID_MONITOR = 50;
    public final static short NOT_MONITOR_OWNER = 51;
    public final static short INTERRUPT = 52;
    public final static short INVALID_CLASS_FORMAT = 60;
    public final static short CIRCULAR_CLASS_DEFINITION = 61;
    public final static short FAILS_VERIFICATION = 62;
    public final static short ADD_METHOD_NOT_IMPLEMENTED = 63;
    public final static short SCHEMA_CHANGE_NOT_IMPLEMENTED = 64;
    public final static short INVALID_TYPESTATE = 65;
    public final static short ACCESS_DENIED = 111;
    public final static short OUT_OF_MEMORY = 110;
    public final static short VM_DEAD = 112;
    public final static short INTERNAL = 113;
    public final static short UNATTACHED_THREAD = 115;
    public final static short INVALID_TAG = 500;
    public final static short ALREADY_INVOKING = 502;
    public final static short INVALID_INDEX = 503;
    public final static short INVALID_LENGTH = 504;
    public final static short INVALID_STRING = 506;
    public final static short INVALID_CLASS_LOADER = 507;
    public final static short INVALID_ARRAY = 508;
    public final static short TRANSPORT_LOAD = 509;
    public final static short TRANSPORT_INIT = 510;
    public final static short NATIVE_METHOD = 511;
    public final static short INVALID_COUNT = 512;
    /**
     * NOERROR equals NONE; both are 0.
     */
    public final static short NOERROR = 0;
    public final static short NULL_POINTER = 100;
    public final static short ABSENT_INFORMATION = 101;
    public final static short INVALID_EVENT_TYPE = 102;
    public final static short ILLEGAL_ARGUMENT = 103;
    public final static short NOT_IMPLEMENTED = 99;

    /**
     * Constructor factory for error-only reply, where no data is present.
     * @param id    ID of the command we're responding to
     * @param error Error we're reporting
     */
    public ReplyPacket(int id, int error) {
        // An error reply carries no data; the error code alone is sent.
        this(id, 0, error, EMPTY_DATA);
    }

    /**
     * Constructor factory for data reply, where reply is NO_ERROR and data is
     * present.
     * @param id    ID of the command we're responding to
     * @param data  Data we're returning.
     */
    public ReplyPacket(int id, byte[] data) {
        // A data reply always has error code NONE.
        this(id, 0, NONE, data);
    }

    /**
     * The meat of our class!  Builds a Reply Packet for us.
	 *
     * @param id   Identifier value.
     * @param flags  Flags value.
     * @param errorCode  Error code.
     * @param data   The data in the reply.
     */
    public ReplyPacket(int id, int flags, int errorCode, byte[] data) {
        // a ReplyPacket is a packet with the reply flag set, and a 2 byte
        // error section after the header
        super(id, (flags | REPLY_PACKET), data); //  set high bit.
        
		if (LOGGING) {
			Log.trace.put("Building ReplyPacket\n"); 
			Log.trace.put(new StringBuffer().append("....... id: ")
					      .append(id).append("\n").toString());
			Log.trace.put(new StringBuffer().append(".... flags: ")
					      .append(flags | REPLY_PACKET).append("\n").toString());
			Log.trace.put(new StringBuffer().append(" errorCode:")
					      .append(errorCode).append("\n").toString());
			Log.trace.put(new StringBuffer().append("... data[]:\n").toString());
			Log.trace.put("\t");

        // dump the payload bytes to the trace log
        for (int i = 0; i < data.length; i++) {
            Log.trace.put(new StringBuffer().append(data[i]).append(".").toString());
            if (i != 0 && (i % 10) == 0) {
                Log.trace.put(new StringBuffer().append("\n").toString());
                Log.trace.put(new StringBuffer().append("\t").toString());
            }
        }
        Log.trace.put(new StringBuffer().append("\n").toString());
		}
        // The error code is stored after logging, and the logging uses the parameter rather than
        // the field.
        this.errorCode = errorCode;

    }

    /**
     * Standard JDWP error code
     */
    public final int errorCode;

    /**
     * Writes length, id, flags, error code and payload in that order, which must mirror
     * DebugConnector.readPacket. The error code keeps only its low 16 bits.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(length());
        out.writeInt(id);
        out.writeByte(flags);
        out.writeShort(errorCode);

        out.write(data);
        out.flush();
    }
}
