/*
 * Holds a lower and an upper bound with their operators, all checked at construction. A value
 * meets the condition only when both LimitCondition.compare tests pass, and an object value never
 * meets it.
 */
package javax.microedition.sensor;

/**
 * Met when a value lies between the lower limit ("gt" or "ge") and the upper limit ("lt" or "le").
 */
public final class RangeCondition implements Condition {
    private final double lowerLimit;
    private final String lowerOp;
    private final double upperLimit;
    private final String upperOp;

    public RangeCondition(double lowerLimit, String lowerOp, double upperLimit, String upperOp) {
        if (lowerOp == null || upperOp == null)
            throw new NullPointerException();
        // The lower bound takes only gt or ge and the upper only lt or le, so the two tests face
        // each other.
        if (!lowerOp.equals(OP_GREATER_THAN) && !lowerOp.equals(OP_GREATER_THAN_OR_EQUALS))
            throw new IllegalArgumentException("Unknown lower operator " + lowerOp);
        if (!upperOp.equals(OP_LESS_THAN) && !upperOp.equals(OP_LESS_THAN_OR_EQUALS))
            throw new IllegalArgumentException("Unknown upper operator " + upperOp);
        // Equal limits are allowed. Lower 5 "ge" with upper 5 "le" meets only 5, while lower 5
        // "gt" with upper 5 "lt" meets no value.
        if (lowerLimit > upperLimit)
            throw new IllegalArgumentException("lowerLimit > upperLimit");
        this.lowerLimit = lowerLimit;
        this.lowerOp = lowerOp;
        this.upperLimit = upperLimit;
        this.upperOp = upperOp;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public String getLowerOp() {
        return lowerOp;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public String getUpperOp() {
        return upperOp;
    }

    public boolean isMet(double doubleValue) {
        // The lower test runs first and && stops at its failure. For example, lower 0 "ge" with
        // upper 10 "lt" meets 0 and 5 but not 10.
        return LimitCondition.compare(doubleValue, lowerOp, lowerLimit) &&
               LimitCondition.compare(doubleValue, upperOp, upperLimit);
    }

    public boolean isMet(Object value) {
        return false;
    }
}
