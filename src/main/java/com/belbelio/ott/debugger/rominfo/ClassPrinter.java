/*
 * Writes the header of each class as a parenthesised block: kind and name, then superclass, then
 * implemented interfaces. visitFields and visitMethods open "(fields " and "(methods " sections
 * and hand back the field and method printers given at construction, which close those sections.
 * endVisitClass then closes the whole block, so the parentheses balance only if calls come in that
 * order.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.ClassInfo;
import com.belbelio.jrf.data.InstanceClassInfo;
import com.belbelio.jrf.kdwp.KDWP;
import com.belbelio.ott.debugger.rominfo.visitors.ClassVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

public class ClassPrinter extends AbstractPrinter implements ClassVisitor {
    private FieldVisitor fv;
    private MethodVisitor mv;

    public ClassPrinter(BufferedPrintStream ps, FieldVisitor fv, MethodVisitor mv) {
        super(ps);
        this.fv = fv;
        this.mv = mv;
    }

    public void endVisitClass() {
        ps.print(")");
    }

    public void visitClass(Class clazz) {
        String nameType = "class";
        // 2 = interface type, 0x400 = abstract flag
        if (ClassInfo.JDWPTypeOf(clazz) == KDWP.TYPE_INTERFACE) {
            nameType = "interface";
        } else if ((InstanceClassInfo.accessFlagsOf(clazz) & 0x400) != 0) {
            nameType = "abstract-class";
        }
        
        ps.println();
        ps.print("(" + nameType + " ");
        ps.printString(clazz.getName());

        Class superClazz = ClassInfo.superClassOf(clazz);        
        ps.println();
        ps.print("    (super ");
        // A class without a superclass still gets an empty "(super )" clause.
        if (superClazz != null) {
            ps.printString(ClassInfo.superClassOf(clazz).getName());
        }
        ps.print(')');

        Class[] interfaces = InstanceClassInfo.implementedInterfacesOf(clazz);
        ps.println();
        ps.print("    (interfaces ");
        // The last name is printed outside the loop so a space goes only between names, never
        // after the last; no interfaces gives "(interfaces )".
        if (interfaces.length > 0) {
            for (int i = 0; i < interfaces.length-1; i++) {
                ps.printString(interfaces[i].getName());
                ps.print(' ');
            }
            ps.printString(interfaces[interfaces.length -1].getName());
        }
        ps.print(')');
        
    }
    
    public MethodVisitor visitMethods(int numberOfMethods) {
        ps.println();
        ps.print("    (methods ");
        return mv;
    }

    public FieldVisitor visitFields(int numberOfFields) {
        ps.println();
        ps.print("    (fields ");
        return fv;
    }
}
