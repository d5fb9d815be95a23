package lib.kit.app.feature.callback.lifecycle;

import android.app.Activity;

/**
 * Lifecycle events of one screen, for helpers that a screen registers with addLifecycleCallback.
 */
public interface ActivityCallback {
    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
