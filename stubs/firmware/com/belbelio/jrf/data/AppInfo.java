/*
 * Stand-in for the handset firmware: the debuggee application behind
 * com.belbelio.jrf.data.AppInfo. Its threads are those of the debuggee's ThreadGroup, its
 * classes those its class loader has loaded (as the agent's Instrumentation reports them).
 */
package firmware.com.belbelio.jrf.data;

import java.util.Arrays;

import firmware.Agent;
import firmware.com.belbelio.jrf.kdwp.DbgInfo;

public class AppInfo {
    public static void suspendDebugApp(int appID) {
        for (Thread t : threadsOf(appID)) ThreadInfo.debugSuspendThread(t, appID);
    }

    public static void resumeDebugApp(int appID) {
        for (Thread t : threadsOf(appID)) ThreadInfo.debugResumeThread(t, appID);
    }

    /** Kills the debuggee: its threads are let run and interrupted, and it counts as dead. */
    public static void killApp(int appID) {
        if (appID != DbgInfo.DEBUGGEE_APP_ID) return;
        DbgInfo.markKilled();
        for (Thread t : threadsOf(appID)) {
            while (ThreadInfo.isThreadDebugSuspended(t)) ThreadInfo.debugResumeThread(t, appID);
            t.interrupt();
        }
    }

    public static Class[] loadedClassesOf(int appID) {
        ClassLoader loader = DbgInfo.debuggeeLoader();
        if (appID != DbgInfo.DEBUGGEE_APP_ID || loader == null) return new Class[0];
        return Agent.instrumentation.getInitiatedClasses(loader);
    }

    public static Thread[] threadsOf(int appID) {
        ThreadGroup g = DbgInfo.debuggeeGroup();
        if (appID != DbgInfo.DEBUGGEE_APP_ID || g == null) return new Thread[0];
        Thread[] all = new Thread[g.activeCount() + 8];
        return Arrays.copyOf(all, g.enumerate(all));
    }
}
