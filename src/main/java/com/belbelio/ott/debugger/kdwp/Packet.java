package com.belbelio.ott.debugger.kdwp;

import com.belbelio.lang.ObjectExtra;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base class for representations of JDWP packets. Commands and replies are
 * subclasses of Packet.
 */
public abstract class Packet extends ObjectExtra {
    /** Byte length of the JDWP base header */
    public static final int HEADER_LENGTH = 11;

    /** Magic reply value */
    public static final byte REPLY_PACKET = (byte) 0x80;  // high bit of the flags byte

	protected static final int MAX_TO_STRING_LENGTH = 128; 
	
	/**
	 * This array is shared by all empty packets, so it must never be written to.
	 */
	protected static final byte[] EMPTY_DATA = new byte[] {};

    /**
     * Unique ID
     */
	public final int id;
	
    /**
     * Flags value
     */
	public final int flags;
	
    /**
     * Packet payload
     */
	public final byte[] data;

    /**
     * The payload array is stored as given, so the caller must not change it afterwards.
     */
    public Packet(int id, int flags, byte[] data) {
        this.id = id;
        this.flags = flags;
        this.data = data;
    }

    /**
     * Writes ourSelf into a DataOutputStream
     * 
     * @param out
     *            Stream to write to
     * @throws IOException
     */
    public abstract void write(DataOutputStream out) throws IOException;

    /**
     * Returns the length in bytes of a JDWP packet, header included
     * 
     * @return length
     */
    protected int length() {
        // For example, a 4-byte payload gives a length of 15. This holds for both subclasses,
        // because each has a 2-byte field after the 9-byte id and flags.
        return HEADER_LENGTH + data.length;
    }
}
