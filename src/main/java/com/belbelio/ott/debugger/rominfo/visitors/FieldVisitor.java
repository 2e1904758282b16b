/*
 * Receives fields of a class as FieldInfo, plus a callback when the fields end.
 */
package com.belbelio.ott.debugger.rominfo.visitors;

import com.belbelio.jrf.data.FieldInfo;

public interface FieldVisitor {

    void visitField(Class clazz, FieldInfo fieldInfo);

    void endVisitFields();
}
