package app.async;

import app.callback.ErrorCallback;
import app.callback.ResultCallback;
import app.task.BackgroundTask;

/**
 * Produces a result on the thread pool and hands it to the receiver on the main thread.
 */
public class ResultTask extends BackgroundTask {
    public final ResultCallback work;
    public final ErrorCallback receiver;

    public ResultTask(ResultCallback work, ErrorCallback receiver) {
        this.work = work;
        this.receiver = receiver;
    }

    @Override
    public Object doInBackground(Object obj) {
        return work.invoke();
    }

    @Override
    public void onPostExecute(Object o) {
        if (receiver != null) {
            receiver.invoke(o);
        }
    }
}
