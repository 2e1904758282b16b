/*
 * Decorates a FieldVisitor so only fields carrying the public (1) or protected (4) flag bit reach
 * it.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;

public class FieldFilter implements FieldVisitor {
    private FieldVisitor next;

    public FieldFilter(FieldVisitor next) {
        this.next = next;
    }

    // passes on only public or protected fields
    public void visitField(Class clazz, FieldInfo field) {
        if (((field.flags & 1) != 0)
                || ((field.flags & 4) != 0)
        ) {
            next.visitField(clazz, field);
        }
    }

    public void endVisitFields() {
        // Always forwarded, so the wrapped printer closes its section even when every field was
        // dropped.
        next.endVisitFields();
    }

}
