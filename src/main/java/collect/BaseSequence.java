/*
 * Abstract subclass of BaseItems that adds no members of its own.
 */
package collect;

public abstract class BaseSequence extends BaseItems {
}
