package com.nokia.mid.s40.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a message as a sequence of typed, named fields in the "Conv-BEB" encoding, which
 * DataDecoder reads.
 * <p>
 * A field is its type code (one byte), its name (two-byte length, then UTF-8) and its value,
 * big-endian: a boolean (type 0) one byte; an integer (types 1 to 9) eight bytes; a string
 * (types 10, 11 and 13) a two-byte length, then UTF-8; bytes (type 12) a four-byte length, then
 * the bytes. A structure (type 14) or list (type 15) starts as a field with no value and ends
 * with one byte, its type code with the top bit set.
 */
public class DataEncoder {
    /** The only encoding there is. */
    static final String ENCODING = "Conv-BEB";

    /** Type code of a byte-array field. */
    static final int BYTES = 12;

    /** Set on the type code of a structure or list to mark its end. */
    static final int END = 0x80;

    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private DataOutputStream out = new DataOutputStream(bytes);

    public DataEncoder(String encoding) throws IOException {
        // Checked before anything is written, so an instance only ever writes Conv-BEB.
        if (!ENCODING.equals(encoding)) {
            throw new IOException("Unsupported encoding: " + encoding);
        }
    }

    public void putStart(int type, String name) throws IOException {
        putHeader(type, name);
    }

    public void putEnd(int type, String name) throws IOException {
        // The name is not written: an end is the one byte type | END, e.g. 14 ends as 0x8E.
        out.writeByte(type | END);
    }

    public void put(int type, String name, boolean value) throws IOException {
        putHeader(type, name);
        out.writeBoolean(value);
    }

    public void put(int type, String name, long value) throws IOException {
        putHeader(type, name);
        out.writeLong(value);
    }

    public void put(int type, String name, String value) throws IOException {
        putHeader(type, name);
        // writeUTF throws UTFDataFormatException past 65535 encoded bytes and NullPointerException
        // for a null value.
        out.writeUTF(value);
    }

    /**
     * A byte-array field holding the first length bytes of data; null data gives an empty one.
     */
    public void put(String name, byte[] data, int length) throws IOException {
        putHeader(BYTES, name);
        if (data == null) {
            // Null data writes length 0, so getBytes still reads an empty array.
            length = 0;
        }
        out.writeInt(length);
        if (length > 0) {
            out.write(data, 0, length);
        }
    }

    public byte[] getData() {
        // A copy of everything written so far; later puts keep adding to the same buffer.
        return bytes.toByteArray();
    }

    private void putHeader(int type, String name) throws IOException {
        out.writeByte(type);
        // writeUTF writes the two-byte length and modified UTF-8, which readUTF in DataDecoder
        // expects.
        out.writeUTF(name);
    }
}
