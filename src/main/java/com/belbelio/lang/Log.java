package com.belbelio.lang;

import com.belbelio.cfg.Config;
import com.belbelio.io.Output;

public abstract
class Log 
{
    /**
     * Sinks come from Config. They are public and non-final, so callers can redirect them.
     */
    public static Output warn = Config.WARN;      // Output for traces on Warnings
    public static Output trace = Config.TRACE;    // Output for traces on important actions
    public static Output debug = Config.DEBUG;    // Output for debugging traces
}
