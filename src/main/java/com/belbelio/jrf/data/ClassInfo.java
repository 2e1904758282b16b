/*
 * Static native queries on a Class: superclass, JDWP status within an app, JDWP type tag and
 * isClassROMised; the protected constructor lets subclasses extend it.
 */
package com.belbelio.jrf.data;

public class ClassInfo {

    protected ClassInfo() {
    }

    public static native Class superClassOf(Class aClass);

    public static native int JDWPStatusOf(Class aClass, int appID);

    public static native boolean isClassROMised(Class aClass);

    public static native byte JDWPTypeOf(Class aClass);
}
