package app.async;

import callback.VoidCallback;

/**
 * A new thread that runs one callback.
 */
public class CallbackThread extends Thread {
    public final VoidCallback task;

    public CallbackThread(VoidCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
