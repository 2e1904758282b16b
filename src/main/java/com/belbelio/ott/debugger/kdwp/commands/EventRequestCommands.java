/*
 * Handles the event-request commands: registering a new event request, clearing one by its ID, and
 * clearing all breakpoints. A SET request is read as an event kind, a suspend policy and a counted
 * list of modifiers. parseModifiers turns the supported modifiers into objects, and set then
 * applies per-kind checks before creating the native counterpart, whose handle becomes the reply.
 * Every rejection returns before createNativeCounterpart, so no native request exists for it.
 * parseModifiers reports a malformed modifier list by throwing IllegalArgumentException, which
 * runCommand does not catch.
 */
package com.belbelio.ott.debugger.kdwp.commands;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.ThreadInfo;
import com.belbelio.jrf.events.BreakpointRequest;
import com.belbelio.jrf.events.ClassMatchModifier;
import com.belbelio.jrf.events.ClassOnlyModifier;
import com.belbelio.jrf.events.CountModifier;
import com.belbelio.jrf.events.EventModifier;
import com.belbelio.jrf.events.EventRequest;
import com.belbelio.jrf.events.ExceptionOnlyModifier;
import com.belbelio.jrf.events.LocationOnlyModifier;
import com.belbelio.jrf.events.StepModifier;
import com.belbelio.jrf.kdwp.IDTable;
import com.belbelio.lang.Log;
import com.belbelio.ott.debugger.io.JDWPInputStream;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.ReplyPacket;

import java.io.IOException;
import java.util.Vector;

/**
 * Event Request Command Set according to JDWP specification
 */
public class EventRequestCommands {
    // commands
    public static final int SET = 1;
    /**
     * Command numbers within the set, matched against cp.cmd by runCommand.
     */
    public static final int CLEAR=2;
    public static final int CLEAR_ALL_BREAKPOINTS=3;
    
    // the value in suspend policy fields of request packets
    // that determines the suspension policy for events controlled by the request
    private static final int SUSPEND_NONE=0;

    /**
     * Read once from Config; it gates every log line in this class.
     */
    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    /**
     * Parse and execute given command
     * @param cp   the command to execute
     * @param out  the reply output stream
     * @return 0 on success or one of 10, 99, 102 or 103
     * @throws java.io.IOException
     */
    public static int runCommand(final CommandPacket cp,
                                 final JDWPOutputStream out)
            throws IOException {
        final JDWPInputStream in = new JDWPInputStream(cp.data);
        
        int reply = 0;
        switch(cp.cmd){
            case SET:
                reply = set(in, out);
                break;
            case CLEAR:
                reply = clear(in, out);
                break;
            case CLEAR_ALL_BREAKPOINTS:
                reply = clearAllBreakpoints(in, out);
                break;
            default:
                if (LOGGING) {
                    Log.warn.put("EventRequestCommands: ")
                            .put(cp.cmd)
                            .put(" unimplemented!\n");
                }
                // Unknown commands get NOT_IMPLEMENTED with an empty reply.
                reply = ReplyPacket.NOT_IMPLEMENTED;
        }
        
        return reply;
    }

    /**
     * The kind is validated before anything else is read. The request object is then built and
     * given its modifiers, and kind-specific checks may still reject it. Only after they pass are
     * the native counterpart and the notification set up.
     */
    private static int set(final JDWPInputStream in,
                           final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) Log.trace.put("Command ER.SET\n");

        EventRequest eRequest = null;
        int requestHandle = 0;

        final byte eventKind = in.readByte();
        // isValidEventKind is only a first filter; kinds it accepts but the switch below does not
        // list, such as 3 or 20, are still rejected there with INVALID_EVENT_TYPE.
        if (!isValidEventKind(eventKind)) {
            if (LOGGING) {
                Log.warn.put("### Invalid Event Type : Invalid Event Kind\n");
                Log.warn.put(" #  event kind : ").put(eventKind).putln();
            }
            out.reset();
            return ReplyPacket.INVALID_EVENT_TYPE;
        }


        final byte suspendPolicy = in.readByte();
        if (LOGGING) {
            Log.debug.put(" *>     event kind : ").put(eventKind).putln();
            Log.debug.put(" *> suspend policy : ").put(suspendPolicy).putln();
        }

        // The request object exists before the modifier checks run; if a check rejects the
        // request, the object is not used further.
        eRequest = EventRequest.createEventRequest(eventKind, suspendPolicy);

