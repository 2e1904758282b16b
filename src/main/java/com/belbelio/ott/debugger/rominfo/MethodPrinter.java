/*
 * Prints each method as "(name signature (modifiers) (exceptions ...))" on an indented line and
 * closes the "(methods " section in endVisitMethods.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.MethodInfo;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

import java.util.Enumeration;
import java.util.Hashtable;

public class MethodPrinter extends AbstractPrinter implements MethodVisitor {

    /**
     * Used as a set to drop duplicate exception names; cleared before each method with exceptions
     * so only that method's names are printed.
     */
    private Hashtable handlerTable = new Hashtable();

    public MethodPrinter(BufferedPrintStream ps) {
        super(ps);
    }

    public void visitMethod(Class clazz, MethodInfo method) {
        ps.println();
        ps.print("           (");
        ps.printString(method.name());
        ps.print(' ');
        ps.printString(method.signature());
        ps.print(' ');
        ps.print("(" + decodeAccessFlags(method.flags) + ")");
        Class [] exceptions = method.exceptions();
        // A null exceptions array omits the clause; an empty one prints "(exceptions )".
        if (exceptions != null) {
            handlerTable.clear();
            ps.print(" (exceptions ");
            // collect distinct exception names
            for (int i = 0; i < exceptions.length; i++) {
                String exceptionName = exceptions[i].getName();
                if (handlerTable.get(exceptionName) == null) {
                    handlerTable.put(exceptionName, exceptionName);
                }
            }

            // Hashtable enumeration order is unspecified, so names may not appear in declaration
            // order; a space is written only while more names remain.
            Enumeration keys = handlerTable.keys();
            while (keys.hasMoreElements()) {
                ps.printString((String) keys.nextElement());
                if (keys.hasMoreElements()) {
                    ps.print(' ');
                }
            }
            ps.print(')');
        }
        ps.print(')');
    }

    public void endVisitMethods() {
        ps.print(")");
    }
}
