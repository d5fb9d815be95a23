package app.callback;

/**
 * Receives what a ResultCallback produced, on the main thread (TaskLauncher.runTask).
 */
public interface ErrorCallback<T> {
    void invoke(T result);
}