        // parseModifiers consumes the rest of the payload and returns only the supported
        // modifiers, in request order.
        final Vector modifiers = parseModifiers(in);
        eRequest.setModifiers(modifiers);
        
        
        switch(eventKind) {
            // A step request needs a StepModifier naming a live thread: a missing modifier, a
            // thread ID of 0 or a dead thread each give INVALID_THREAD. A LocationOnlyModifier
            // whose location has refTypeID 0 gives ILLEGAL_ARGUMENT.
            case 1: // SINGLE_STEP
                int thrdID = 0;
                boolean stepPresented = false;

                if(LOGGING) {
                    Log.debug.put("event SINGLE_STEP\n");
                }

                // reject location modifiers without a reference type
                for (int i = 0; i < modifiers.size(); i++) {
                    final EventModifier mod =
                            (EventModifier)modifiers.elementAt(i);

                    if ( mod instanceof LocationOnlyModifier) {
                        if ( ((LocationOnlyModifier)mod).getLocation().refTypeID == 0) {
                            out.reset();
                            return ReplyPacket.ILLEGAL_ARGUMENT;
                        }
                    } else if ( mod instanceof StepModifier) {
                        //Extract thread related info on which we want to step.
                        stepPresented = true;
                        thrdID = ((StepModifier)mod).getThreadID();


                        if (thrdID == 0){
                            out.reset();
                            return ReplyPacket.INVALID_THREAD;
                        }

                        // The ID is mapped back to an object through IDTable and cast to Thread
                        // before its state is checked.
                        final Thread thread = (Thread) IDTable.objectFromID(thrdID);
                        if (ThreadInfo.isThreadDead(thread)) {
                            out.reset();
                            return ReplyPacket.INVALID_THREAD;
                        }                        
                    }
                }
                
                if (!stepPresented) {
                    out.reset();
                    return ReplyPacket.INVALID_THREAD;
                }
            break;

            // Breakpoint requests get only the location check, so a request with no location
            // modifier passes.
            case 2: // BREAKPOINT
                for (int i = 0; i < modifiers.size(); i++) {
                    EventModifier mod = (EventModifier)modifiers.elementAt(i);

                    if ( mod instanceof LocationOnlyModifier) {
                        //when location does not have ref type id set to a value.
                        if ( ((LocationOnlyModifier)mod).getLocation().refTypeID == 0) {
                            out.reset();
                            return ReplyPacket.ILLEGAL_ARGUMENT;
                        }
                    }
                }

                break;

            case 4: // EXCEPTION
                if (LOGGING) {
                    Log.debug.put("event EXCEPTION\n");
                }

                for (int i=0;i<modifiers.size();i++) {
                    final EventModifier modifier = (EventModifier)modifiers.elementAt(i);

                    // An exception filter that matches only uncaught exceptions is refused as
                    // NOT_IMPLEMENTED unless the suspend policy is SUSPEND_NONE; every other
                    // combination passes this check.
                    if ( modifier instanceof ExceptionOnlyModifier) {
                        final ExceptionOnlyModifier exceptionEvt = (ExceptionOnlyModifier) modifier;
                        //The event request suspend policy is not SUSPEND_NONE and the exception_id to catch is uncaught.
                        if ( exceptionEvt.isSigUncaught() && !exceptionEvt.isSigCaught() && (suspendPolicy != SUSPEND_NONE)) {
                            return ReplyPacket.NOT_IMPLEMENTED;
                        }
                    }

                    // reject location modifiers without a reference type
                    if ( modifier instanceof LocationOnlyModifier) {
                        //when location does not have ref type id set to a value.
                        if ( ((LocationOnlyModifier)modifier).getLocation().refTypeID == 0) {
                            out.reset();
                            return ReplyPacket.ILLEGAL_ARGUMENT;
                        }
                    }
                }
                break;

            // Kinds 8, 9 and 6 are accepted with no extra checks on modifiers or suspend policy.
            case 8:
                break;

            case 9: // CLASS_UNLOAD
                if(LOGGING) {
                    Log.debug.put("event CLASS_UNLOAD\n");
                }
                break;

            case 6: // THREAD_START
                if(LOGGING) {
                    Log.debug.put("event THREAD_START\n");
                }
                break;

            case 100: // MIDLET_DEATH
                if(LOGGING) {
                    Log.debug.put("event MIDLET_DEATH\n");
                }
                // As with THREAD_DEATH below, this kind is accepted only when it suspends nothing.
                if ( suspendPolicy != SUSPEND_NONE) {
                    return ReplyPacket.NOT_IMPLEMENTED;
                }
                break;

            case 7: // THREAD_DEATH
                if(LOGGING) {
                    Log.debug.put("event THREAD_DEATH\n");
                }
                if ( suspendPolicy != SUSPEND_NONE) {
                    return ReplyPacket.NOT_IMPLEMENTED;
                }                
                break;

            default:
                 if (LOGGING) {
                     Log.warn.put("!!! ER_SET: invalid event type "+
                        eventKind+"\n");
                 }
                 out.reset();
                 return ReplyPacket.INVALID_EVENT_TYPE;
        }  

        // create the native counterpart and get its ID
        requestHandle = eRequest.createNativeCounterpart();

        // createNativeCounterpart, called just above, supplies the handle that the client later
        // passes to CLEAR. addNotify is then told the kind, and the handle is the only reply data.
        EventRequest.addNotify(eventKind);
        
        out.writeInt(requestHandle);

        if (LOGGING) Log.debug.put("out:requestID:    ").put(requestHandle)
            .putln();
        
