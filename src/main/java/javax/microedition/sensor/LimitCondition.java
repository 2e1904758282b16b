/*
 * Stores a numeric limit and one of the five operator strings, which the constructor checks.
 * isMet(double) runs the static compare, which RangeCondition also calls, and isMet(Object) is
 * always false.
 */
package javax.microedition.sensor;

/**
 * Met when a value compares with the limit by the operator, e.g. "gt" 10 by 12.
 */
public final class LimitCondition implements Condition {
    private final double limit;
    private final String operator;

    public LimitCondition(double limit, String operator) {
        if (operator == null)
            throw new NullPointerException();
        // Operators are matched with equals, so any string with the same characters passes, not
        // only the constants.
        if (!operator.equals(OP_EQUALS) &&
            !operator.equals(OP_GREATER_THAN) &&
            !operator.equals(OP_GREATER_THAN_OR_EQUALS) &&
            !operator.equals(OP_LESS_THAN) &&
            !operator.equals(OP_LESS_THAN_OR_EQUALS))
            throw new IllegalArgumentException("Unknown operator " + operator);
        this.limit = limit;
        this.operator = operator;
    }

    public double getLimit() {
        return limit;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isMet(double doubleValue) {
        return compare(doubleValue, operator, limit);
    }

    public boolean isMet(Object value) {
        return false;
    }

    /**
     * True when value compares with limit by the operator.
     */
    static boolean compare(double value, String operator, double limit) {
        // A NaN value or limit makes every operator false, because all comparisons with NaN are
        // false. For example, value 12 against limit 12 is true for "ge" and false for "gt".
        if (operator.equals(OP_EQUALS))
            return value == limit;
        if (operator.equals(OP_GREATER_THAN))
            return value > limit;
        if (operator.equals(OP_GREATER_THAN_OR_EQUALS))
            return value >= limit;
        if (operator.equals(OP_LESS_THAN))
            return value < limit;
        // Any operator that is not one of the other four lands here as le; the constructor keeps
        // operator to the five names.
        return value <= limit;
    }
}
