/*
 * Implemented by objects that write themselves to an Output and return it for chaining.
 */
package com.belbelio.io;

public interface Dumpable {
    Output dump(Output out);
}
