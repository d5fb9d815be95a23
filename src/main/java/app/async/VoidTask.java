package app.async;

import app.task.BackgroundTask;
import callback.VoidCallback;

/**
 * Runs work on the thread pool, then the follow-up on the main thread.
 */
public class VoidTask extends BackgroundTask {
    public final VoidCallback work;
    public final VoidCallback then;

    public VoidTask(VoidCallback work, VoidCallback then) {
        this.work = work;
        this.then = then;
    }

    @Override
    public Object doInBackground(Object obj) {
        work.invoke();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        if (then != null) {
            then.invoke();
        }
    }
}
