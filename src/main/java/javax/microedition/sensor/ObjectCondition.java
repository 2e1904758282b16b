package javax.microedition.sensor;

/**
 * Met when a value of an object channel equals the limit.
 */
public final class ObjectCondition implements Condition {
    private final Object limit;

    /**
     * A null limit is refused, so isMet can call limit.equals without a check.
     */
    public ObjectCondition(Object limit) {
        if (limit == null)
            throw new NullPointerException();
        this.limit = limit;
    }

    public Object getLimit() {
        return limit;
    }

    public boolean isMet(double doubleValue) {
        return false;
    }

    /**
     * Uses the limit's own equals; by the equals contract isMet(null) gives false.
     */
    public boolean isMet(Object value) {
        return limit.equals(value);
    }
}
