/*
 * Implements the thread commands of the JDWP-style protocol for the debugged application.
 * runCommand wraps the packet data in an input stream and dispatches on the command number to one
 * private handler, returning that handler's error code, where 0 means success. Each handler reads
 * a thread, checks it against the target application ID from Debugger, and writes its reply fields
 * to out. When a handler rejects the thread it resets out, so an error code is never followed by
 * reply data. Frame listings and counts come from StackFrameInfo, and suspend state comes from
 * ThreadInfo.
 */
package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.StackFrameInfo;
import com.belbelio.jrf.data.ThreadInfo;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.jrf.kdwp.Location;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.Debugger;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;

/**
 * The ThreadReferenceCommands are used to request Thread-specific 
 * operations as defined in the JDWP specification.
 */
public class ThreadReferenceCommands {
	
	/**
	 * These are the command numbers matched against cp.cmd within this command set.
	 */
	public static final int NAME = 1;
	public static final int SUSPEND = 2;
	public static final int RESUME = 3;
	public static final int STATUS = 4;
	public static final int FRAMES = 6;
	public static final int FRAME_COUNT = 7;
	public static final int STOP = 10;
	public static final int SUSPEND_COUNT = 12;
	
	/**
	 * This flag is read once when the class loads and guards every log call, so turning logging
	 * off only removes output and never changes the reply.
	 */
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
		// Each handler reads its fields from this stream in wire order, beginning with the thread
		// reference.
		JDWPInputStream in = new JDWPInputStream(cp.data);
		int reply = 0;
		
		switch(cp.cmd) {
		case NAME:          
			reply = name(in, out);
			break;
		case SUSPEND:       
			reply = suspend(in, out);
			break;
		case RESUME:        
			reply = resume(in, out);
			break;
		case STATUS:        
			reply = status(in, out); 
			break;
		case FRAMES:        
			reply = frames(in, out);
			break;
		case FRAME_COUNT:   
			reply = frameCount(in, out);
			break;
		case SUSPEND_COUNT: 
			reply = suspendCount(in, out); 
			break;
		default: 
			if(LOGGING) {
				Log.warn.put("ThreadReferenceCommands: "); 
				Log.warn.put(cp.cmd).put(" unimplemented!\n");
			}
			// Any number without a case, such as STOP, ends here and gets NOT_IMPLEMENTED with
			// nothing written to out.
			reply = ReplyPacket.NOT_IMPLEMENTED;
			break;
		}
		
