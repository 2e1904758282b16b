/*
 * Wraps a native pointer as a hash-table key whose hash comes from CBFHashCodeUtility, seeded with
 * 23.
 */
package com.nokia.mid.impl.isa.peers;

import com.nokia.mid.impl.isa.util.CBFHashCodeUtility;

final class Key {

    Key(int value) {
        m_value = value;
        // m_hash already holds 23 here, because field initializers run before the constructor
        // body.
        m_hash = CBFHashCodeUtility.hash(m_hash, value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Key other = (Key) obj;
        // Equality compares only the hashes, not m_value.
        return (this.m_hash == other.m_hash);
    }

    public int hashCode() {
        return m_hash;
    }

    public int getValue() {
        return m_value;
    }

    public String toString() {
        return Integer.toHexString(m_value);
    }
    
    private int m_hash = 23;
    private int m_value;
}
