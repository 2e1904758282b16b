/*
 * Describes one method by declaring class and method index; the app ID is checked in MemberInfo
 * and the index here before flags are cached, while name, signature and thrown exception classes
 * are fetched natively on each call.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Check;

public class MethodInfo extends MemberInfo {

    public final int flags;

    protected MethodInfo(Class c, int n, int appID) {
        super(c, n, appID);
        Check.isMethodIndexValid(c, n);

        this.flags = readFlags(c, n);
    }

    public static MethodInfo forIndex(Class c, int n, int appID) {
        return new MethodInfo(c, n, appID);
    }

    public String name() {
        return readMethodName(ofClass, index, appID);
    }

    public String signature() {
        return readMethodSignature(ofClass, index, appID);
    }

    public Class[] exceptions() {
        // Unlike name and signature, this lookup passes no appID.
        return readExceptions(ofClass, index);
    }

    private static native String readMethodName(Class aClass, int index, int appID);

    private static native String readMethodSignature(Class aClass, int index, int appID);

    private static native int readFlags(Class aClass, int index);

    private static native Class[] readExceptions(Class aClass, int index);
}
