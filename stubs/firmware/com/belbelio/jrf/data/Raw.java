/*
 * Stand-in for the handset firmware: raw bit conversions behind com.belbelio.jrf.data.Raw.
 */
package firmware.com.belbelio.jrf.data;

public class Raw {
    public static int fromFloat(float f) {
        return Float.floatToRawIntBits(f);
    }

    public static float toFloat(int i) {
        return Float.intBitsToFloat(i);
    }

    public static long fromDouble(double d) {
        return Double.doubleToRawLongBits(d);
    }

    public static double toDouble(long l) {
        return Double.longBitsToDouble(l);
    }
}