		return reply;
	}
	
	//  Thread NameCommand
	private static int name(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		// This default is sent for the main thread, and also for a thread that was read but fails
		// the validity check.
		String name = "KVM_main";
		
		if(LOGGING) Log.trace.put("Command TR.NAME\n");
		
		try {
			// obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln();
			
			// Only a valid thread that is not the main thread gets the prefixed form, so a thread
			// named "3" is reported as "KVM_Thread3".
			if(ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID())
					&& !ThreadInfo.isMainThread(thread, Debugger.getTargetAppID())) {
				name = new StringBuffer()
					.append("KVM_Thread")
					.append(thread.getName())
					.toString();
			}
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
			// A failed read is stored as null, so the single null check below handles both a
			// failed read and a null result.
			thread = null;
		}

		if(thread == null) {
			if(LOGGING)
				Log.warn.put("### Invalid Thread\n");
			// The reset drops anything already written, so the error reply carries no body.
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}

		// write information to JDWP data packet
		out.writeJDWPString(name);
		
		if(LOGGING)
			Log.debug.put("<*    name : ").put(name).putln().putln();

		return 0;
	}
	
	//  Thread SuspendCommand
	private static int suspend(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		
		if(LOGGING) Log.trace.put("Command TR.SUSPEND\n");
		
		try {
			//  obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln().putln();
			
			// A thread that was read but is not valid is skipped without an error, and the handler
			// still returns 0.
			if(ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID()))
				ThreadInfo.debugSuspendThread(thread, Debugger.getTargetAppID());
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
			thread = null;
		}
		
		if(thread == null) {
			if(LOGGING) Log.warn.put("### Invalid Thread\n");
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}
		
		return 0;
	}
	
	//  Thread ResumeCommand
	private static int resume(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		
		if(LOGGING) Log.trace.put("Command TR.RESUME\n");
		
		try {
			// obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln().putln();
			
			// As in suspend, only a valid thread is resumed, while a non-null invalid thread still
			// gets a success code.
			if(ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID()))
				ThreadInfo.debugResumeThread(thread, Debugger.getTargetAppID());
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
			thread = null;
		}
		
		if(thread == null) {
			if(LOGGING) Log.warn.put("### Invalid Thread\n");
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}
		
		return 0;
	}
	
	//  Thread StatusCommand
	private static int status(JDWPInputStream in, JDWPOutputStream out)
		throws IOException {
		Thread thread = null;
		int status = 0;
		// These defaults are replaced only for a valid thread, so a thread that was read but is
		// invalid reports status 0 and suspend status 1.
		int suspendStatus = 1;
		
		if(LOGGING) Log.trace.put("Command TR.STATUS\n");
		
		try {
			// obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln().putln();
			
			if(ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID())) {
				status = ThreadInfo.JDWPStatusOf(thread);
				suspendStatus = ThreadInfo.JDWPSuspendStatusOf(thread);
			}
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
			thread = null;
		}
		
		// Unlike the other handlers, status never returns an error: an unreadable thread is
		// reported as status 0 and suspend status -2.
		if(thread == null) {
			status = 0;
			suspendStatus = -2;
		}
		
		//  Write information to JDWP data packet
		out.writeInt(status);
		out.writeInt(suspendStatus);
		
		if(LOGGING) {
			Log.debug.put("<*          status : ").put(status).putln();
			Log.debug.put("<*  suspend status : ").put(suspendStatus).putln().putln();
		}
		
		return 0;
	}
	
	//  Thread FramesCommand
	private static int frames(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		boolean threadIsValid = false;
		
		if(LOGGING) Log.trace.put("Command TR.FRAMES\n");
		
		try {
			//  obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *>       thread : ").put(thread.getName()).putln();
			// Validity is kept in a flag here rather than by setting the thread to null, and the
			// range check below depends on that flag.
			threadIsValid = ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID());
		} catch (IllegalArgumentException iae) {
			if(LOGGING) 
				Log.debug.put(" *>       thread : invalid").putln().putln();
		}
		
		// obtain range of stack frames requested
		int startFrame = in.readInt();
		// Both range fields are read before the validity check, so the whole request is consumed
		// even on the error path.
		int length = in.readInt();
		
		if(LOGGING) {
			Log.debug.put(" *>        start : ").put(startFrame).putln();
			Log.debug.put(" *>       length : ").put(length).putln();
		}
		
		if(!threadIsValid) {
			if(LOGGING) Log.warn.put("### Invalid Thread\n");
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}
		
		// get the total collected frame count for this thread
		int frameCount = StackFrameInfo.frameCountOf(thread);
		// A start index at or past the collected count is rejected, so with 5 frames a start of 5
		// returns INVALID_INDEX.
		if(startFrame >= frameCount) {
			if(LOGGING) Log.warn.put("### Invalid Frame Index\n");
			out.reset();
			return ReplyPacket.INVALID_INDEX;
		}
		
		// (length == -1) means 'return all frames'
		if(length != -1 && length < frameCount - startFrame)
			frameCount = startFrame + length;

		// range of valid frames to send
		int range = frameCount - startFrame;
		// frameCount has just been clamped to startFrame + length unless length is -1 or reaches
		// past the end. With 10 frames and start 2, a length of 3 gives a range of 3 (frames 2 to
		// 4), while a length of -1 or 20 gives a range of 8.
		out.writeInt(range);
		
		if(LOGGING)
			Log.debug.put("<*         range : ").put(range).putln();
		
		//  temporary storage for stack frame data
		Class[] classes = new Class[range];
		int[] indices = new int[range];
		int[] offsets = new int[range];
		
		// Each fill call takes the absolute start frame and a destination offset of 0, so array
		// slot i holds frame startFrame + i.
		StackFrameInfo.fillMethodsClassOf(thread, startFrame, range, classes, 0);
		StackFrameInfo.fillMethodsIndexOf(thread, startFrame, range, indices, 0);
		StackFrameInfo.fillMethodsOffsetOf(thread, startFrame, range, offsets, 0);

		// write information to JDWP data packet
		Location location = new Location();
		// Each entry is written as its absolute frame number followed by a location. One Location
		// object is reused, and every field is overwritten on each pass.
		for(int i = 0; i < range; i++) {
			out.writeInt(i + startFrame);   // frame number in range
			
			// Every frame location is tagged as a class type, and the method is identified by its
			// index in the declaring class.
			location.type = KDWP.TYPE_CLASS;
			location.refTypeID = IDTable.classID(classes[i]);
			location.methodID = indices[i];
			location.offset = offsets[i];
			
			out.writeLocation(location);                                
			
			if(LOGGING) {
				Log.debug.put("<*  frame number : ").put(i + startFrame).putln();
				Log.debug.put("<*           tag : TAG_CLASS\n");
				Log.debug.put("<*  method class : ").put(classes[i].getName()).putln();
				Log.debug.put("<*  method index : ").put(indices[i]).putln();
				Log.debug.put("<* method offset : ").put(offsets[i]).putln();
			}
		}
		
		if(LOGGING) Log.debug.putln();

		return 0;
	}
	
	//  Thread FrameCountCommand
	private static int frameCount(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		boolean threadIsValid = false;
		
		if(LOGGING) Log.trace.put("Command TR.FRAME_COUNT\n");
		
		try {
			//  obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln().putln();
			threadIsValid = ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID());
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
		}
		
		if(threadIsValid) {
			// A count is reported only for a debug-suspended thread. The validity check comes
			// first, so a bad thread gets INVALID_THREAD before the suspend state is examined.
			if(ThreadInfo.isThreadDebugSuspended(thread)) {
				// suspended threads have the frame count collected
				int frameCount = StackFrameInfo.frameCountOf(thread);
				// write information to JDWP data packet
				out.writeInt(frameCount);
				
				if(LOGGING)
					Log.debug.put("<*  frame count : ").put(frameCount).putln().putln();
			} else {
				if(LOGGING) Log.warn.put("### Invalid Thread Not Suspended\n");
				out.reset();
				return ReplyPacket.THREAD_NOT_SUSPENDED;
			}
		} else {
			if(LOGGING) Log.warn.put("### Invalid Thread\n");
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}

		return 0;
	}
	
	//  Thread SuspendCountCommand
	private static int suspendCount(JDWPInputStream in, JDWPOutputStream out) 
		throws IOException {
		Thread thread = null;
		int suspendCount = 0;
		
		if(LOGGING) Log.trace.put("Command TR.SUSPEND_COUNT\n");
		
		try {
			// obtain thread object
			thread = in.readThread();
			if(LOGGING)
				Log.debug.put(" *> thread : ").put(thread.getName()).putln().putln();
			
			// suspendCount stays 0 for a thread that was read but is invalid, and that thread
			// still gets a success reply carrying 0.
			if(ThreadInfo.isThreadValid(thread, Debugger.getTargetAppID()))
				suspendCount = ThreadInfo.debugSuspendCountOf(thread);
		} catch (IllegalArgumentException iae) {
			if(LOGGING)
				Log.debug.put(" *> thread : invalid").putln().putln();
			thread = null;
		}
		
		if(thread == null) {
			if(LOGGING) Log.warn.put("### Invalid Thread\n");
			out.reset();
			return ReplyPacket.INVALID_THREAD;
		}

		// write information to JDWP data packet
		out.writeInt(suspendCount);
		
		if(LOGGING)
			Log.debug.put("<*  suspend count : ").put(suspendCount).putln().putln();

		return 0;
	}

}
