/*
 * Abstract generic base that adds nothing to AbstractSequence, so subclasses inherit it unchanged.
 */
package sequences;

public abstract class SequenceBase<T>
extends AbstractSequence<T> {
}
