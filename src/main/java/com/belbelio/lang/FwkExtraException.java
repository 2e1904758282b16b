/*
 * FwkException that also carries tag/value details, which dump prints one per line under the
 * message.
 */
package com.belbelio.lang;

import com.belbelio.io.Dumpable;
import com.belbelio.io.Output;

import java.util.Enumeration;
import java.util.Vector;

public
class FwkExtraException 
    extends FwkException
{
// ------------------------ FwkExtraException ------------------------

    public 
    FwkExtraException(String msg)
        {
            super(msg);
        }

    /**
     * Stores the tag and the value as two consecutive entries, so args always has an even size and
     * dump can read them in pairs.
     */
    public void addArgument(String tag, Object arg)
        {
            args.addElement(tag);
            args.addElement(arg);
        }

// ================ Dumpable ================

    public Output dump(Output to)
        {
            to.put(getMessage()).putln();
            // Reads two elements per pass; each value must be a String or a Dumpable, because
            // anything else fails the cast below.
            for(Enumeration elts = args.elements(); elts.hasMoreElements();) {
                to.put(" - ").put((String)elts.nextElement()).put(" : ");
                Object obj = elts.nextElement();
                if (obj instanceof String) {
                    to.put((String)obj);
                }
                else {
                    to.put((Dumpable)obj);
                }
                to.putln();
            }
            return(to);
        }

// ================ FwkExtraException ================


    // ---- Data

    protected Vector args = new Vector();
}
