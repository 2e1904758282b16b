package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.kdwp.DbgInfo;
import com.belbelio.jrf.kdwp.ProxyInfo;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * The VendorSpecificCommands are used to request extra operation
 * set capabilities as defined in the JDWP specification.
 */
public class VendorSpecificCommands {
	
	/**
	 * Command numbers within the vendor command set; NEED_STEPPING_INFO has no case in runCommand
	 * and gets 99.
	 */
	public static final int HANDSHAKE = 1;
	public static final int GET_STEPPING_INFO = 2;
	public static final int NEED_STEPPING_INFO = 3;
	
	//  bit field definitions for the JDWP vm capabilities
	private static final int VM_CAPS_NONE              = 0x0000;
	/**
	 * Capability bit masks reported in the handshake; only the bits ORed into VM_CAPABILITIES are
	 * advertised.
	 */
	private static final int VM_CAPS_VM_INIT           = 0x0001;
	private static final int VM_CAPS_VM_DEATH          = 0x0002;
	private static final int VM_CAPS_METHOD_ENTRY      = 0x0004;
	private static final int VM_CAPS_METHOD_EXIT       = 0x0008;
	private static final int VM_CAPS_EXCEPTION         = 0x0010;
	private static final int VM_CAPS_EXCEPTION_CATCH   = 0x0020;
	private static final int VM_CAPS_CLASS_LOAD        = 0x0040;
	private static final int VM_CAPS_CLASS_UNLOAD      = 0x0080;
	private static final int VM_CAPS_SINGLE_STEP       = 0x0100;
	private static final int VM_CAPS_THREAD_START      = 0x0200;
	private static final int VM_CAPS_THREAD_DEATH      = 0x0400;
	private static final int VM_CAPS_FRAME_POP         = 0x0800;
	private static final int VM_CAPS_FIELD_ACCESS      = 0x1000;
	private static final int VM_CAPS_FIELD_MODIFICATION= 0x2000;
	private static final int VM_CAPS_EVENT_MANAGEMENT  = 0x4000;
	private static final int VM_CAPS_ALL               = 0xFFFF;

	//  optional bit set to indicate that method indices start at 1, instead of 0
	private static final int VM_CAPS_INDEX_FROM_ONE       = 0x10000;
	
	//  JDWP version capabilities
	private static int VM_CAPABILITIES = VM_CAPS_EVENT_MANAGEMENT
		| VM_CAPS_THREAD_DEATH | VM_CAPS_THREAD_START
		| VM_CAPS_SINGLE_STEP | VM_CAPS_EXCEPTION
		| VM_CAPS_VM_DEATH | VM_CAPS_VM_INIT;
	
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
		case HANDSHAKE:
			reply = handshake(in, out); 
			break;
		case GET_STEPPING_INFO:
			reply = getSteppingInfo(in, out);
			break;
		default:
			if(LOGGING) {
				Log.warn.put("VendorSpecificCommands: ");
				Log.warn.put(cp.cmd).put(" unimplemented!\n");
			}
			reply = ReplyPacket.NOT_IMPLEMENTED;
			break;
		}
		
		return reply;
	}

	//  Vendor HandshakeCommand
	private static int handshake(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		
		if(LOGGING)
			Log.trace.put("Command VS.HANDSHAKE\n");
		
		//  obtain vendor identification information
		String identifier = in.readJDWPString();
		byte major = in.readByte();
		byte minor = in.readByte();
		
		if(LOGGING) {
			Log.debug.put(" *> identifier : ").put(identifier).putln();
			Log.debug.put(" *>      major : ").put(major).putln();
			Log.debug.put(" *>      minor : ").put(minor).putln();
		}
		
		//  A KVM JDWP agent client has a newer version
		if(identifier.equals("KVM Reference Debugger Agent") && minor > 1) {
			VM_CAPABILITIES |= VM_CAPS_INDEX_FROM_ONE;
			ProxyInfo.setMethodIndexBase(1);
		} else {
			VM_CAPABILITIES &= ~VM_CAPS_INDEX_FROM_ONE;
			ProxyInfo.setMethodIndexBase(0);
		}
		
		//  Write information to packet
		out.writeJDWPString("JRD Debugger App");
		out.writeInt(VM_CAPABILITIES);
		
		if(LOGGING) {
			Log.trace.put("<*  identifier : ").put("JRD Debugger App").putln();
			Log.trace.put("<*    commands : ").hex(VM_CAPABILITIES).putln().putln();
		}
		
		return 0;
	}
	
	//  Vendor GetSteppingInfoCommand
	private static int getSteppingInfo(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		
		if(LOGGING)
			Log.trace.put("Command VS.GET_STEPPING_INFO\n");
		
		//  obtain raw step information
		int requestID = in.readInt();
		long currentOffset = in.readLong();
		long currentLineDuplicateOffset = in.readLong();
		long postCurrentLineDuplicateOffset = in.readLong();
		
		if(LOGGING) {
			Log.debug.put(" *>               eventID : ").put(requestID).putln();
			Log.debug.put(" *>                offset : ").put(currentOffset).putln();
			Log.debug.put(" *>      duplicate offset : ").put(currentLineDuplicateOffset).putln();
			Log.debug.put(" *> post duplicate offset : ").put(postCurrentLineDuplicateOffset).putln().putln();
		}
		
		//  invoke the data collecting work onto the DbgInfo class
		try {
			DbgInfo.setupStepping(
				requestID, currentOffset, 
				currentLineDuplicateOffset, 
				postCurrentLineDuplicateOffset);
		} catch (IllegalArgumentException e) {
			// A rejected stepping setup returns 103 with no reply data.
			return ReplyPacket.ILLEGAL_ARGUMENT;
		}
		
		return 0;
	}

}
