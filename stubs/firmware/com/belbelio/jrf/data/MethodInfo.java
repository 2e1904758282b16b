/*
 * Stand-in for the handset firmware: method data behind com.belbelio.jrf.data.MethodInfo, by
 * reflection, a method being addressed by class and index (InstanceClassInfo's order).
 */
package firmware.com.belbelio.jrf.data;

public class MethodInfo {
    public static String readMethodName(Class aClass, int index, int appID) {
        return InstanceClassInfo.name(InstanceClassInfo.methods(aClass)[index]);
    }

    public static String readMethodSignature(Class aClass, int index, int appID) {
        return InstanceClassInfo.descriptor(InstanceClassInfo.methods(aClass)[index]);
    }

    public static int readFlags(Class aClass, int index) {
        return InstanceClassInfo.methods(aClass)[index].getModifiers();
    }

    public static Class[] readExceptions(Class aClass, int index) {
        return InstanceClassInfo.methods(aClass)[index].getExceptionTypes();
    }
}
