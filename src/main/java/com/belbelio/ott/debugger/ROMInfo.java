/*
 * Writes a filtered listing of the ROM classes to a stream by passing a visitor chain to
 * ROMClasses. At each level, class, field and method, a filter wraps a printer, and all three
 * printers share one BufferedPrintStream. The method is static and synchronized, so two dumps
 * never run at once.
 */
package com.belbelio.ott.debugger;

import com.belbelio.ott.debugger.rominfo.BufferedPrintStream;
import com.belbelio.ott.debugger.rominfo.ClassFilter;
import com.belbelio.ott.debugger.rominfo.ClassPrinter;
import com.belbelio.ott.debugger.rominfo.FieldFilter;
import com.belbelio.ott.debugger.rominfo.FieldPrinter;
import com.belbelio.ott.debugger.rominfo.MethodFilter;
import com.belbelio.ott.debugger.rominfo.MethodPrinter;
import com.belbelio.ott.debugger.rominfo.ROMClasses;
import com.belbelio.ott.debugger.rominfo.visitors.ClassVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.FieldVisitor;
import com.belbelio.ott.debugger.rominfo.visitors.MethodVisitor;

import java.io.OutputStream;

public final class ROMInfo 
{
// -------------------------- DumpROM -------------------------

    public final static synchronized void dumpROM(OutputStream os) 
        {
            ROMClasses rc = new ROMClasses();
            BufferedPrintStream ps = new BufferedPrintStream(os);

            FieldVisitor fp =
                new FieldFilter(new FieldPrinter(ps));

            MethodVisitor mp =
                new MethodFilter(new MethodPrinter(ps));

            // The class printer receives the field and method chains; rc.accept then starts the
            // walk at the class filter.
            ClassVisitor filterAndPrintVisitor =
                new ClassFilter(new ClassPrinter(ps, fp, mp));

            rc.accept(filterAndPrintVisitor);

            ps.close();
        }
}
