/*
 * Default Dumpable that prints "InstanceOf" plus the runtime class name, so subclasses such as
 * Debugger report their own class.
 */
package com.belbelio.lang;

import com.belbelio.io.Dumpable;
import com.belbelio.io.Output;

public 
class ObjectExtra
    implements Dumpable
{
// ---------------------------- Dumpable ---------------------------

    public Output dump(Output to)
        {
            return(to.put("InstanceOf ").put(getClass().getName()));
        }
}
