package com.belbelio.ott.debugger.io;

import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.jrf.kdwp.Location;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An extension to DataOutputStream that has methods for writing
 * JDWP-specific data types.
 */
public class JDWPOutputStream extends DataOutputStream {

	/**
	 * The wrapped stream is always a ByteArrayOutputStream; reset, bufferSize and toByteArray rely
	 * on that cast.
	 */
	public JDWPOutputStream(int size) {
		super(new ByteArrayOutputStream(size));
	}

	public JDWPOutputStream() {
		this(64);
	}

	/**
	 * Writes the JDWP-style string object to us.
	 * 
	 * @param s
	 *            String to write
	 * @throws IOException
	 *             java.io.UTFDataFormatException - string length too long for
	 *             16-bits
	 */
	public final void writeJDWPString(String s) throws IOException {
		// Together with writeUTF's 2-byte length this forms the 4-byte JDWP length, so strings
		// over 65535 encoded bytes fail in writeUTF.
		writeShort(0); // high half of the 4-byte JDWP string length;
		// writeUTF supplies the low 16 bits
		super.writeUTF(s);
	}

	/**
	 * Writes out the ID of an object from our unified object table.
	 * 
	 * @param obj
	 *            Object to write
	 */
	public final void writeObject(Object obj) throws IOException {
		writeInt(IDTable.objectID(obj));
	}

	/**
	 * Writes out a class ID
	 * 
	 * @param cls
	 *            Class object to write
	 */
	public final void writeClass(Class cls) throws IOException {
		writeInt(IDTable.classID(cls));
	}

	/**
	 * Writes out a thread ID
	 * 
	 * @param t
	 *            Thread to write
	 */
	public final void writeThread(Thread t) throws IOException {
		writeInt(IDTable.objectID(t));
	}
	
	/**
	 * Field order must match JDWPInputStream.readLocation.
	 */
	public void writeLocation(Location location) throws IOException {
        writeByte(location.type);
        writeInt(location.refTypeID);
        writeInt(location.methodID);
        writeLong(location.offset);
    }
	
	/**
	 * Discards all buffered bytes so that an error reply carries no partial output.
	 */
	public void reset(){
		((ByteArrayOutputStream)out).reset();
	}
	
	public int bufferSize(){
		return ((ByteArrayOutputStream)out).size();
	}
	
	public final byte[] toByteArray(){
		return ((ByteArrayOutputStream)out).toByteArray();
	}

}
