package app.callback;

/**
 * Work that produces a result; TaskLauncher.runTask runs it on the thread pool.
 */
public interface ResultCallback<T> {
    T invoke();
}
