package javax.microedition.sensor;

/**
 * The values of one channel read in one buffer, with their timestamps, uncertainties and
 * validities when asked for.
 */
public interface Data {
    public ChannelInfo getChannelInfo();

    public double[] getDoubleValues();

    public int[] getIntValues();

    public Object[] getObjectValues();

    /**
     * index counts the values in this buffer. Timestamps, uncertainties and validities are there
     * only if they were asked for.
     */
    public long getTimestamp(int index);

    public float getUncertainty(int index);

    public boolean isValid(int index);
}
