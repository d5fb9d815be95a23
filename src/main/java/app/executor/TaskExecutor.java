/*
 * Declares a contract for submitting tasks that return an untyped result.
 */
package app.executor;

public interface TaskExecutor {
    Object submit(Task task);

    interface Task {
        Object execute();
    }
}
