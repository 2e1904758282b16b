/*
 * Receives methods of a class as MethodInfo, plus a callback when the methods end.
 */
package com.belbelio.ott.debugger.rominfo.visitors;

import com.belbelio.jrf.data.MethodInfo;

public interface MethodVisitor {
    void visitMethod(Class clazz, MethodInfo methodInfo);

    void endVisitMethods();
}
