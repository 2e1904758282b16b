/*
 * Stand-in for the platform reference implementation's com.sun.cldc.io.ConnectionBaseInterface,
 * which the project's protocols implement: only the member the project calls.
 */
package com.sun.cldc.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface ConnectionBaseInterface {
    public Connection openPrim(String name, int mode, boolean timeouts) throws IOException;
}
