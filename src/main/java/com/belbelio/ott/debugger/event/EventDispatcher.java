/*
 * Turns events reported by VMEventManager into JDWP command packets and sends them to the debugger
 * through a DebugConnector. checkForVMEvents polls the manager, has the configured EventBuilder
 * turn the next group of event IDs into a Vector of VMEvents, and passes that Vector to
 * buildEventPacket. A stepping-info request becomes a single vendor-specific packet. Any other
 * group becomes one composite EVENT packet: a suspend policy, an event count, and then one record
 * per event written by the matching fillIn method. Every instance takes its packet IDs from one
 * static counter.
 */
package com.belbelio.ott.debugger.event;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.events.BreakpointEvent;
import com.belbelio.jrf.events.ClassPrepareEvent;
import com.belbelio.jrf.events.EventBuilder;
import com.belbelio.jrf.events.ExceptionEvent;
import com.belbelio.jrf.events.MidletDeathEvent;
import com.belbelio.jrf.events.NeedStepInfoEvent;
import com.belbelio.jrf.events.SingleStepEvent;
import com.belbelio.jrf.events.ThreadDeathEvent;
import com.belbelio.jrf.events.ThreadStartEvent;
import com.belbelio.jrf.events.VMDeathEvent;
import com.belbelio.jrf.events.VMEvent;
import com.belbelio.jrf.events.VMEventManager;
import com.belbelio.jrf.events.VMInitEvent;
import com.belbelio.jrf.kdwp.Location;
import com.belbelio.lang.FwkException;
import com.belbelio.lang.Log;
import com.belbelio.lang.ObjectExtra;
import com.belbelio.ott.debugger.io.DebugConnector;
import com.belbelio.ott.debugger.io.JDWPOutputStream;
import com.belbelio.ott.debugger.kdwp.CommandPacket;
import com.belbelio.ott.debugger.kdwp.CommandSets;
import com.belbelio.ott.debugger.kdwp.Packet;
import com.belbelio.ott.debugger.kdwp.commands.VendorSpecificCommands;

import java.io.IOException;
import java.util.Vector;

/**
 * A class for processing VMEvent packets and handling JDWP I/O.
 * Maps VMEvent packets into JDWP Command Packets for transmit to the JDB Debugger.
 * 
 * The composite VMEvents are built by the event builder configured in
 * Config.EVENT_BUILDER_CLASS from the event IDs supplied by the VMEventManager.
 * @see com.belbelio.jrf.events.VMEventManager
 */
