/*
 * Stand-in for the handset firmware: the checks behind com.belbelio.lang.Check that the VM
 * answers. The known applications are the debuggee and the agent's own; a location must name a
 * class (type tag 1), one of its methods (counted from ProxyInfo's method index base) and an
 * offset that is not negative.
 */
package firmware.com.belbelio.lang;

import firmware.com.belbelio.jrf.data.InstanceClassInfo;
import firmware.com.belbelio.jrf.kdwp.DbgInfo;
import firmware.com.belbelio.jrf.kdwp.ProxyInfo;

public class Check {
    public static boolean validAppID(int appID) {
        return appID == DbgInfo.DEBUGGEE_APP_ID || appID == DbgInfo.THIS_APP_ID;
    }

    public static void areValidLocationFields(byte type, Class clazz, int methodID, long offset) {
        int index = methodID - ProxyInfo.methodIndexBase();
        if (type != 1 || clazz == null || index < 0 || index >= InstanceClassInfo.methodCountOf(clazz) || offset < 0) {
            throw new IllegalArgumentException("invalid location");
        }
    }
}
