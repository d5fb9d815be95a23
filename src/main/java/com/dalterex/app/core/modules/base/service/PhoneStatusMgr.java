/*
 * Tracks battery level and screen on/lock state through two broadcast receivers, and posts a
 * `PhoneEventBusMsg` when either changes. It also answers foreground/background queries from the
 * running-process list, and holds one wake lock. `init` must come first, because it obtains the
 * system services, creates the state objects and registers the receivers, and `destroy` undoes it.
 * Screen events are debounced through the static `tagLockScene` flag and a one-second delayed task
 * on `ThreadPool`.
 */
package com.dalterex.app.core.modules.base.service;

import app.util3.TimeUtils;
import app.util3.StringUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.model.BatteryInfo;
import com.dalterex.app.core.modules.base.model.ScreenLockInfo;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadPool;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * 管理手机电量，屏幕
 */
public class PhoneStatusMgr extends AbsMgr {

    private static final String TAG = ":phoneStatusMgr";
    private final Context context;
    private final PhoneService phoneService;
    public PowerManager powerMrg;
    private KeyguardManager keyguardMgr;
    private ActivityManager activityMgr;
    private BatteryInfo batteryInfo;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Flipped by every `updateLockScreenStatus` call; delayed tasks compare it with the value they
     * captured to tell whether a newer update came after them.
     */
    private static boolean tagLockScene = true;
    private ScreenLockInfo screenLockInfo;

    public PhoneStatusMgr(PhoneService phoneService, Context context) {
        this.phoneService = phoneService;
        this.context = context;
    }

    /**
     * Creates the wake lock lazily from `powerMrg`, so `init` must have run. Because it is not
     * reference-counted, any number of acquires is freed by a single release.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        if (this.mWakeLock == null) {
            this.mWakeLock = this.powerMrg.newWakeLock(
                    536870913, TAG);
            this.mWakeLock.setReferenceCounted(false);
        }

        this.mWakeLock.acquire();
    }

    /**
     * Releases the wake lock before unregistering both receivers.
     */
    @Override
    public void destroy() {
        releaseWakeLock();
        context.unregisterReceiver(batteryBroadRev);
        context.unregisterReceiver(lockStateRecv);
    }

    /**
     * Returns a fresh copy, so callers and posted events are not changed when the receiver later
     * updates `batteryInfo`.
     */
    public BatteryInfo getBatteryInfo() {
        return new BatteryInfo(batteryInfo.level, batteryInfo.scale, batteryInfo.status);
    }

