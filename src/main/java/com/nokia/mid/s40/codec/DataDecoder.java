package com.nokia.mid.s40.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads, in order, the typed, named fields that DataEncoder wrote (the "Conv-BEB" encoding
 * described there). Each getter checks the type code of the field it reads.
 */
public class DataDecoder {
    private DataInputStream in;

    public DataDecoder(String encoding, byte[] data, int offset, int length) throws IOException {
        // Only the exact name DataEncoder writes is accepted.
        if (!DataEncoder.ENCODING.equals(encoding)) {
            throw new IOException("Unsupported encoding: " + encoding);
        }
        in = new DataInputStream(new ByteArrayInputStream(data, offset, length));
    }

    /**
     * The type code of the next field; at the end of a structure or list, that type code with
     * DataEncoder.END set.
     */
    public int getType() throws IOException {
        // mark and reset turn the read into a peek: repeated calls return the same code. At the
        // end of data this throws EOFException.
        in.mark(1);
        int type = in.readUnsignedByte();
        in.reset();
        return type;
    }

    /** The name of the next field, which stays unread. */
    public String getName() throws IOException {
        if ((getType() & DataEncoder.END) != 0) {
            throw new IOException("No field before the end");
        }
        // ByteArrayInputStream ignores the read limit; the large value only has to cover the type
        // byte and the name.
        in.mark(Integer.MAX_VALUE);
        in.readUnsignedByte();
        String name = in.readUTF();
        in.reset();
        return name;
    }

    public void getStart(int type) throws IOException {
        getHeader(type);
    }

    /**
     * Skips the fields left in the structure or list, then reads its end.
     */
    public void getEnd(int type) throws IOException {
        // Compares the exact end code; the end of a nested structure is consumed inside skip, not
        // here.
        while (getType() != (type | DataEncoder.END)) {
            skip();
        }
        in.readUnsignedByte();
    }

    /** False at the end of the structure or list being read. */
    public boolean listHasMoreItems() throws IOException {
        return (getType() & DataEncoder.END) == 0;
    }

    public boolean getBoolean() throws IOException {
        getHeader(0);
        return in.readBoolean();
    }

    /**
     * Every integer type, 1 to 9, carries eight bytes whatever its range.
     */
    public long getInteger(int type) throws IOException {
        getHeader(type);
        return in.readLong();
    }

    public String getString(int type) throws IOException {
        getHeader(type);
        return in.readUTF();
    }

    public byte[] getBytes() throws IOException {
        getHeader(DataEncoder.BYTES);
        // A negative length in the data throws NegativeArraySizeException.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    private void getHeader(int type) throws IOException {
        int found = getType();
        // The header's name is read and dropped; a caller needing it calls getName first.
        if (found != type) {
            throw new IOException("Expected a field of type " + type + ", found " + found);
        }
        in.readUnsignedByte();
        in.readUTF();
    }

    private void skip() throws IOException {
        int type = getType();
        // Follows the field layouts of DataEncoder; code 12 is bytes, not a string.
        if (type == 0) {
            getBoolean();
        }
        else if (type == DataEncoder.BYTES) {
            getBytes();
        }
        else if (type == 10 || type == 11 || type == 13) {
            getString(type);
        }
        else if (type == 14 || type == 15) {
            // A nested structure or list is skipped whole, recursing through getEnd.
            getStart(type);
            getEnd(type);
        }
        else if (type >= 1 && type <= 9) {
            getInteger(type);
        }
        else {
            // An end code lands here too, so a mismatched end in getEnd throws instead of being
            // skipped.
            throw new IOException("Unexpected type " + type);
        }
    }
}
