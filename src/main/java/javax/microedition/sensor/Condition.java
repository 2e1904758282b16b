/*
 * Declares the operator strings shared by the condition classes, and the two isMet forms: one for
 * numeric values, one for object values.
 */
package javax.microedition.sensor;

/**
 * A test of a channel's value.
 */
public interface Condition {
    public static final String OP_EQUALS = "eq";
    public static final String OP_GREATER_THAN = "gt";
    public static final String OP_GREATER_THAN_OR_EQUALS = "ge";
    public static final String OP_LESS_THAN = "lt";
    public static final String OP_LESS_THAN_OR_EQUALS = "le";

    public boolean isMet(double doubleValue);

    public boolean isMet(Object value);
}
