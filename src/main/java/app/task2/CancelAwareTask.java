/*
 * BaseTask that records a cancelled flag, set before delegating to BaseTask.cancel so the flag is
 * already true while that method runs.
 */
package app.task2;

import app.download.BaseTask;

public class CancelAwareTask extends BaseTask {
    public boolean cancelled;

    public CancelAwareTask(String name, BaseTask.BufferRefreshCallback callback) {
        super(name, callback);
        this.cancelled = false;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        super.cancel();
    }
}
