/*
 * Stand-in for the handset firmware: the natives of com.belbelio.jrf.events.NeedStepInfoEvent.
 * sendNeedSteppingInfo has the VM post a step-info event (kind 5) for the step request (see
 * VMEventManager); the getters read the event record at the handle (see VMEvent).
 */
package firmware.com.belbelio.jrf.events;

public class NeedStepInfoEvent {
    public static void sendNeedSteppingInfo(int threadID, int eventRequestID) {
        VMEventManager.needSteppingInfo(threadID, eventRequestID);
    }

    public static int getClassID(int eventHandle) {
        return VMEvent.event(eventHandle).classID;
    }

    public static int getMethodIndex(int eventHandle) {
        return VMEvent.event(eventHandle).methodID;
    }

    public static long getOffset(int eventHandle) {
        return VMEvent.event(eventHandle).offset;
    }

    public static int getStepEventID(int eventHandle) {
        return VMEvent.event(eventHandle).stepEventID;
    }
}
