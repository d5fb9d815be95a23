/*
 * Lets a count/getItem source be used as a java.util.List. The final size() returns count(), and
 * subclasses must still supply AbstractList's get(int).
 */
package collect;

import java.util.AbstractList;
import java.util.List;

import markers.IndexedSource;

public abstract class AbstractIndexedList extends AbstractList implements List, IndexedSource {
    public abstract int count();

    public abstract Object getItem(int i);

    @Override
    public final Object remove(int i) {
        return getItem(i);
    }

    @Override
    public final int size() {
        return count();
    }
}
