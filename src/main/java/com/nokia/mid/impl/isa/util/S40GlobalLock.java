/*
 * A GlobalLock carrying the int key that GlobalLocks compares against name hash codes.
 */
package com.nokia.mid.impl.isa.util;

import com.belbelio.cldc.mas.GlobalLock;

class S40GlobalLock extends GlobalLock {

    int key;

    private S40GlobalLock() {
    }
}
