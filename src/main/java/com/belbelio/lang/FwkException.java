/*
 * Unchecked framework exception that can print itself: dump writes only the message to an Output
 * and returns what put returns, so output calls can be chained.
 */
package com.belbelio.lang;

import com.belbelio.io.Dumpable;
import com.belbelio.io.Output;

public
class FwkException
    extends RuntimeException
    implements Dumpable
{
// ------------------------ FwkException ------------------------

    public 
    FwkException(String msg)
        {
            super(msg);
        }

// ---------------------------- Dumpable ---------------------------

    public Output dump(Output to)
        {
            return(to.put(getMessage()));
        }
}
