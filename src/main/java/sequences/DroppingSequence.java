/*
 * Extends Sequence with drop, which takes a count and returns another Sequence.
 */
package sequences;

public interface DroppingSequence<T> extends Sequence<T> {
    public Sequence<T> drop(int count);
}
