package com.dalterex.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.base.R;
import com.dalterex.base.ui.fragment.BaseFragment;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.bootstrap.AppBootstrap;
import app.ui.lifecycle.ActivityLifecycleCallback;
import app.platform.WeakHandler;
import app.util3.SystemUtils;
import toast.ToastUtils;
import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

/**
 * Base of the app's screens: checks that the app went through its start (else it starts again
 * from the launcher), a weak message handler, the wait dialog, toasts, status bar and orientation.
 */
public class BaseActivity extends AppCompatActivity {

    public final String tag = getClass().getSimpleName();

    /** false when the process was started on this screen without going through the launcher */
    public boolean appInitialized;
    /** Set to false by a screen that asks for the storage permission, so that the storage paths are read again once it is granted. */
    public static boolean isInitGrantStoragePermission = true;
    public boolean resumed;
    public LoadingDialog loadingDialog;
    /**
     * The dialog an update check or reminder currently shows over this activity.
     */
    public DefaultDialog progressDialog;
    public Configuration currentConfiguration;
    /** Views of this screen that follow its lifecycle (see {@link #addLifecycleListener}). */
    public final List<ActivityLifecycleCallback> lifecycleListeners = new ArrayList<>();

    public final WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = (BaseActivity) getOwner();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logVerbose(tag, tag + " onCreate...");
        appInitialized = AppBootstrap.getInstance().isInitialized();
        if (!appInitialized) {
            // The app was restored straight into this screen: start again from the launcher.
            LogUtils.logError(tag, "app not initialized, restart from the launcher");
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
        for (ActivityLifecycleCallback listener : new ArrayList<>(lifecycleListeners)) {
            listener.onCreated(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        for (ActivityLifecycleCallback listener : new ArrayList<>(lifecycleListeners)) {
            listener.onResumed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        for (ActivityLifecycleCallback listener : new ArrayList<>(lifecycleListeners)) {
            listener.onPaused(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logVerbose(tag, tag + " onDestroy...");
        super.onDestroy();
        handler.cancelAll();
        dismissProgressDialog();
        for (ActivityLifecycleCallback listener : new ArrayList<>(lifecycleListeners)) {
            listener.onDestroyed(this);
        }
        lifecycleListeners.clear();
    }

    /** Registers a view for this screen's create, resume, pause and destroy calls. */
    public void addLifecycleListener(ActivityLifecycleCallback listener) {
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    /** Messages sent through {@link #handler}; screens override it. */
    public void handleMessage(Message msg) {
    }

    public void postToHandler(Runnable task) {
        handler.post(task);
    }

    public void postDelayedToHandler(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /** Finishes the screen from a background thread. */
    public void finishAsync() {
        runOnUiThread(this::finish);
    }

    public Activity getHostActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    /** For a fragment of this screen to call; screens that host fragments override it. */
    public void onFragmentAttached(BaseFragment fragment) {
    }

    /** The back arrow of the title bar (android:onClick in the layouts). */
    public void onActionBack(View v) {
        onBackPressed();
    }

    public boolean isDestroyedOrFinishing() {
        return isDestroyed() || isFinishing();
    }

    // ---- wait dialog ----

    public void showWaitDialog() {
        showWaitDialog(0);
    }

    /** Shows the wait dialog, closed after timeoutSec seconds (0: stays until dismissed). */
    public void showWaitDialog(int timeoutSec) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, getString(R.string.comm_wait_simple), true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showForSeconds(this, timeoutSec);
        }
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideWaitDialog() {
        dismissProgressDialog();
    }

    public void showLoading(int timeoutSec) {
        showWaitDialog(timeoutSec);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    // ---- toasts ----

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    public void showToastRes(int resId) {
        ToastUtils.show(resId);
    }

    public void showToastText(String text) {
        ToastUtils.showText(text);
    }

    public void showMessage(int resId) {
        ToastUtils.show(resId);
    }

    public void showLongToast(String text) {
        ToastUtils.showLongText(text);
    }

    public void showLongToast(int resId) {
        ToastUtils.showLong(resId);
    }

    public void showLongToastRes(int resId) {
        ToastUtils.showLong(resId);
    }

    public void showErrorToast(int resId) {
        ToastUtils.showError(resId);
    }

    public void showTip(int resId) {
        ToastUtils.show(resId);
    }

    // ---- status bar, action bar, orientation ----

    public void setStatusBarStyle(int statusBarColor, boolean lightMode) {
        SystemUtils.setStatusBarStyle(this, statusBarColor, lightMode);
    }

    /** Status bar colour and icon style, with the system action bar hidden (screens draw their own). */
    public void setupActionbar(int statusBarColor, boolean lightMode) {
        setStatusBarStyle(statusBarColor, lightMode);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /** Dims this screen's window (1 is fully opaque), e.g. while another screen shows over it. */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void setSystemBarsVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void applyDefaultPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void applyDefaultLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public boolean isLandscape() {
        Configuration config = currentConfiguration == null ? getResources().getConfiguration() : currentConfiguration;
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        Configuration config = currentConfiguration == null ? getResources().getConfiguration() : currentConfiguration;
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Player screens go full screen in landscape. */
    public boolean isFullscreen() {
        return isLandscape();
    }

    public void exitFullscreen() {
        applyDefaultPortrait();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentConfiguration = newConfig;
    }
}
