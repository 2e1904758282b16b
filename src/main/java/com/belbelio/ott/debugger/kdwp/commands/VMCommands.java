package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.AppInfo;
import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.Debugger;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * The VMCommands are used to request VM-specific operations as defined
 * in the JDWP specification.
 */
public class VMCommands {

	/**
	 * Command numbers within the VirtualMachine command set; anything else returns 99.
	 */
	public static final int ALL_CLASSES = 3;
	public static final int ALL_THREADS = 4;
	public static final int SUSPEND = 8;
	public static final int RESUME = 9;
	public static final int EXIT = 10;
	
	private static final boolean LOGGING 
		= Config.LOG_JRD_COMMANDS;
	private static final boolean DEBUG
		= Config.DBG_JRD_VMCOMMANDS;
	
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
		case ALL_CLASSES:
			reply = allClasses(out);
			break;
		case ALL_THREADS:
			reply = allThreads(out);
			break;
		case SUSPEND:
			reply = suspend(out);
			break;
		case RESUME:
			reply = resume(out);
			break;
		case EXIT:
			reply = exit(in, out);
			break;
		default:
			if(LOGGING) {
				Log.warn.put("VMCommands: ");
				Log.warn.put(cp.cmd).put(" unimplemented!\n");
			}
			reply = ReplyPacket.NOT_IMPLEMENTED;
			break;
		}
	
		return reply;
	}
	
	// VM ALL_CLASSES (AllClassesCommand)
	private static int allClasses(JDWPOutputStream out) throws IOException {
		if(LOGGING) Log.trace.put("Command VM.ALL.CLASSES\n");
		
		int targetAppID = Debugger.getTargetAppID();
		// Each class produces a type byte, a class reference, a signature string and a status int,
		// in that order.
		Class[] classes = AppInfo.loadedClassesOf(targetAppID);
		int count = classes.length;
		
		//  Write information to JDWP data packet
		out.writeInt(count);
		
		if(LOGGING)
			Log.debug.put("<*    num classes : ").put(classes.length).putln();
		
		for(int i = 0; i < count; i++) {
			Class it = classes[i];
			byte type = ClassInfo.JDWPTypeOf(it);
			String signature = JNISignature(it);
			int status = ClassInfo.JDWPStatusOf(it, targetAppID);
			//  Write information to JDWP packet
			out.writeByte(type);
			out.writeClass(it);
			out.writeJDWPString(signature);
			out.writeInt(status);
			// Per-class detail is logged only under the separate DEBUG flag, because the list can
			// be long.
			if(DEBUG) {
				Log.debug.put("<*      JDWP Type : ").put(type).putln();
				Log.debug.put("<*          class : ").put(it.getName()).putln();
				Log.debug.put("<*  JNI signature : ").put(signature).putln();
				Log.debug.put("<*         status : ").put(status).putln().putln();
			}
		}
		
		return 0;
	}
	
	// VM ALL_THREADS (AllThreadsCommand)
	private static int allThreads(JDWPOutputStream out) throws IOException {
		if(LOGGING) Log.trace.put("Command VM.ALL.THREADS\n");
		
		Thread[] threads = AppInfo.threadsOf(Debugger.getTargetAppID());
		//  Write information to JDWP data packet
		out.writeInt(threads.length);
		
		if(LOGGING) 
			Log.debug.put("<*  num threads : ").put(threads.length).putln();
		
		// Each thread is written as an object reference; the count is written first so the reader
		// knows how many follow.
		for(int i = 0; i < threads.length; i++) {
			out.writeObject(threads[i]);
			if(LOGGING) {
				Log.debug.put("<*       thread : ").put(threads[i].getName()).putln();
				Log.debug.put("         thread_id : ").put(IDTable.objectID(threads[i])).putln();
			}
		}
		
		if(LOGGING) Log.debug.putln();

		return 0;
	}
	
	// VM SUSPEND (SuspendCommand)
	private static int suspend(JDWPOutputStream out) {
		if(LOGGING) Log.trace.put("Command VM.SUSPEND\n");
		AppInfo.suspendDebugApp(Debugger.getTargetAppID());
		return 0;
	}
	
	// VM RESUME (ResumeCommand)
	private static int resume(JDWPOutputStream out) {
		if(LOGGING) Log.trace.put("Command VM.RESUME\n");
		AppInfo.resumeDebugApp(Debugger.getTargetAppID());
		return 0;
	}
	
	// VM EXIT (ExitCommand)
	private static int exit(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		if(LOGGING) Log.trace.put("Command VM.EXIT\n");
		
		// The exit code is read and logged but not passed on; the target app is killed whatever
		// its value.
		int exitCode = in.readInt();
		AppInfo.killApp(Debugger.getTargetAppID());
		
		if(LOGGING)
			Log.debug.put(" *> exit code : ").put(exitCode).putln().putln();

		return 0;
	}
	
	//  obtain the signature for a KVM class
	private static String JNISignature(Class c) {
		StringBuffer sigBuf = new StringBuffer(c.getName());
		
		//  determine signature representation
		if(!c.isArray()) {
			sigBuf.insert(0, 'L');      // object or interface
			sigBuf.append(';');
		}
		
		return sigBuf.toString().replace('.', '/');
	}

}
