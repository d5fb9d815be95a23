/*
 * Abstract subclass of Maps that adds no members of its own.
 */
package collect;

public abstract class BaseCollection extends Maps {
}
