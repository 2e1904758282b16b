/*
 * Runs the debugger loop for one debuggee application. The constructor checks the given app ID
 * against the native one, builds a RequestHandler and an EventDispatcher, and initialises the
 * native debugger. Once a DebugConnector is attached, each pass records whether the debuggee has
 * died, drains pending command packets and VM events, then yields. When the loop ends while the
 * debuggee still lives, its breakpoints are cleared and its threads resumed before the channel
 * closes, and native memory is freed in every case. All state is static, so a second Debugger
 * replaces the handler, dispatcher and connector of the first.
 */
package com.belbelio.ott.debugger;

import com.belbelio.cfg.Config;
import com.belbelio.jrf.data.AppInfo;
import com.belbelio.jrf.data.ThreadInfo;
import com.belbelio.jrf.events.BreakpointRequest;
import com.belbelio.jrf.events.VMEventManager;
import com.belbelio.jrf.kdwp.DbgInfo;
import com.belbelio.jrf.kdwp.ProxyInfo;
import com.belbelio.lang.FwkException;
import com.belbelio.lang.Log;
import com.belbelio.lang.ObjectExtra;
import com.belbelio.ott.debugger.event.EventDispatcher;
import com.belbelio.ott.debugger.io.DebugConnector;
import com.belbelio.ott.debugger.kdwp.RequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Debugger
    extends ObjectExtra
{

// -------------------------- New Instance -----------------------

    /**
     * Constructs the Debugger. Checks the given target app ID against
     * the stored target app ID. If different,throws an
     * IllegalArgumentException
     *
     * @param debuggeeAppID target Application ID
     */
    public Debugger(int debuggeeAppID) throws Exception
        {
            if (LOGGING) {
                Log.trace.put("Debugger: initialising...\n");
                Log.trace.put(new StringBuffer().append("Debugger: target app id is ").append(debuggeeAppID)
                        .append("\n").toString());
            }
            // The mismatch is rejected before any field is set, so a failed construction never
            // reaches initDebugger.
            if (debuggeeAppID != DbgInfo.debuggeeAppID()) {
                throw new IllegalArgumentException("Debugger target application ID in native and in JRD Application do not match.");
            }
            debuggerTargetAppId = debuggeeAppID;
            // newEventDispatcherFromConfig may throw FwkException here, which also skips the
            // native setup below.
            eventDispatcher = newEventDispatcherFromConfig();
            requestHandler = new RequestHandler();
            debuggerShouldQuit = false;
            DbgInfo.initDebugger();
        }

// ---------------------------- getTargetAppID - ---------------------

    /**
     * @return the target's App ID
     */
    public static int getTargetAppID()
        {
            // Reads the static ID, which stays 0 until a Debugger has been constructed.
            return debuggerTargetAppId;
        }

// ----------------------------- Internals -----------------------

    private void setCommChannel(InputStream input, OutputStream output)
        {
            // Must run before processCommandsAndVMEvents or closeCommChannel, which both use
            // connector directly.
            connector = new DebugConnector(input, output);
        }

    private void closeCommChannel()
        throws IOException
        {
            connector.close();
        }

    private void processCommandsAndVMEvents()
        {
            try {

                // Keeps going while either side has work and returns only when no packet and no VM
                // event is pending, so the caller can re-check whether the debuggee died.
                while ((connector.packetAvailable() || VMEventManager.vmEventAvailable())) {

                    // All waiting command packets are handled before events are dispatched in each
                    // pass.
                    while (connector.packetAvailable()) {
                        requestHandler.acceptRequest(connector);
                    }
                    eventDispatcher.checkForVMEvents(connector);
                }
            }
            catch(IOException e) {
                // A connector I/O failure ends the session through the quit flag instead of
                // propagating.
                if (LOGGING) {
                    Log.warn.put("ERROR: lost connection to the debugger proxy, quitting...\n");
                }
                debuggerShouldQuit = true;
            }
            catch(Exception e) {
                // Any other failure also ends the loop, after its stack trace is printed.
                e.printStackTrace();
                debuggerShouldQuit = true;
            }
        }

    private void resumeTargetApp()
        {
            Thread threadList[] = AppInfo.threadsOf(debuggerTargetAppId);

            for(int i = 0; i < threadList.length; i++) {

                Thread thread = threadList[i];

                int suspendCount = 0;

                // Threads that ThreadInfo does not accept as valid for this app are skipped.
                if(ThreadInfo.isThreadValid(thread, debuggerTargetAppId)){
                    // Resume this thread x times, where x is the
                    // current suspend count on the thread
                    suspendCount = ThreadInfo.debugSuspendCountOf(thread);
                    // The count is read once: a thread suspended 3 times gets 3 resumes and ends
                    // with count 0.
                    for(int j = 0; j < suspendCount; j++) {
                        ThreadInfo.debugResumeThread(thread, debuggerTargetAppId);
                    }
                }
            }
        }

    /**
     * Conveniently cleanup all resources
     * Shall be called once the while loop of the debugger main has been left
     */
    private static void cleanUp()
        {
            // Called from the finally blocks of main and run, so native memory is released whether
            // the loop ended normally or by an exception.
            DbgInfo.freeDebuggerMemory();
        }

// ----------------------------- Main ------------------------------

    /**
     * Runs the debugger loop for the current debuggee application.
     */
    public static void main(String[] args)
        {
            try {
                // The native debuggee ID is passed in, and the constructor compares it with a
                // second reading of the same native value.
                Debugger debugger = new Debugger(DbgInfo.debuggeeAppID());
                // Unlike run, this entry point does not wait for the proxy and talks over standard
                // input and output.
                debugger.setCommChannel(System.in, System.out);

                while (!debuggerShouldQuit) {
                    // The flag is tested before it is overwritten: a quit set during processing
                    // ends the loop at the next test, while a dead debuggee still gets one last
                    // pass.
                    debuggerShouldQuit = DbgInfo.isDebuggeeAppDead();
                    debugger.processCommandsAndVMEvents();
                    Thread.yield();
                } // while

                // Only a live debuggee is cleaned up: first its breakpoints are cleared, then
                // every debug suspension is undone.
                if (!DbgInfo.isDebuggeeAppDead()) {
                    BreakpointRequest.clearAllBreakpoints();
                    debugger.resumeTargetApp();
                }

                debugger.closeCommChannel();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError ok) {
                // On out-of-memory, the per-thread resume loop is replaced by a single
                // AppInfo.resumeDebugApp call for the target ID.
                if (! DbgInfo.isDebuggeeAppDead() ) {
                    BreakpointRequest.clearAllBreakpoints();
                    AppInfo.resumeDebugApp(getTargetAppID());
                }
            } finally {
                cleanUp();
            }
        }


// ----------------------------- Public - ------------------------

    /**
     * Main driver method
     *
     * @param is input stream
     * @param os output stream
     */
    public void run(InputStream is, OutputStream os)
        {
            try {
                // Wait for the proxy to notify us that it is connected
                while(!ProxyInfo.isConnected()) {
                    // Polls every 500 ms until the proxy reports a connection; an interrupt is
                    // swallowed and the wait continues.
                    try {
                        Log.debug.put("Waiting for proxy connection...");
                        Thread.sleep(500);
                    } catch(InterruptedException iex){}
                }
                // Receive connections to the app channel
                setCommChannel(is, os);

                // Same loop and shutdown sequence as main, over the streams passed in.
                while (!debuggerShouldQuit) 
                {
                    debuggerShouldQuit = DbgInfo.isDebuggeeAppDead();
                    processCommandsAndVMEvents();
                    Thread.yield();
                } // while

                if (!DbgInfo.isDebuggeeAppDead()) 
                {
                    BreakpointRequest.clearAllBreakpoints();
                    resumeTargetApp();
                }
                closeCommChannel();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            } 
            catch (OutOfMemoryError ok) 
            {
                if (! DbgInfo.isDebuggeeAppDead() ) 
                {
                    BreakpointRequest.clearAllBreakpoints();
                    AppInfo.resumeDebugApp(getTargetAppID());
                }
            } 
            finally 
            {
                cleanUp();
            }
        }

    // ----------------------------- Private - ------------------------

    private EventDispatcher newEventDispatcherFromConfig()
        {
            EventDispatcher returnValue = null;

            // Without a configured class the stock dispatcher is used; otherwise the class is
            // built through its no-argument constructor and cast, so it must be EventDispatcher or
            // a subclass.
            if (com.belbelio.cfg.Config.EVENT_DISPATCHER_CLASS == null) {
                returnValue = new EventDispatcher();
            }
            else {
                if (LOGGING) {
                    Log.debug.put("Debugger -- setting up custom EventDispatcher class\n");
                }
                try {
                    returnValue = (EventDispatcher)com.belbelio.cfg.Config.EVENT_DISPATCHER_CLASS.newInstance();
                }
                catch(InstantiationException ie) {
                    // Both reflection failures become an unchecked FwkException, which aborts the
                    // Debugger constructor.
                    throw new FwkException("Unable to instantiate event builder");
                }
                catch(IllegalAccessException iae) {
                    throw new FwkException("Unable to instantiate event builder");
                }
            }
            return returnValue;
        }

    // ----------------------------- Data ------------------------

    // Logging enabled if true

    private static final boolean LOGGING = Config.LOG_JRD_COMMANDS;

    // True if should quit main message loop

    private static boolean debuggerShouldQuit = false;

    // App ID of the application being debugged
    private static int debuggerTargetAppId;

    private static RequestHandler requestHandler;

    /**
     * Null until setCommChannel runs.
     */
    private static DebugConnector connector;

    private static EventDispatcher eventDispatcher;
}
