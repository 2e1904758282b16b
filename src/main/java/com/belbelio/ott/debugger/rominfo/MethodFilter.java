/*
 * Decorates a MethodVisitor so only methods carrying the public (1) or protected (4) flag bit
 * reach it.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.MethodInfo;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

public class MethodFilter implements MethodVisitor {
    private MethodVisitor next;

    public MethodFilter(MethodVisitor next) {
        this.next = next;
    }

    public void endVisitMethods() {
        // Always forwarded, so the wrapped printer closes its section even when every method was
        // dropped.
        next.endVisitMethods();
    }

    // passes on only public or protected methods
    public void visitMethod(Class clazz, MethodInfo method) {
        if (((method.flags & 1) != 0)
                || ((method.flags & 4) != 0)) {
            next.visitMethod(clazz, method);
        }
    }
}
