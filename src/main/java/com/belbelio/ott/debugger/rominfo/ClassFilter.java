/*
 * Sits between the ROM class walk and another ClassVisitor, forwarding only public, non-array
 * classes outside a fixed set of implementation package prefixes. visitClass records in isVisiting
 * whether the current class was accepted. visitFields and visitMethods then return the wrapped
 * visitor's result or null, and endVisitClass forwards only for accepted classes and resets the
 * flag.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.InstanceClassInfo;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.ott.debugger.rominfo.visitors.ClassVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

public class ClassFilter implements ClassVisitor {
    private ClassVisitor next;
    /**
     * True only between an accepted visitClass and its endVisitClass, so the calls in between know
     * whether to forward.
     */
    private boolean isVisiting;

    public ClassFilter(ClassVisitor next) {
        this.next = next;
    }

    public void endVisitClass() {
        if (isVisiting) {
            isVisiting = false;
            next.endVisitClass();
        }
    }

    public void visitClass(Class clazz) {
        String className = clazz.getName();
        // skip array types
        if (ClassInfo.JDWPTypeOf(clazz) == KDWP.TYPE_ARRAY) {
            return;
        }
        // only public classes outside the implementation packages
        if (       !className.startsWith("com.belbelio")
                && !className.startsWith("com.nokia.mid.impl")
                && !className.startsWith("com.sun.cldc")
                && !className.startsWith("com.sun.midp")
                && !className.startsWith("com.nokia.targetdebug")
                &&  (InstanceClassInfo.accessFlagsOf(clazz) & 1) != 0) {
            isVisiting = true;
            next.visitClass(clazz);
        }
    }

    public FieldVisitor visitFields(int numberOfFields) {
        if (isVisiting) {
            return next.visitFields(numberOfFields);
        }
        // Null tells the caller to skip this class's fields entirely, end call included.
        return null;
    }
    public MethodVisitor visitMethods(int numberOfMethods) {
        if (isVisiting) {
            return next.visitMethods(numberOfMethods);
        }
        return null;
    }
}
