// Stand-in for the KComponent router library (not served): keeps the app's live activities, top last.
package com.xiaojinzi.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> STACK = new ArrayList<>();

    private ComponentActivityStack() {
    }

    static void install(Application application) {
        application.registerActivityLifecycleCallbacks(new ComponentActivityStack());
    }

    /** The most recently created (or resumed) activity that is not finishing, or null. */
    public static synchronized Activity getTopActivity() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity activity = STACK.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ComponentActivityStack.class) {
            STACK.remove(activity);
            STACK.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ComponentActivityStack.class) {
            STACK.remove(activity);
            STACK.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ComponentActivityStack.class) {
            STACK.remove(activity);
        }
    }
}
