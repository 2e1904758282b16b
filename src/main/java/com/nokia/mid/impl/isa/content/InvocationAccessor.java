package com.nokia.mid.impl.isa.content;

import javax.microedition.content.Invocation;

/**
 * This interface provides access to the implementation of an invocation.
 */
public interface InvocationAccessor {
    /**
     * Return a concrete instance of an Invocation.
     * 
     * @param invocation the instance of the invocation.
     *
     * @return a concrete instance of an Invocation.
     */
    InvocationImpl getInvocationImpl(Invocation invocation);
}
