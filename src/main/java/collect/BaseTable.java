/*
 * Abstract subclass of NamedTask that adds no members of its own.
 */
package collect;

public abstract class BaseTable extends NamedTask {
}
