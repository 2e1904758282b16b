package javax.microedition.sensor;

/**
 * A range a channel measures in, from the smallest to the largest value in steps of the
 * resolution. Only the handset's sensor framework creates and fills ranges.
 */
public class MeasurementRange {
    private double smallest;
    private double largest;
    private double resolution;

    /**
     * Nothing here can build or change a range; without setters the fields read 0.0 until the
     * framework fills them.
     */
    private MeasurementRange() {
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }

    public double getResolution() {
        return resolution;
    }
}
