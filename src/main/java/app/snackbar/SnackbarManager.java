/*
 * Singleton snackbar coordinator: getInstance creates the instance on first call, and a
 * main-looper Handler turns message 0 into dismiss(null). dismiss, pauseTimeout and restoreTimeout
 * each hold the shared lock while they run.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SnackbarManager {

    public static SnackbarManager instance;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public abstract static class Callback {

    }

    public interface Listener {

    }

    public final boolean dispatchDismiss(Callback callback, int event) {
        throw null;
    }

    public final boolean isCurrent(Listener listener) {
        return false;
    }

    public final Object lock = new Object();
    public final Handler handler;

    public SnackbarManager() {

        // Binding the handler to the main looper makes handleMessage run on the UI thread,
        // whichever thread sends the message.
        handler =
                new Handler(
                        Looper.getMainLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                switch (message.what) {
                                    case 0:
                                        // message.obj goes to AccountServiceHelper.check before
                                        // the dismiss.
                                        helper.AccountServiceHelper.check(message.obj);
                                        SnackbarManager.this.dismiss(null);
                                        return true;
                                    default:
                                        // Returning false for other codes lets the Handler fall
                                        // through to its own handleMessage.
                                        return false;
                                }
                            }
                        });
    }

    public void dismiss(Callback callback) {
        synchronized (lock) {
            dispatchDismiss(callback, 2);
        }
    }

    public void pauseTimeout(Listener listener) {
        synchronized (lock) {
            if (isCurrent(listener)) {
                throw null;
            }
        }
    }

    public void restoreTimeout(Listener listener) {
        synchronized (lock) {
            if (isCurrent(listener)) {
                throw null;
            }
        }
    }
}