        return 0;
    }

    private static int clear(final JDWPInputStream in,
                             final JDWPOutputStream out)
            throws IOException {
        if (LOGGING) {
            Log.trace.put(" ***** command : ER.CLEAR\n");
        }

        // The event kind is read only to advance past it and appears only in the log; clearing
        // goes by request ID alone, and the command always reports success.
        final int eventKind = in.readByte();
        final int requestID = in.readInt();

        EventRequest.clearEventRequest(requestID);

        if (LOGGING) {
            Log.debug.put(" *> event kind : ").put(eventKind).putln();
            Log.debug.put(" *>  requestID : ").put(requestID).putln().putln();
        }
        
        return 0;
    }

    private static int clearAllBreakpoints(final JDWPInputStream in,
                                           final JDWPOutputStream out) {
        if (LOGGING) Log.trace.put(" * command : ER.CLEAR_ALL_BREAKPOINTS\n");

        // Reads no arguments; the whole effect happens in BreakpointRequest.
        BreakpointRequest.clearAllBreakpoints();

        return 0;
    }

    /**
     * Parse modifiers of given event set command
     * @param in   the event set command
     * @return vector of modifiers
     * @throws IllegalArgumentException
     * @throws java.io.IOException
     */
    private static Vector parseModifiers(final JDWPInputStream in)
            throws IllegalArgumentException, IOException {
        final int numModifiers = in.readInt();
        // A negative count is rejected outright instead of being treated as zero.
        if (numModifiers < 0) {
            throw new IllegalArgumentException("Negative modifier count");
        }
        final Vector modifiers = new Vector();

        if (LOGGING) Log.debug.put(" *>      modifiers : ").put(numModifiers)
            .putln();

        // parse EventModifiers of request packet; unsupported ones are skipped
        for (int i=0;i<numModifiers;i++) {
            // Every modifier starts with a kind byte, and the payload after it depends on the
            // kind; that payload must be read even when the modifier is unsupported.
            final byte modKind = in.readByte();
            EventModifier mod = null;

            if (LOGGING) Log.debug.put(" *>  modifier kind : ").put(modKind)
                .putln();

            switch (modKind) {
            case EventModifier.KIND_COUNT:
                mod = new CountModifier(in.readInt());
                break;
            case EventModifier.KIND_CONDITIONAL:
                // Unsupported modifiers still read their payload and are dropped, so the next kind
                // byte is read from the right position. Conditional, thread-only and instance-only
                // modifiers carry one int, class-exclude a string, and field-only two ints.
                in.readInt();
                if (LOGGING) Log.warn.put("!!! conditional modifier unsupported\n");
                break;
            case EventModifier.KIND_THREAD_ONLY:
                in.readInt();
                if (LOGGING) Log.warn.put("!!! thread only modifier unsupported\n");
                break;
            case EventModifier.KIND_CLASS_ONLY:
                mod = new ClassOnlyModifier(in.readInt());
                break;
            case EventModifier.KIND_CLASS_MATCH:
                mod = new ClassMatchModifier(in.readJDWPString());
                break;
            case EventModifier.KIND_CLASS_EXCLUDE:
                in.readJDWPString();
                if (LOGGING) Log.warn.put("!!! class exclude modifier unsupported\n");
                break;
            case EventModifier.KIND_LOCATION_ONLY:
                mod = new LocationOnlyModifier(in.readLocation());
                break;
            case EventModifier.KIND_EXCEPTION_ONLY:
                // Arguments are evaluated left to right, so the int and then the two booleans are
                // taken from the stream in that order.
                mod = new ExceptionOnlyModifier(in.readInt(), in.readBoolean(),
                                                in.readBoolean());
                break;
            case EventModifier.KIND_FIELD_ONLY:            
                in.readInt();
                in.readInt();

                if (LOGGING) Log.warn.put("!!! field only unsupported\n");
                break;
            case EventModifier.KIND_STEP:
                // The three ints are read left to right; set later checks the thread ID that this
                // modifier reports.
                mod = new StepModifier(in.readInt(), in.readInt(),
                                       in.readInt());
                break;
            case EventModifier.KIND_INSTANCE_ONLY:
                in.readInt();
                break;
            // An unknown kind aborts parsing, since its payload length cannot be known.
            default:throw new IllegalArgumentException("Unknown modKind");
            }
            // mod stays null for dropped modifiers, so the returned vector can be shorter than the
            // count.
            if (mod != null) modifiers.addElement(mod);
        }

        return modifiers;
    }

    /**
     * Validate the given event kind
     * @param eventKind  the event kind to check
     * @return TRUE if it is validated, FALSE otherwise
     */
    private static boolean isValidEventKind(final int eventKind) {
        // Because & binds tighter than |, this reads as (1 <= kind <= 10) or one of the listed
        // values; for example 5 and 90 pass and 15 does not. The byte passed by set is
        // sign-extended, so wire values above 127 arrive negative and fail.
        return ((eventKind >= 1) &
                (eventKind <= 10) |
                (eventKind == 20) |
                (eventKind == 21) |
                (eventKind == 30) |
                (eventKind == 40) |
                (eventKind == 41) |
                (eventKind == 90) |
                (eventKind == 99) |
                (eventKind == 100));
    }

    
}
