/*
 * Base class for single-run background jobs. startWith requires the idle status 4 and sets status
 * to 0. It then calls onPreExecute on the calling thread and submits the TaskRunnable worker,
 * which was built around this task, to ThreadPool. Subclasses supply doInBackground and
 * onPostExecute. MAIN_HANDLER is bound to the main looper.
 */
package app.task;

import app.async.TaskRunnable;

import android.os.Handler;
import android.os.Looper;

import com.dalterex.libs.comnutils.utils.ThreadPool;

public abstract class BackgroundTask<Params, Result> {

    public Object callback;
    public Object data;
    public final TaskRunnable worker;

    // 4 means no task is running; 0 is set when a task is started
    public int status;

    public BackgroundTask() {
        this(false, null);
    }

    public BackgroundTask(Object obj) {
        this(false, obj);
    }

    public BackgroundTask(boolean startNow, Object data) {
        this.data = null;
        this.callback = null;
        this.status = 4;
        this.worker = new TaskRunnable(this);
        this.data = data;
        if (startNow) {
            startWith(data);
        }
    }

    public Object getData() {
        return data;
    }

    public void startWith(Object data) {
        // Any status other than 4 throws, so a task cannot be started again while the previous run
        // is still counted as running.
        if (status != 4) {
            throw new RuntimeException("last task is running, can not restart");
        }
        this.status = 0;
        // A null argument keeps the data set earlier, so execute() reuses whatever the constructor
        // stored.
        if (data != null) {
            this.data = data;
        }

        // onPreExecute runs on the caller's thread before the worker is queued, so it always comes
        // before the background work.
        onPreExecute();
        ThreadPool.submitTask(worker);
    }

    public void execute() {
        startWith(null);
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params obj);

    public abstract void onPostExecute(Result o);


    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
}
