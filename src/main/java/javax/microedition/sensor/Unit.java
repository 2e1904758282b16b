/*
 * Keeps one Unit per symbol in a static table, so getUnit returns the same object for equal
 * symbols and units can be compared with ==.
 */
package javax.microedition.sensor;

import java.util.Hashtable;

/**
 * The unit of a channel's values, by its symbol, e.g. "m/s^2". One object per symbol.
 */
public final class Unit {
    private static Hashtable units = new Hashtable();

    private final String symbol;

    private Unit(String symbol) {
        this.symbol = symbol;
    }

    public static Unit getUnit(String symbol) {
        if (symbol == null)
            throw new NullPointerException();
        if (symbol.length() == 0)
            throw new IllegalArgumentException("Empty unit symbol");
        // Lookup and insert run under one lock on the table, so two threads asking for a new
        // symbol at once cannot create two objects for it.
        synchronized (units) {
            Unit unit = (Unit)units.get(symbol);
            if (unit == null) {
                unit = new Unit(symbol);
                units.put(symbol, unit);
            }
            return unit;
        }
    }

    public String toString() {
        return symbol;
    }
}
