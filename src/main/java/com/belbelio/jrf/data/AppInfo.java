/*
 * Static native operations on an application identified by an int appID: suspend, resume, kill,
 * and listing its loaded classes and threads.
 */
package com.belbelio.jrf.data;

public class AppInfo {
    private AppInfo() {
    }

    public static native void suspendDebugApp(int appID);

    public static native void resumeDebugApp(int appID);

    public static native void killApp(int appID);

    public static native Class[] loadedClassesOf(int appID);

    public static native Thread[] threadsOf(int appID);
}
