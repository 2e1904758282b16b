/*
 * Frames debugger packets over a pair of byte streams. readPacket reads one packet from the input
 * and builds a ReplyPacket or a CommandPacket depending on the high bit of the flags byte.
 * sendPacket writes a packet to the output. Both streams are wrapped once in the constructor and
 * shared by every call, so reads and writes each stay in packet order.
 */
package com.belbelio.ott.debugger.io;

import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.Packet;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DebugConnector {
	
	protected DataInputStream in;
	protected DataOutputStream out;
    
    public DebugConnector(InputStream in,OutputStream out){
    	this.in = new DataInputStream(in);
    	this.out = new DataOutputStream(out);
    }
    
    public boolean packetAvailable() throws IOException{
    	// This is true as soon as any byte is buffered, so a following readPacket may still block
    	// until the rest of the packet arrives.
    	return (in.available() > 0);
    }
    
    public Packet readPacket() throws IOException{
    	int length = in.readInt();
        int id = in.readInt();
        int flags = in.readUnsignedByte();
        // This check comes after the 9 bytes of length, id and flags are read. The 11-byte header
        // also covers the 2 bytes read next, so a length of 15 leaves 4 data bytes.
        if (length < Packet.HEADER_LENGTH) {
            throw new IOException("invalid packet length: " + length);
        }
        int dataLength = length - Packet.HEADER_LENGTH;

        if ((flags & 0x80) != 0) {
            int errorCode = in.readShort();

            // read the reply data
            byte[] data = readData(dataLength);
            return new ReplyPacket(id, flags, errorCode, data);
        } else {
            int cmdSet = in.readUnsignedByte();

            int cmd = in.readUnsignedByte();
            // read the command data
            byte[] data = readData(dataLength);
            return new CommandPacket(id, flags, cmdSet, cmd, data);

        }
    }

    private byte[] readData(int size) throws IOException {
        // Copies the data in pieces of at most 8192 bytes until size bytes are read. A size of 0
        // returns an empty array, and a stream that ends early throws EOFException.
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }
    
    public void sendPacket(Packet p) throws IOException{
    	p.write(out);
    }
    
    public void close() throws IOException{
    	 in.close();
         out.close();
    }
}
