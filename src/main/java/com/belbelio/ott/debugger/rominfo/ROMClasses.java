/*
 * Walks the ROM class list captured at construction and drives a ClassVisitor through each class:
 * visitClass, then the fields section, then the methods section, then endVisitClass. A null
 * visitor from visitFields or visitMethods skips that section, including its end call. Field and
 * method infos are looked up by index together with this application's ID.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.jrf.data.InstanceClassInfo;
import com.belbelio.jrf.data.MethodInfo;
import com.belbelio.jrf.kdwp.DbgInfo;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.ott.debugger.rominfo.visitors.ClassVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

public class ROMClasses {
    private Class [] allROMClasses = DbgInfo.romClasses();
    private int appID = DbgInfo.thisAppID();

    /**
     * Synchronized so two walks on the same instance cannot interleave their calls to a shared
     * visitor.
     */
    public synchronized void accept(ClassVisitor cv) {
        for (int i = 0; i < allROMClasses.length; i++) {
            int fieldCount = 0;
            int methodCount = 0;
            Class clazz = allROMClasses[i];
            cv.visitClass(clazz);
            // array types have no fields or methods
            if (ClassInfo.JDWPTypeOf(clazz) != KDWP.TYPE_ARRAY) {
                fieldCount = InstanceClassInfo.fieldCountOf(clazz);
                methodCount = InstanceClassInfo.methodCountOf(clazz);
            }
            // Called even with a count of zero, so printers still emit an empty section, such as
            // "(fields )" for a class with no fields.
            FieldVisitor fv = cv.visitFields(fieldCount);
            if (fv != null) {
                for (int j = 0; j < fieldCount; j++) {
                    FieldInfo field = FieldInfo.forIndex(clazz, j, appID);
                    fv.visitField(clazz, field);
                }
                fv.endVisitFields();
            }
 
            MethodVisitor mv = cv.visitMethods(methodCount);
            if (mv != null) {
                for (int j = 0; j < methodCount; j++) {
                    MethodInfo method = MethodInfo.forIndex(clazz, j, appID);
                    mv.visitMethod(clazz, method);
                }
                mv.endVisitMethods();
            }

            cv.endVisitClass();
        }
    }
}
