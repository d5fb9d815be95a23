/*
 * Logs each lifecycle step, plays fade transitions on open and close, and passes lifecycle events
 * on to registered ActivityCallback objects. After onStop it checks whether the whole app has gone
 * to the background. Depending on the app mode and connected camera device types, it then closes
 * all tracked activities at once or after a delay through the APP_BACKGROUND_CHECK message, which
 * onResume cancels. It also manages an optional sensor-driven orientation listener, status bar and
 * full-screen flags, a loading dialog, night mode and a base context forced to the app's chosen
 * locale.
 */
package com.dalterex.app.ui.activity.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.abs.BaseFragment;

import com.dalterex.app.core.fw.db.PrefsHelper;
import lib.kit.app.base.util.AppStateUtils;
import app.util3.LanguageUtils;
import app.util3.SystemUtils;
import lib.kit.app.feature.callback.lifecycle.ActivityCallback;
import com.dalterex.base.ui.MyApplication;
import lib.kit.app.feature.helper.CameraConnector;
import app.sysutil.PermissionUtils;
import app.platform.WeakHandler;
import ui.dialog.LoadingDialog;
import toast.ToastUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * While false, the next onResume that finds storage permission granted rebuilds the global
     * storage paths once and sets it back to true.
     */
    public static boolean isInitGrantStoragePermission = true;
    /**
     * Set by restart so the next onCreate skips the open animation; onCreate resets it.
     */
    public static boolean isRestarting = false;
    public final static int APP_BACKGROUND_CHECK = 9001;
    public final String tag = getClass().getSimpleName();
    public boolean resumed;
    public LoadingDialog loadingDialog;
    public Configuration currentConfiguration;
    @SuppressLint("HandlerLeak")
    public WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == APP_BACKGROUND_CHECK) {
                handleBackgroundCheck();
            } else {
                onHandleMessage(msg);
            }
        }
    };

    public OrientationListener orientationListener;
    /**
     * While true the orientation listener ignores sensor events; auto rotation needs it false.
     */
    public boolean orientationLocked = true;
    /**
     * Last snapped sensor rotation in degrees (0, 90, 180 or 270), or -1 when unknown or locked.
     */
    public int rotation = -1;
    public ArrayList<ActivityCallback> lifecycleCallbacks = new ArrayList<>();

    /**
     * Static accessors used by the nested OrientationListener; setRotation returns the value it
     * stored.
     */
    public static int getRotation(BaseActivity activity) {
        return activity.rotation;
    }

    public static int setRotation(BaseActivity activity, int rotation) {
        activity.rotation = rotation;
        return rotation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(tag, tag + " onCreate...");
        // The open animation is skipped for a restart so the activity comes back without a visible
        // transition.
        if (!isRestarting) {
            overridePendingTransition(getOpenEnterAnim(), getOpenExitAnim());
        }
        isRestarting = false;
        super.onCreate(savedInstanceState);
        getSupportActionBar();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void onDestroy() {
        Logger.info(tag, tag + " onDestroy...");
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (null != orientationListener) {
            orientationListener.release();
        }
        // Callbacks get their destroy event, then the list is cleared so none outlives the
        // activity.
        for (ActivityCallback callback : lifecycleCallbacks) {
            callback.onActivityDestroy(this);
        }
        lifecycleCallbacks.clear();
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public void onRestart() {
        Logger.info(tag, tag + " onRestart...");
        super.onRestart();
    }

    public void onStart() {
        Logger.info(tag, tag + " onStart...");
        super.onStart();
    }

    public void onResume() {
        Logger.info(tag, tag + " onResume...");
        super.onResume();
        this.resumed = true;
        // Returning to the foreground cancels any pending background check, so the app is not
        // closed.
        handler.removeMessages(APP_BACKGROUND_CHECK);
        if (null != orientationListener) {
            orientationListener.enable();
        }
        for (ActivityCallback callback : lifecycleCallbacks) {
            callback.onActivityResume(this);
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // While device type 8 is connected, the camera connection is checked again on every
        // resume.
        if (cameraService != null && cameraService.isDevTypeConnected(8)) {
            CameraConnector.checkConnection(this);
        }
        if (!isInitGrantStoragePermission && PermissionUtils.hasStoragePermissions(this)) {
            Logger.info(tag, "gain storage permission, update global path");
            StorageMgr.reInitGlobalPath(this);
            isInitGrantStoragePermission = true;
        }
    }

    public void onHandleMessage(Message msg) {
    }

    public void onPause() {
        Logger.info(tag, tag + " onPause...");
        super.onPause();
        this.resumed = false;
        if (null != orientationListener) {
            orientationListener.disable();
        }
        for (ActivityCallback callback : lifecycleCallbacks) {
            callback.onActivityPause(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void post(Runnable run) {
        this.handler.post(run);
    }

    public void postDelayed(Runnable run, long delay) {
        // A zero or negative delay posts the runnable for the next handler pass instead of
        // scheduling it.
        if (delay <= 0L) {
            this.post(run);
        } else {
            this.handler.postDelayed(run, delay);
        }
    }

    public void restart() {
        // Relaunches this activity's own intent without animations. The second
        // overridePendingTransition(0, 0) after finish replaces the close animation that finish
        // sets, and isRestarting makes the new instance skip its open animation.
        isRestarting = true;
        Intent intent = this.getIntent();
        this.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.finish();
        this.overridePendingTransition(0, 0);
        this.startActivity(intent);
    }

    public void enableAutoRotate() {
        // Unlocks orientation, lets the system choose it and starts the sensor listener that
        // applies snapped rotations.
        orientationLocked = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        enableOrientationListener();
    }

    public void setLandscape() {
        setOrientationLandscape(orientationLocked);
    }

    public void setOrientationLandscape(boolean orientationLocked) {
        Logger.info(tag, "REQUEST setOrientationLandscape");
        this.orientationLocked = orientationLocked;
        // The sensor landscape request is applied first; when unlocked it is immediately replaced
        // by UNSPECIFIED and the listener takes over.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (!orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            enableOrientationListener();
        }
    }

    public void setPortrait() {
        setOrientationPortrait(orientationLocked);
    }

    public void setOrientationPortrait(boolean orientationLocked) {
        Logger.info(tag, "REQUEST setOrientationPortrait");
        this.orientationLocked = orientationLocked;
        // Same order as setOrientationLandscape, with sensor portrait as the locked request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if (!orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            enableOrientationListener();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.info(tag, tag + " onWindowFocusChanged..." + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public void onStop() {
        Logger.info(tag, tag + " onStop...");
        super.onStop();
        for (ActivityCallback callback : lifecycleCallbacks) {
            callback.onActivityStop(this);
        }
        // The background check runs 200 ms after onStop and only if the activity is alive and the
        // app as a whole is in the background. In nicedvr mode or with device type 8 connected,
        // all activities close at once. With type 4 they close after 5 s, otherwise after 10 s,
        // unless onResume removes the message first and handleBackgroundCheck confirms the app is
        // still in the background.
        handler.postDelayed(() -> {
            if (!isDestroyed() && AppStateUtils.isInBackground(getBaseContext())) {
                Logger.info(tag, "send APP_BACKGROUND_CHECK msg");
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (DalterexSDK.appMode == AppMode.nicedvr
                        || (cameraService != null && cameraService.isDevTypeConnected(8))) {
                    MyApplication.getInstance().activityTracker.finishAll();
                } else if (cameraService != null && cameraService.isDevTypeConnected(4)) {
                    handler.sendEmptyMessageDelayed(APP_BACKGROUND_CHECK, 5_000);
                } else {
                    handler.sendEmptyMessageDelayed(APP_BACKGROUND_CHECK, 10_000);
                }
            }
        }, 200);
    }

    public void finish() {
        Logger.info(tag, tag + " finish...");
        super.finish();
        // Called right after super.finish so the close animation applies to this exit.
        overridePendingTransition(getCloseEnterAnim(), getCloseExitAnim());
        handler.removeCallbacks(null);
    }

    public int getOpenEnterAnim() {
        return R.anim.window_fade_open_enter;
    }

    public int getOpenExitAnim() {
        return R.anim.window_fade_open_exit;
    }

    public int getCloseEnterAnim() {
        return R.anim.window_fade_close_enter;
    }

    public int getCloseExitAnim() {
        return R.anim.window_fade_close_exit;
    }

    public void addLifecycleCallback(ActivityCallback callback) {
        // Null callbacks, duplicates and callbacks added while finishing are ignored.
        if (callback != null && !lifecycleCallbacks.contains(callback) && !isFinishing()) {
            lifecycleCallbacks.add(callback);
        }
    }

    public static class OrientationListener extends OrientationEventListener {
        public BaseActivity activity;

        public OrientationListener(BaseActivity activity) {
            super(activity, SensorManager.SENSOR_DELAY_NORMAL);
            this.activity = activity;
        }

        /**
         * Clearing activity first makes any late sensor callback return without touching the
         * destroyed activity.
         */
        public void release() {
            this.activity = null;
            this.disable();
        }

        public void onOrientationChanged(int orientation) {
            // When locked, finishing, detached or the angle is unknown, the rotation is reset to
            // -1 so the next valid reading counts as a change.
            if (null == activity || activity.orientationLocked
                    || activity.isFinishing()
                    || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (null != activity) {
                    setRotation(activity, -1);
                }
                return;
            }

            // Snap the sensor angle to 0/90/180/270 within a tolerance band
            int oldRotation = getRotation(activity);
            // Angles 351-359 and 0-9 snap to 0, 81-99 to 90, 171-189 to 180 and 261-279 to 270;
            // readings between bands keep the previous rotation. Example: 95 gives 90, while 120
            // leaves rotation unchanged.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation <= 80 || orientation >= 100) {
                    if (orientation > 170 && orientation < 190) {
                        setRotation(activity, 180);
                    } else if (orientation > 260 && orientation < 280) {
                        setRotation(activity, 270);
                    }
                } else {
                    setRotation(activity, 90);
                }
            } else {
                setRotation(activity, 0);
            }

            // Only a change of snapped rotation requests a new orientation. With system
            // auto-rotate off, the matching fixed orientation is forced: 90 to reverse landscape,
            // 270 to landscape, 180 to reverse portrait, 0 to portrait. With it on, the system
            // chooses.
            if (oldRotation != getRotation(activity)) {
                if (!SystemUtils.isAutoRotateEnabled(activity)) {
                    if (getRotation(activity) == 90) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (getRotation(activity) == 270) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (getRotation(activity) == 180) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }
    }

    public final void enableOrientationListener() {
        // Creates at most one listener, and only when orientation is unlocked and the activity is
        // not finishing; onResume enables it, onPause disables it and onDestroy releases it.
        if (!orientationLocked && !isFinishing() && null == orientationListener) {
            orientationListener = new OrientationListener(this);
            orientationListener.enable();
        }
    }

    public void setStatusBar(int color, boolean blackIcon) {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout flags let content draw behind the status and navigation bars; blackIcon adds
        // dark status bar icons for a light background.
        int systemUiVisibility = blackIcon ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        this.getWindow().setStatusBarColor(color);
    }

    public void setFullScreen(boolean isFullScreen) {
        if (!isFullScreen) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Leaving full screen clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(params);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            //设置页面全屏显示
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    public void showLoading(int timeout) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs;
        // timeout is passed to showWithTimeout.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = LoadingDialog.create(this, this.getString(R.string.comm_wait_simple), true);
            this.loadingDialog.showWithTimeout(this, timeout);
        }

    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    public void showToastText(String resText) {
        ToastUtils.showText(resText);
    }

    public void showLongToast(int resId) {
        ToastUtils.showLong(resId);
    }

    public void showLongToastText(String resText) {
        ToastUtils.showLongText(resText);
    }

    public void handleBackgroundCheck() {
        // Re-checks the background state when the delayed message arrives, so coming back before
        // then keeps the activities open.
        if (!AppStateUtils.isInBackground(this.getBaseContext())) {
            Logger.info(tag, "handleSwitchBgTimeOut  Background false");
        } else {
            Logger.info(tag, "APP_BACKGROUND_CHECK finishAllActivity.");
            MyApplication.getInstance().activityTracker.finishAll();
        }

    }

    public void setDarkMode(int mode) {
        // The mode is saved before it is applied to this activity; any value other than
        // MODE_NIGHT_YES or MODE_NIGHT_NO follows the system setting.
        PrefsHelper.put("dark_mode_index_tagint", mode);
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    public void attachBaseContext(Context newBase) {
        // Wraps the base context in the app's current locale when one is set.
        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            newBase = LanguageUtils.createLocalizedContext(newBase, locale);
        }

        if (Build.VERSION.SDK_INT >= 24) {
            final Configuration config = newBase.getResources().getConfiguration();
            // On API 24 and above, any override configuration AppCompat applies is first
            // overwritten with the localized configuration captured above, so the override carries
            // the chosen locale.
            newBase = new ContextThemeWrapper(newBase, R.style.Theme_AppCompat_Empty) {
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        overrideConfiguration.setTo(config);
                    }

                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            };
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void close() {
        this.finish();
    }

    public void onFragmentAttached(BaseFragment fragment) {
    }

    public void onActionBack(@NonNull View v) {
        onBackPressed();
    }

    public void onBackPressed() {
        Logger.info(tag, tag + " onBackPressed");
        try {
            // Exceptions from the default back handling are logged instead of propagating.
            super.onBackPressed();
        } catch (Exception ex) {
            Logger.logException(tag, ex);
        }
    }

    public boolean isDestroyedOrFinishing() {
        return this.isDestroyed() || this.isFinishing();
    }

    public boolean isLandscape() {
        // Uses the configuration saved by the last onConfigurationChanged, or the current
        // resources before any; 2 and 1 are Configuration's landscape and portrait values.
        return this.currentConfiguration == null ? this.getResources().getConfiguration().orientation == 2 : this.currentConfiguration.orientation == 2;
    }

    public boolean isPortrait() {
        return this.currentConfiguration == null ? this.getResources().getConfiguration().orientation == 1 : this.currentConfiguration.orientation == 1;
    }


    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info(tag, "onConfigurationChanged");
        // If the system reports a locale different from the app's chosen one, the app locale is
        // applied again before the change is passed on.
        if (newConfig != null && !newConfig.locale.equals(ConfigMgr.appInfo.curLocale)) {
            Logger.info(tag, "onConfigurationChanged newConfig.locale = " + newConfig.locale + ", appInfo.curLocale = " + ConfigMgr.appInfo.curLocale);
            LanguageUtils.applyLocale(this, newConfig, ConfigMgr.appInfo.curLocale);
        }

        super.onConfigurationChanged(newConfig);
        // Cached for isLandscape and isPortrait.
        this.currentConfiguration = newConfig;
        Logger.info(tag, "orientation:" + newConfig.orientation);
    }

}
