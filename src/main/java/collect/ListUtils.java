/*
 * Wraps Arrays.asList, so the returned list has a fixed size and writes through to the array.
 */
package collect;

import java.util.Arrays;
import java.util.List;

public abstract class ListUtils {
    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
