/*
 * Throws for unrecoverable conditions; incorrectType never returns normally. It follows Check's
 * pattern: a preallocated FwkException is thrown unless LOGGING first replaces it with a detailed
 * FwkExtraException that carries the bad type code.
 */
package com.belbelio.lang;

import com.belbelio.cfg.Config;

public 
class Fatal
{
    public static void incorrectType(int typeCode)
        {
            if (LOGGING) {
                FwkExtraException exception;
                String value;
                exception = new FwkExtraException("incorrect type code");
                value = Integer.toString(typeCode,10);
                exception.addArgument("code",value);
                error = exception;
            }
            throw error;
        }

    static FwkException error;

    static 
        {
            error = new FwkException("Fatal Error");
        }

    Fatal()
        {
        }

    static final boolean LOGGING          =  Config.LOG_FATAL;
}
