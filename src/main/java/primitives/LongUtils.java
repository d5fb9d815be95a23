package primitives;

import base.Checks;

public abstract  class LongUtils {

    public static int hashLong(long x) {
        return (int) (x ^ (x >>> 32));
    }

    /*
     * Returns the greatest of the specified values.
     *
     * @param array a <i>nonempty</i> array of {@code long} values
     * @return the value present in {@code array} that is greater than or equal to every other value
     *     in the array
     */
    public static long max(long... array) {
        Checks.checkArgument(array.length > 0);
        long max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    public static int compare(long a, long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static final int BYTES = Long.SIZE / Byte.SIZE;

    public static final long MAX_POWER_OF_TWO = 1L << (Long.SIZE - 2);
}
