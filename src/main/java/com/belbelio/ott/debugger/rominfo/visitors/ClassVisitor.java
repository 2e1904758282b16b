/*
 * Callbacks for walking one class, returning field and method visitors sized by member counts.
 */
package com.belbelio.ott.debugger.rominfo.visitors;

public interface ClassVisitor {
    void visitClass(Class clazz);

    FieldVisitor visitFields(int numberOfFields);

    MethodVisitor visitMethods(int numberOfMethods);

    void endVisitClass();
}
