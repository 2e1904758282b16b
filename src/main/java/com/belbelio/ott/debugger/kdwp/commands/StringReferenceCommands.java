package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * The StringReferenceCommands are used to request String-specific operations
 * as defined in the JDWP specification.
 */
public class StringReferenceCommands {
	
	/**
	 * Command number within the StringReference command set; runCommand dispatches on it through
	 * cp.cmd.
	 */
	public static final int VALUE = 1;

	private static final boolean LOGGING 
		= Config.LOG_JRD_COMMANDS;

	/**
	 * Run the appropriate command called by a CommandDispatcher instance.
	 * Read the incoming KDWP packet data to collect information 
	 * and send a KDWP reply packet through the JDWPOutputStream
	 * before sending the return code.
	 * 
	 * @param cp
	 * 	The incoming KDWP CommandPacket.
	 * @param out
	 * 	The JDWPOutputStream to write reply data onto.
	 * 
	 * @return
	 *  The KVM JDWP error code.
	 */
	public static int runCommand(CommandPacket cp, JDWPOutputStream out) 
		throws IOException {
		JDWPInputStream in = new JDWPInputStream(cp.data);
		int reply = 0;
		
		switch(cp.cmd) {
		case VALUE:
			reply = value(in, out); 
			break;
		default: 
			if(LOGGING) {
				Log.warn.put("StringReferenceCommands: "); 
				Log.warn.put(cp.cmd).put(" unimplemented!\n");
			}
			// Any command number other than VALUE gets error code 99 and writes no reply data.
			reply = ReplyPacket.NOT_IMPLEMENTED;
			break;
		}
		return reply;
	}
	
	//  String ValueCommand
	private static int value(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		String string = null;
		if(LOGGING)
			Log.trace.put("Command SR.VALUE\n");

		// readObject may throw IllegalArgumentException for an unknown object ID; that case falls
		// through to the null check below.
		try {
			//  obtain string object
			string = (String) in.readObject();
		} catch (IllegalArgumentException iae) {
			if(LOGGING) Log.warn.put("### Invalid Object\n");
		}

		// Covers both a failed lookup and an ID that resolved to null; the stream is reset so the
		// error reply carries no partial data.
		if(string == null) {
			if(LOGGING)
				Log.warn.put("### Invalid Object\n");
			out.reset();
			return ReplyPacket.INVALID_OBJECT;
		}

		// write information to JDWP data packet
		out.writeJDWPString(string);

		if(LOGGING) {
			Log.debug.put(" *> string : ").put(string).putln();
			Log.debug.put("<*  string : ").put(string).putln().putln();
		}

		return 0;
	}

}
