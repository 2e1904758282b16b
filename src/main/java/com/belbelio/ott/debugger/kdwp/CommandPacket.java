/*
 * Holds a command packet: its command set number, command number and payload.
 * DebugConnector.readPacket builds one when the reply bit is clear, and write emits the same
 * 11-byte header layout that readPacket parses.
 */
package com.belbelio.ott.debugger.kdwp;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * In-memory representation of a JDWP command packet.
 */
public class CommandPacket extends Packet {

    /**
     * Read once at class load, so trace output cannot be switched on or off while running.
     */
    private static final boolean LOGGING   = Config.LOG_JRD_PACKETS;
	
    public final int cmdSet;
    public final int cmd;

    public CommandPacket(int id, int flags, int cmdSet, int cmd) {
        this(id, flags, cmdSet, cmd, EMPTY_DATA);
    }

    public CommandPacket(int id, int flags, int cmdSet, int cmd, byte[] data) {
        // a CommandPacket is a packet with the reply flag clear, and a 2 byte
        // section after the header
        super(id, flags, data);
        
		if (LOGGING) {
			Log.trace.put("Building CommandPacket\n");
			Log.trace.put(new StringBuffer().append("....... id: ")
					.append(id).append("\n").toString());
			Log.trace.put(new StringBuffer().append(".... flags: ")
					.append(flags).append("\n").toString());
			Log.trace.put(new StringBuffer().append("... cmdSet: ")
					.append(cmdSet).append("\n").toString());
			Log.trace.put(new StringBuffer().append("...... cmd: ")
					.append(cmd).append("\n").toString());
			Log.trace.put(new StringBuffer().append("... data[]:\n")
					.toString());
			Log.trace.put("\t");

			// dump the payload bytes to the trace log
			for (int i = 0; i < data.length; i++) {
				// Each byte is printed as a signed decimal followed by a dot, so 0xFF prints as
				// -1.
				Log.trace.put(new StringBuffer().append(data[i]).append(".")
						.toString());
				if (i != 0 && (i % 10) == 0) {
				}
			}
			Log.trace.put(new StringBuffer().append("\n").toString());
		}
		
		this.cmdSet = cmdSet;
		this.cmd = cmd;
    }

    public void write(DataOutputStream out) throws IOException {
        // length() counts the 11 header bytes plus the payload, so 4 data bytes give 15. writeByte
        // keeps only the low 8 bits of cmdSet and cmd.
        out.writeInt(length());
        out.writeInt(id);
        out.writeByte(flags);
        out.writeByte(cmdSet);
        out.writeByte(cmd);
        out.write(data);
        out.flush();
    }
}
