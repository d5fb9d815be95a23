package app.ui.lifecycle;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * A view or helper that follows the lifecycle of the BaseActivity it registered with
 * (BaseActivity.addLifecycleListener).
 */
public interface ActivityLifecycleCallback {
    void onCreated(BaseActivity activity);

    void onResumed(BaseActivity activity);

    void onPaused(BaseActivity activity);

    void onDestroyed(BaseActivity activity);
}