    /**
     * Finds the entry whose process name equals this app's package name; returns null when the
     * list is empty or has no such entry.
     */
    public RunningAppProcessInfo getProcessInfo() {
        String process = context.getPackageName();
        List appTask = this.activityMgr.getRunningAppProcesses();
        if ((appTask == null) || (appTask.isEmpty())) {
            return null;
        }
        Iterator iterator = appTask.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo info = (RunningAppProcessInfo) iterator.next();
            if (info.processName.equals(process))
                return info;
        }
        return null;
    }

    /**
     * Screen-on comes from the cached broadcast state, while the lock flag is asked from the
     * keyguard at call time.
     */
    public ScreenLockInfo getScreenLockInfo() {
        return new ScreenLockInfo(screenLockInfo.isScrrenOn, this.keyguardMgr.inKeyguardRestrictedInputMode());
    }

    /**
     * The string names are the standard `Context` service constants for the keyguard, activity and
     * power services.
     */
    @Override
    public void init() {
        this.keyguardMgr = ((KeyguardManager) this.context.getSystemService("keyguard"));
        this.activityMgr = ((ActivityManager) this.context.getSystemService("activity"));
        this.powerMrg = ((PowerManager) this.context.getSystemService("power"));
        this.batteryInfo = new BatteryInfo();
        this.screenLockInfo = new ScreenLockInfo();
        IntentFilter ifPower = new IntentFilter();
        ifPower.addAction("android.intent.action.BATTERY_CHANGED");
        IntentFilter ifLock = new IntentFilter();
        ifLock.addAction("android.intent.action.SCREEN_OFF");
        ifLock.addAction("android.intent.action.SCREEN_ON");
        ifLock.addAction("android.intent.action.USER_PRESENT");
        ifLock.setPriority(800);
        ContextCompat.registerReceiver(this.context, this.batteryBroadRev, ifPower, 2);
        ContextCompat.registerReceiver(this.context, this.lockStateRecv, ifLock, 2);
        // Runs last because it needs `screenLockInfo` and `keyguardMgr` to be set already.
        initLockScreenStatus();
    }

    /**
     * app是否在后台运行
     *
     * @return
     */
    public boolean isBgRunning() {
        return isBgRun(false, null);
    }

    /**
     * A blank name returns false at once, rather than falling back to this app's package as
     * `isBgRun` would.
     */
    public boolean isProcessBgRunning(String processName) {
        if (StringUtils.isBlank(processName)) {
            return false;
        }
        return isBgRun(true, processName);
    }


    /**
     * Only checks that a process with this exact name is in the running list; its importance is
     * not looked at.
     */
    public boolean isProcessLive(String process) {
        if (StringUtils.isBlank(process)) {
            return false;
        }
        List appTask = this.activityMgr.getRunningAppProcesses();
        if ((appTask == null) || (appTask.isEmpty())) {
            return false;
        }
        Iterator iterator = appTask.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo info = (RunningAppProcessInfo) iterator.next();
            if (info.processName.equals(process))
                return true;
        }
        return false;
    }

    /**
     * Setting the field to null makes the next `acquireWakeLock` create a new lock.
     */
    public void releaseWakeLock() {
        if (this.mWakeLock != null) {
            this.mWakeLock.release();
            this.mWakeLock = null;
        }
    }

    /**
     * app是否在后台运行
     * true 非前台， false 前台
     * @return
     */
    public boolean isProcessBgRunning() {
        // Checks this app's own package; true means not in the foreground, or that the keyguard is
        // restricting input.
        return isBgRun(true, null);
    }
    /**
     * SCREEN_OFF and SCREEN_ON set the cached screen flag, and every action re-reads the lock flag
     * and schedules a debounced event.
     */
    private BroadcastReceiver lockStateRecv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenLockInfo.isScrrenOn = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenLockInfo.isScrrenOn = true;
            }
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            }
            updateLockScreenStatus();
        }
    };

    /**
     * Copies the battery extras into `batteryInfo` and posts a copy only when they differ from the
     * stored values, so repeated identical broadcasts post nothing.
     */
    private BroadcastReceiver batteryBroadRev = new BroadcastReceiver() {
        // A scratch object reused for every broadcast, used only to compare against `batteryInfo`.
        BatteryInfo realInfo = new BatteryInfo();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                // Missing extras fall back to level 0, scale 100 and status 1.
                realInfo.level = intent.getIntExtra("level", 0);
                realInfo.scale = intent.getIntExtra("scale", 100);
                realInfo.status = intent.getIntExtra("status", 1); // 默认未知状态
                if (!realInfo.equals(batteryInfo)) {
                    batteryInfo.level = realInfo.level;
                    batteryInfo.scale = realInfo.scale;
                    batteryInfo.status = realInfo.status;
                    EventBus.getDefault().post(new PhoneEventBusMsg<BatteryInfo>(
                            131073, getBatteryInfo()));
                }

            }
        }
    };

    /**
     * A blank name falls back to this app's package name; a process that is not found, or an empty
     * list, returns false.
     */
    private boolean isBgRun(boolean withProcess, String process) {
        if (StringUtils.isBlank(process)) {
            process = context.getPackageName();
        }
        List appTask = this.activityMgr.getRunningAppProcesses();
        if ((appTask == null) || (appTask.isEmpty())) {
            return false;
        }

        for (Object port : appTask) {
            RunningAppProcessInfo info = (RunningAppProcessInfo) port;
            if (info.processName.equals(process)) {
                boolean result = withProcess ? info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND : info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                boolean screenLocking = this.keyguardMgr.inKeyguardRestrictedInputMode();
                Logger.logInfo(TAG, "process.importance: " + info.importance + "  RestrictedInputMode: " + screenLocking);
                // True when the process is not at foreground importance, or when the keyguard
                // restricts input, so a foreground app behind the lock screen still counts as
                // background.
                return result || screenLocking;
            }
        }
        return false;
    }


    /**
     * Read by the delayed tasks in `updateLockScreenStatus` to check whether a newer update has
     * flipped the flag.
     */
    public static boolean isTagLockScene() {
        return tagLockScene;
    }

    /**
     * Sets the starting screen state when no broadcast has arrived yet; on any exception it only
     * logs, and `screenLockInfo` keeps its defaults.
     */
    private void initLockScreenStatus() {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method isScreenOn = null;
            // `isScreenOn` is called through reflection, and any lookup or invocation failure
            // lands in the catch.
            isScreenOn = PowerManager.class.getMethod("isScreenOn");
            screenLockInfo.isScrrenOn = (Boolean) isScreenOn.invoke(powerManager);
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            updateLockScreenStatus();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }


    /**
     * Debounces screen events: each call flips the flag and queues a task that waits one second.
     * The task posts only if the flag still equals the value it captured. For example, SCREEN_OFF
     * flips the flag to false and task A captures false; USER_PRESENT 300 ms later flips it to
     * true and task B captures true. After the wait A sees true and skips, while B posts the
     * latest state.
     */
    private void updateLockScreenStatus() {
        tagLockScene = !tagLockScene;
        ThreadPool.submitTask(new TaskRunnable("update_lock_scene_status") {
            // Initialized when the task is created, inside this call right after the flip, so it
            // holds this update's value.
            boolean need = isTagLockScene();

            @Override
            public void vrun() {
                TimeUtils.sleep(1000L);
                if (need == isTagLockScene()) {
                    EventBus.getDefault().post(new PhoneEventBusMsg<ScreenLockInfo>(
                            131074, getScreenLockInfo()));
                }
            }
        });
    }

}