public class EventDispatcher
extends ObjectExtra
{
    /**
     * Read once when the class initialises, so every logging guard below takes the same branch for
     * the whole run.
     */
    private static final boolean LOGGING = Config.LOG_JRD_EVENTDISPATCHER;

    /**
     * Static, so every EventDispatcher draws from the same sequence. The post-increment means the
     * first packet built gets ID 0. Only calls that actually build a packet advance it.
     */
    private static int nextPacketID = 0;

    /**
     * Created once for each dispatcher while the field is initialised, so a misconfigured builder
     * class makes the constructor throw FwkException.
     */
    private EventBuilder eventBuilder =
        newEventBuilderFromConfig();

    /**
     * Dispatches the next composite VMEvent, if one is available, on a packet to the Debugger
     */
    public void checkForVMEvents(DebugConnector connector)
    throws IOException
    {

        // Handles at most one composite event per call, so the caller has to keep polling to drain
        // any backlog.
        if (VMEventManager.vmEventAvailable())
        {
            // p is null when the builder returns a null Vector or an event kind is not handled
            // below, and it is passed to sendPacket as is.
            Packet p = buildEventPacket(eventBuilder.buildCompositeEvent(VMEventManager.getNextCompositeEventIDs()));
            connector.sendPacket(p);
        }
    }

    /**
     * Returns null for a null Vector, and also when any event has a kind not listed in the switch.
     * Throws IllegalArgumentException for an empty Vector, or when a stepping-info event does not
     * stand alone. Otherwise it returns either a vendor NEED_STEPPING_INFO packet or an EVENT
     * composite packet built from every element in order.
     */
    public CommandPacket buildEventPacket(Vector events) throws IOException{
        if (LOGGING) Log.trace.put("buildEventPacket: building ...\n");
        CommandPacket eventPacket = null;
        if (events != null) {
            if (events.size() < 1) {
                throw new IllegalArgumentException("Illegal composite event");
            }
            VMEvent event = (VMEvent)events.elementAt(0);
            // Only the first element is checked for kind 5. A stepping-info event later in the
            // Vector reaches the switch, which has no case for it, so the method returns null.
            if(event.getKind() == 5) {
                NeedStepInfoEvent needStepInfo = (NeedStepInfoEvent)event;
                // This check comes after the cast, so a kind-5 event that is not a
                // NeedStepInfoEvent fails with ClassCastException before the size is checked.
                if (events.size() != 1) {
                    throw new IllegalArgumentException("Illegal composite event");
                }

                JDWPOutputStream eventData = new JDWPOutputStream();
                fillInNeedSteppingInfoEvent(needStepInfo, eventData);
                // Consumes a packet ID and sends the payload under the vendor-specific command set
                // instead of the composite event format.
                return new CommandPacket(nextPacketID++, 0, CommandSets.VENDOR_SPECIFIC,
                        VendorSpecificCommands.NEED_STEPPING_INFO, eventData.toByteArray());
            }

            JDWPOutputStream eventData = new JDWPOutputStream();

            // Takes the largest policy found among all the events. For example, events with
            // policies 0, 2 and 0 produce 2, so a single event that wants everything suspended
            // decides the policy for the whole packet.
            byte suspendPolicy = 0;
            for (int i = 0; i < events.size(); i++) {
                event = (VMEvent)events.elementAt(i);
                if (event.getSuspendPolicy() > suspendPolicy) {
                    suspendPolicy = event.getSuspendPolicy(); // Hack! According to JDWP SuspendPolicy constants
                                                              // NONE < EVENT_THREAD(not in KDWP) < ALL
                }
            }
            if (LOGGING) Log.trace.put("buildEventPacket: suspendPolicy = " + suspendPolicy + "\n");

            // Composite header: one policy byte, then the event count as an int. The per-event
            // records follow in Vector order.
            eventData.writeByte(suspendPolicy);
            eventData.writeInt(events.size());

            // Each case casts to the class that matches its kind, and the fillIn method it calls
            // writes that same number as the record's kind byte. Adding a new kind means adding
            // both a case here and a fill method.
            for (int i = 0; i < events.size(); i++) {
                event = (VMEvent)events.elementAt(i);
                switch(event.getKind()) {
                case 90:
                    VMInitEvent vmInit = (VMInitEvent)event;
                    fillInVmInitEvent(vmInit, eventData);
                    break;
                case 99:
                    VMDeathEvent vmDeath = (VMDeathEvent)event;
                    fillInVmDeathEvent(vmDeath, eventData);
                    break;
                case 2:
                    BreakpointEvent breakpoint = (BreakpointEvent)event;
                    fillInBreakpointEvent(breakpoint, eventData);
                    break;
                case 4:
                    ExceptionEvent exception = (ExceptionEvent)event;
                    fillInExceptionEvent(exception, eventData);
                    break;
                case 1:
                    SingleStepEvent singleStep = (SingleStepEvent)event;
                    fillInSingleStepEvent(singleStep, eventData);
                    break;
                case 100:
                    MidletDeathEvent midletDeath = (MidletDeathEvent)event;
                    fillInMidletDeathEvent(midletDeath, eventData);
                    break;
                case 6:
                    {
                        ThreadStartEvent threadStart =
                            (ThreadStartEvent)event;

                        fillInThreadStartEvent(threadStart, eventData);
                        break;
                    }
                case 7:
                    {
                        ThreadDeathEvent threadDeath =
                            (ThreadDeathEvent)event;

                        fillInThreadDeathEvent(threadDeath, eventData);
                        break;
                    }
                case 8:
                    ClassPrepareEvent classPrepare =
                        (ClassPrepareEvent)event;
                    fillInClassPrepareEvent(classPrepare, eventData);
                    break;
                default:
                    // One unhandled kind abandons the whole packet. Records already written are
                    // discarded, and no packet ID is used.
                    return null;
                }
            }

            // Reached only when every event was written. The composite goes out under the EVENT
            // command set with command 100.
            eventPacket = new CommandPacket(nextPacketID++, 0, CommandSets.EVENT, 100, eventData.toByteArray());
        }
        // Also reached when events is null, in which case null is returned without a packet ID
        // being used.
        if (LOGGING) Log.trace.put("buildEventPacket: done.\n");
        return eventPacket;
    }

    private void fillInVmInitEvent(VMInitEvent vmInitEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: VM_INIT: "+
                "building VM_INIT event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(90);
            eventData.writeInt(0);  // requestID is not used
            // VM_INIT record: kind byte, a zero request ID, and then the ID of the thread passed
            // by the event.
            eventData.writeInt(vmInitEvent.getThreadID());
            if(LOGGING) Log.debug.put("EVENT: VM_INIT: "+
                "done.\n");
    }
    /**
     * VM_DEATH record: only the kind byte and a zero request ID, with no thread or location.
     */
    private void fillInVmDeathEvent(VMDeathEvent vmDeathEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: VM_DEATH: "+
                "building VM_DEATH event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(99);
            eventData.writeInt(0); // requestID is not used
            if(LOGGING) Log.debug.put("EVENT: VM_DEATH: "+
                "done.\n");
    }

    private void fillInBreakpointEvent(BreakpointEvent breakpointEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: BREAKPOINT: "+
                "building BREAKPOINT event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(2);
            eventData.writeInt(breakpointEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "+breakpointEvent.getRequestID());
            // The thread ID follows the request ID, as in the other records that are tied to a
            // thread.
            eventData.writeInt(breakpointEvent.getThreadID());

            // The breakpoint's location is written in whatever layout
            // JDWPOutputStream.writeLocation uses. The exception and single-step records rely on
            // the same layout.
            eventData.writeLocation(breakpointEvent.getLocation());

            if(LOGGING){
                Log.debug.put("         thread_id : ").put(breakpointEvent.getThreadID()).putln();
                // Only the location's methodID is logged here, not the full location that was
                // written.
                Log.debug.put("         location id : ").put(breakpointEvent.getLocation().methodID).putln();
                Log.debug.put("EVENT: BREAKPOINT: "+
                "done.\n");
            }
    }

    /**
     * CLASS_PREPARE record, in order: kind, request ID, thread ID, type tag byte, type ID,
     * signature string, and status int. The debugger reads these fields by position, so their
     * order cannot change.
     */
    private void fillInClassPrepareEvent(ClassPrepareEvent classPrepareEvent, JDWPOutputStream eventData)
    throws IOException
    {
        if(LOGGING) Log.debug.put("EVENT: CLASS_PREPARE: " +
            "building CLASS_PREPARE event\n");

        // Eventkind in composite events: byte
        eventData.writeByte(8);
        eventData.writeInt(classPrepareEvent.getRequestID()); // event-Request ID (reinlegen)
        if(LOGGING) Log.debug.put("... requestID = " + classPrepareEvent.getRequestID());

        //
        // Writes the ThreadID for the thread in which the class was prepared.
        //
        eventData.writeInt(classPrepareEvent.getThreadID());

        //
        // Writes the reference-type-tag for the class that was prepared.
        //
        eventData.writeByte(classPrepareEvent.getRefTypeTag());

        //
        // Writes the ID of the reference-type that was prepared.
        //
        eventData.writeInt(classPrepareEvent.getTypeID());

        //
        // Writes the JNI-signature for the prepared class.
        //
        eventData.writeJDWPString(classPrepareEvent.getSignature());

        //
        // Class status
        //
        eventData.writeInt(classPrepareEvent.getStatus());

        if(LOGGING) Log.debug.put("EVENT: CLASS_PREPARE: " +
            "done.\n");
    }

    private void fillInExceptionEvent(ExceptionEvent exceptionEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: EXCEPTION: "+
                "building EXCEPTION event\n");

            // Both locations are fetched before anything is written, so a failing getter leaves
            // this record unstarted.
            Location location = exceptionEvent.getLocation();
            Location catchLocation = exceptionEvent.getCatchLocation();

            // Eventkind in composite events: byte
            eventData.writeByte(4);
            eventData.writeInt(exceptionEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "+exceptionEvent.getRequestID());
            eventData.writeInt(exceptionEvent.getThreadID());

            eventData.writeLocation(location);
            // JDWP tagged object IDs begin with a tag byte, and 'L' is the tag for a plain object.
            // The exception's object ID is always sent with that tag, whatever the thrown object's
            // class.
            eventData.writeByte('L');
            eventData.writeInt(exceptionEvent.getObjectID());
            // The catch location is written last, in the same format as the throw location.
            eventData.writeLocation(catchLocation);

            if(LOGGING) Log.debug.put("EVENT: EXCEPTION: "+
                "done.\n");
    }

    /**
     * MIDLET_DEATH record: kind 100, the request ID, and the midlet name as a JDWP string. It has
     * no thread ID, unlike the thread-based records.
     */
    private void fillInMidletDeathEvent(MidletDeathEvent midletdeathEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: MIDLET_DEATH: "+
                "building MIDLET_DEATH event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(100);
            eventData.writeInt(midletdeathEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "+midletdeathEvent.getRequestID());

            eventData.writeJDWPString(midletdeathEvent.getMidletName());
            if(LOGGING) Log.debug.put("EVENT: MIDLET_DEATH: "+
                "done.\n");
    }

    /**
     * THREAD_START record: kind 6, the request ID, and the ID of the new thread.
     */
    private void fillInThreadStartEvent(ThreadStartEvent threadStartEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: THREAD_START: "+
                "building THREAD_START event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(6);
            eventData.writeInt(threadStartEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "+threadStartEvent.getRequestID());

            eventData.writeInt(threadStartEvent.getThreadID());
            if(LOGGING) Log.debug.put("EVENT: THREAD_START: "+
                "done.\n");
    }

    /**
     * THREAD_DEATH record: kind 7, the request ID, and the ID of the thread that ended. Both
     * values are logged in hex.
     */
    private void fillInThreadDeathEvent(ThreadDeathEvent threadDeathEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: THREAD_DEATH: "+
                "building THREAD_DEATH event\n");

            // Eventkind in composite events: byte
            eventData.writeByte(7);
            eventData.writeInt(threadDeathEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "
                + Integer.toHexString(threadDeathEvent.getRequestID()) + "\n");

            eventData.writeInt(threadDeathEvent.getThreadID());
            if(LOGGING) Log.debug.put("... threadID = "
                + Integer.toHexString(threadDeathEvent.getThreadID()) + "\n");
            if(LOGGING) Log.debug.put("EVENT: THREAD_DEATH: "+
                "done.\n");
    }

    /**
     * SINGLE_STEP record: kind 1, the request ID, the thread ID, and the location reached by the
     * step.
     */
    private void fillInSingleStepEvent(SingleStepEvent singleStepEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: SINGLE_STEP: "+
                "building SINGLE_STEP event\n");
            // Eventkind in composite events: byte
            eventData.writeByte(1);
            eventData.writeInt(singleStepEvent.getRequestID()); // event-Request ID (reinlegen)
            if(LOGGING) Log.debug.put("... requestID = "+singleStepEvent.getRequestID()+"\n");
            eventData.writeInt(singleStepEvent.getThreadID());

            eventData.writeLocation(singleStepEvent.getLocation());
            if(LOGGING) Log.debug.put("EVENT: SINGLE_STEP: "+
                "done.\n");
    }

    /**
     * Writes a bare payload with no kind byte, request ID or suspend policy, because
     * buildEventPacket sends it as its own vendor command and not inside a composite.
     */
    private void fillInNeedSteppingInfoEvent(NeedStepInfoEvent needStepInfoEvent, JDWPOutputStream eventData)
    throws IOException
    {
            if(LOGGING) Log.debug.put("EVENT: NEED_STEPPING_INFO: "+
                "requesting stepping info\n");

            int stepEventID = needStepInfoEvent.getStepEventID();
            int  classID = needStepInfoEvent.getClassID();
            // The method index is kept in a variable named methodID and written as an int in third
            // position.
            int  methodID = needStepInfoEvent.getMethodIndex();
            long offset   = needStepInfoEvent.getOffset();
            if(LOGGING) Log.debug.put("... eventID  = "+stepEventID+"\n");
            if(LOGGING) Log.debug.put("... class    = "+classID+"\n");
            if(LOGGING) Log.debug.put("... methodID = "+methodID+"\n");
            if(LOGGING) Log.debug.put("... offset   = "+offset+"\n");

            // Payload order is step event ID, class ID, method index, and then the offset written
            // as a long.
            eventData.writeInt(stepEventID);
            eventData.writeInt(classID);
            eventData.writeInt(methodID);
            eventData.writeLong(offset);
            if(LOGGING) Log.debug.put("EVENT: NEED_STEPPING_INFO: "+
                "done.\n");
    }

    /**
     * Creates the builder by reflection from Config.EVENT_BUILDER_CLASS, which needs an accessible
     * no-argument constructor. Both checked reflection failures become the same FwkException
     * without their cause. A class that is not an EventBuilder fails with ClassCastException
     * instead.
     */
    private EventBuilder
    newEventBuilderFromConfig(){
        EventBuilder returnValue = null;
        try{
            returnValue =
                (EventBuilder)Config.EVENT_BUILDER_CLASS.newInstance();
        }catch (InstantiationException ie){
            throw new FwkException("Unable to instantiate event builder");
        }catch (IllegalAccessException iae){
            throw new FwkException("Unable to instantiate event builder");
        }

        // Never null here: newInstance either returns an instance or throws, and both exceptions
        // it declares are rethrown above.
        return returnValue;
    }

}
