package javax.microedition.sensor;

/**
 * A channel of an open sensor, on which conditions are monitored.
 */
public interface Channel {
    /**
     * One listener may hold several conditions. removeCondition drops one pair, and
     * removeConditionListener drops all of that listener's conditions.
     */
    public void addCondition(ConditionListener listener, Condition condition);

    public ChannelInfo getChannelInfo();

    public String getChannelUrl();

    public Condition[] getConditions(ConditionListener listener);

    public void removeAllConditions();

    public void removeCondition(ConditionListener listener, Condition condition);

    public void removeConditionListener(ConditionListener listener);
}
