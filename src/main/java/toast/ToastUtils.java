/*
 * Every show variant ends in showText with a short or long duration, and resource ids are resolved
 * through the application context that init saves. showText drops empty text and calls made before
 * init, then builds the toast on the main thread. It runs at once when the caller is already on
 * the main thread and posts to the main Handler otherwise. The last toast is kept in a shared
 * static field so that each new one cancels the one still on screen.
 */
package toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short and long toasts from any thread, with the application context set by init.
 */
public class ToastUtils {

    public static Context appContext;
    /**
     * Bound to the main looper when the class loads, so tasks posted from worker threads run on
     * the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the task from showText, so every access happens on the main
     * thread.
     */
    public static Toast currentToast;

    public static void init(Application app) {
        appContext = app.getApplicationContext();
    }

    public static void show(int resId) {
        showText(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void toast(int resId) {
        show(resId);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showLong(CharSequence text) {
        showLongText(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showWarning(int resId) {
        show(resId);
    }

    public static void showLong(int resId) {
        showText(getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongText(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * Before init this returns null; show(resId) then passes null to showText, where
     * TextUtils.isEmpty treats it as empty and nothing appears.
     */
    public static String getString(int resId) {
        return appContext == null ? null : appContext.getString(resId);
    }

    /**
     * An empty text or a call before init shows nothing. A new toast replaces the one showing.
     */
    public static void showText(CharSequence text, int duration) {
        if (appContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable task = () -> {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(appContext, text, duration);
            currentToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
