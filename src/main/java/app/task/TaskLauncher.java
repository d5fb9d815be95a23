/*
 * Static starters for callback-driven work. A single VoidCallback runs on a new CallbackThread. A
 * pair of VoidCallbacks goes through VoidTask. A ResultCallback with an ErrorCallback goes through
 * ResultTask. Each one starts at once.
 */
package app.task;

import app.async.CallbackThread;
import app.async.ResultTask;
import app.async.VoidTask;
import app.callback.ErrorCallback;
import app.callback.ResultCallback;
import callback.VoidCallback;

public abstract class TaskLauncher {
    public static void startTask(VoidCallback task) {
        new CallbackThread(task).start();
    }

    /** The two-callback form: the same as {@link #runTask}. */
    public static void startTask(ResultCallback ok, ErrorCallback failed) {
        runTask(ok, failed);
    }

    public static void runTaskPair(VoidCallback ok, VoidCallback failed) {
        new VoidTask(ok, failed).execute();
    }

    public static <T> void runTask(ResultCallback<T> ok, ErrorCallback<? super T> failed) {
        new ResultTask(ok, failed).execute();
    }
}
