/*
 * Gives a float's boxed hash code and its byte size, four.
 */
package primitives;

public abstract class FloatUtils extends FloatUtilsBase {

    public static int hashFloat(float f) {
        return Float.valueOf(f).hashCode();
    }

    public static final int BYTES = (Integer.SIZE / Byte.SIZE);
}
