package com.belbelio.ott.debugger.io;

import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.jrf.kdwp.Location;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;

/**
 * An extension to DataInputStream that has methods for reading JDWP-specific
 * return types.
 */
public class JDWPInputStream extends DataInputStream {
    /**
     * Wraps a packet's payload so its fields can be read in wire order.
     */
    public JDWPInputStream(byte[] buf) {
        super(new ByteArrayInputStream(buf));
    }

    /**
     * Reads a JDWP-style UTF8 string
     * @throws IOException  UTFDataFormatException -- magic length is not zero
     * @return String we read from the packet data, in UTF8
     */
    public final String readJDWPString() throws IOException {
        // A JDWP string has a 4-byte length. This reads the high 16 bits, and readUTF reads the
        // low 16 bits as its own length, so only strings under 65536 bytes are accepted.
        int magicLength = this.readShort();
        if(magicLength != 0)
            throw new java.io.UTFDataFormatException();
        else
            return super.readUTF();
    }

    /**
     * Reads an object reference from our packet input stream
     * @return the object referred to
     */
    public final Object readObject() throws IOException {
        return IDTable.objectFromID(readInt());
    }

    /**
     * Reads a class reference from our packet input stream
     */
    public final Class readClass() throws IOException {
        return IDTable.classFromID(readInt());
    }

    /**
     * Reads a thread reference from our packet input stream
     */
    public final Thread readThread() throws IOException {
        return (Thread)IDTable.objectFromID(readInt());
    }
    
    /**
     * Reads a location reference from our packet input stream
     */
    public Location readLocation() throws IOException {
        // Java evaluates these arguments left to right, so the field order is type, class id,
        // method id, offset. This must match writeLocation.
        return new Location(readByte(), readInt(), readInt(), readLong());
    }
}
