package com.nokia.mid.impl.isa.content;

/**
 * The implementation behind an Invocation.
 */
public class InvocationImpl {
}
