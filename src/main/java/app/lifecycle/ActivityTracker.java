/*
 * Tracks app activities and foreground state from Android lifecycle callbacks. Each overridden
 * callback is forwarded to every listener in callbacks, and a Throwable from one listener is
 * logged so the rest still run. startedCount's transitions to and from zero mark foreground and
 * background. On each transition backgroundSince is set or reset, and a PhoneEventBusMsg with code
 * 131075 is posted, carrying true or false. keepAlive, set through setKeepAlive and cleared on any
 * resume, lets isForeground report true while no activity is started.
 */
package app.lifecycle;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;

import app.service.ServiceInitializer;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Newest created activity first (index 0); guarded by its own monitor.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Receive each lifecycle event in list order, after this tracker's own bookkeeping.
     */
    public final ArrayList<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    /**
     * Activities started but not yet stopped; zero means the app is in background.
     */
    public int startedCount = 0;
    /**
     * Wall-clock millis of the last switch to background; 0 while in foreground or before the
     * first switch.
     */
    public long backgroundSince;
    public boolean keepAlive = false;
    /**
     * Set by setKeepAlive and consumed at the next foreground switch by handleForegroundResume.
     */
    public boolean pendingForeground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized(this.activities) {
            this.activities.add(0, activity);
        }

        for (Application.ActivityLifecycleCallbacks cb : this.callbacks) {
            try {
                cb.onActivityCreated(activity, savedInstanceState);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.pendingForeground = keepAlive;
        this.keepAlive = keepAlive;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized(this.activities) {
            this.activities.remove(activity);
        }

        for(Application.ActivityLifecycleCallbacks cb : this.callbacks) {
            try {
                cb.onActivityDestroyed(activity);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        for(Application.ActivityLifecycleCallbacks cb : this.callbacks) {
            try {
                cb.onActivityPaused(activity);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any resume clears keepAlive, so it covers only the gap until an activity is resumed;
        // pendingForeground is left for handleForegroundResume.
        this.keepAlive = false;

        for(Application.ActivityLifecycleCallbacks cb: this.callbacks) {
            try {
                cb.onActivityResumed(activity);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for(Application.ActivityLifecycleCallbacks cb : this.callbacks) {
            try {
                cb.onActivitySaveInstanceState(activity, outState);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    /**
     * Acts at most once per setKeepAlive(true). The flag is cleared even when the background time
     * is short. ServiceInitializer runs only after at least 5000 ms and only in the listed app
     * modes, so backgroundTime 3000 merely clears the flag.
     */
    public void handleForegroundResume(Activity activity, long backgroundTime) {
        if (this.pendingForeground) {
            this.pendingForeground = false;
            if (backgroundTime >= 5000L) {
                if (OemUtils.isAppMode(AppMode.Viidure, AppMode.peztio, AppMode.navycrest, AppMode.pelseedashcam, AppMode.vycol)) {
                    ServiceInitializer.initialize(activity);
                }

            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long backgroundTime = 0L;
        // Only the first activity to start, with no others started, marks the switch to
        // foreground.
        if (this.startedCount == 0) {
            // On first launch backgroundSince is 0, so backgroundTime stays 0. Gone to background
            // at 10000 and started at 17000 gives 7000 ms.
            if (this.backgroundSince > 0L) {
                backgroundTime = System.currentTimeMillis() - this.backgroundSince;
            }

            this.backgroundSince = 0L;
            Logger.logVerbose("ActivityListMgr", "app switch to foreground in backgroundTime: " + backgroundTime + "ms");
            this.handleForegroundResume(activity, backgroundTime);
            EventBus.getDefault().post(new PhoneEventBusMsg<>(131075, true));
        }

        // Counted after the check, so the zero test above sees the state before this start.
        ++this.startedCount;

        for (Application.ActivityLifecycleCallbacks cb: this.callbacks) {
            try {
                cb.onActivityStarted(activity);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements first, so stopping the last started activity brings the count to zero and
        // marks background.
        --this.startedCount;
        if (this.startedCount == 0) {
            Logger.logVerbose("ActivityListMgr", "app switch to background");
            this.backgroundSince = System.currentTimeMillis();
            EventBus.getDefault().post(new PhoneEventBusMsg<>(131075, false));
        }

        for (Application.ActivityLifecycleCallbacks cb : this.callbacks) {
            try {
                cb.onActivityStopped(activity);
            } catch (Throwable e) {
                Logger.logErrorException("ActivityListMgr", e);
            }
        }

    }

    public boolean isActivityStackEmpty() {
        synchronized(this.activities) {
            return this.activities.isEmpty();
        }
    }

    /**
     * Calls finish on each tracked activity under the lock; entries leave the list only when
     * onActivityDestroyed runs.
     */
    public void finishAll() {
        synchronized(this.activities) {
            for (Activity item: this.activities) {
                item.finish();
            }

        }
    }

    public boolean isForeground() {
        return this.startedCount > 0 || this.keepAlive;
    }
}
