/*
 * One-method contract for types that hand out an Iterator over values of T.
 */
package sequences;

import java.util.Iterator;

public interface Sequence<T> {
    public Iterator<T> iterator();
}
