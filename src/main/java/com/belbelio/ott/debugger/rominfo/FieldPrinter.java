/*
 * Prints each field as "(name signature (modifiers))" on its own indented line. Static final
 * public or protected fields also get a "(val ...)" clause holding their value. endVisitFields
 * closes the "(fields " section opened by ClassPrinter.
 */
package com.belbelio.ott.debugger.rominfo;

import com.belbelio.jrf.data.FieldInfo;
import com.belbelio.jrf.data.Type;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;

public class FieldPrinter extends AbstractPrinter implements FieldVisitor {

    public FieldPrinter(BufferedPrintStream ps) {
        super(ps);
    }

    public void visitField(Class clazz, FieldInfo field) {
        ps.println();
        ps.print("           (");
        ps.printString(field.name());
        ps.print(' ');
        ps.printString(field.signature());
        ps.print(  " (" + decodeAccessFlags(field.flags) + ")");
        // constant value of static final public/protected fields
        if ((field.flags & 8) != 0
                && (field.flags & 0x10) != 0
                && ((field.flags & 1) != 0
                        || (field.flags & 4) != 0)) {
            ps.print(" (val ");
            // A null receiver is passed since the field is static; the type tag picks the typed
            // getter so each primitive prints in its own format, with char printed as its numeric
            // code.
            switch (field.javaType()) {
                case Type.BOOL:
                    ps.printBoolean(field.getBoolean(null));
                    break;
                case Type.BYTE:
                    ps.printInt(field.getByte(null));
                    break;
                case Type.SHORT:
                    ps.printInt(field.getShort(null));
                    break;
                case Type.INT:
                    ps.printInt(field.getInt(null));
                    break;
                case Type.CHAR:
                    ps.printInt(field.getChar(null));
                    break;
                case Type.FLOAT:
                    ps.printFloat(field.getFloat(null));
                    break;
                case Type.LONG:
                    ps.printLong(field.getLong(null));
                    break;
                case Type.DOUBLE:
                    ps.printDouble(field.getDouble(null));
                    break;
                case Type.STRING:
                    ps.printString((String) field.getObject(null));
                    break;
                // References other than strings print as a placeholder rather than their contents.
                default :
                    ps.print("<OBJECT>");
            }
            ps.print(")");
        }
        ps.print(")");            
    }

    public void endVisitFields() {
        ps.print(")");
    }

}
