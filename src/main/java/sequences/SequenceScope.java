/*
 * Abstract producer side of a sequence. Subclasses implement yieldValue and yieldAllIterator, each
 * taking a d_2 continuation. yieldAllFrom passes a Sequence's iterator to yieldAllIterator and
 * returns that result when it equals c_2.c(), and w_2.INSTANCE otherwise.
 */
package sequences;

import Qb.w_2;

import Ub.d_2;

import Vb.c_2;

import java.util.Iterator;

public abstract class SequenceScope<T> {
    public abstract Object yieldValue(T value, d_2 continuation);

    public abstract Object yieldAllIterator(Iterator<? extends T> iterator, d_2 continuation);

    public final Object yieldAllFrom(Sequence<? extends T> elements, d_2 continuation) {
        Object object = this.yieldAllIterator(elements.iterator(), continuation);
        return object == c_2.c() ? object : w_2.INSTANCE;
    }
}
