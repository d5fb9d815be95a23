package app.async;

import app.task.BackgroundTask;

/**
 * The pool job of a BackgroundTask: runs doInBackground on the pool, then onPostExecute with its
 * result on the main thread. The task may be started again once it is done (status back to 4).
 */
public class TaskRunnable extends com.dalterex.libs.comnutils.utils.TaskRunnable {
    public final BackgroundTask task;

    public TaskRunnable(BackgroundTask task) {
        super(task.getClass().getName());
        this.task = task;
    }

    @Override
    public void vrun() {
        final Object result = task.doInBackground(task.getData());
        BackgroundTask.MAIN_HANDLER.post(() -> {
            task.status = 4;
            task.onPostExecute(result);
        });
    }

    @Override
    public void onException(Exception e) {
        BackgroundTask.MAIN_HANDLER.post(() -> task.status = 4);
    }
}
