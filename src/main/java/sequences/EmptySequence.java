/*
 * Stateless Sequence singleton. INSTANCE is built once in the static initializer. drop returns
 * that same instance for any count, and iterator returns w_2.INSTANCE cast to Iterator.
 */
package sequences;

import Rb.w_2;

import java.util.Iterator;

public final class EmptySequence
implements Sequence<Object>,
DroppingSequence<Object> {
    public static final EmptySequence INSTANCE;

    @Override
    public EmptySequence drop(int n) {
        return INSTANCE;
    }

    public EmptySequence() {
    }

    static {
        EmptySequence emptySequence = new EmptySequence();
        INSTANCE = emptySequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return (Iterator)w_2.INSTANCE;
    }
}
