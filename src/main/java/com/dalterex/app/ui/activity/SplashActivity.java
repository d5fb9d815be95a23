/*
 * Runs the launch screen. On its first resume it either shows the privacy policy dialog or starts
 * initialization. It then loads a boot-screen image or a raw video and finally routes to the main
 * screen, the policy screen, a login flow or the ad's web page. The UiResInitializer steps run in
 * a fixed order: firstStepInit from startAfterPolicy or onTestToolStart, secondStepInit inside
 * loadSplashScreen's background task, and thirdStepInit inside showBootScreen's task, which also
 * returns how much display time is left. A timer fills the progress ring from 1 to 100 over
 * showTimeMs and then calls gotoNext; skip and ad clicks call gotoNext directly. The static
 * instanceRunning flag makes a duplicate launcher instance finish at once, and mainLaunched stops
 * gotoNext from navigating twice.
 */
package com.dalterex.app.ui.activity;

import app.ui.dialog.PrivacyPolicyDialog;

import app.bootstrap.AppBootstrap;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.app.R;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.widget.RawVideoView;
import com.dalterex.base.widget.progress.CircleProgressView;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.Transformer;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.web.ui.WebActivity;

import app.init.UiResInitializer;

import app.timer.WeakTimerTask;

import app.task.BackgroundTask;

import app.config.OemUtils;

import app.sysutil.GlideImageLoader;

import app.helper.LoginCallbackHolder;

/**
 * 启动页
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";
    public static final String SPLASH_ACTIVITY = "com.dalterex.app.ui.activity.SplashActivity";
    public static final String SPLASH_ACTIVITY_DEFAULT = "com.dalterex.app.ui.activity.SplashDefaultActivity";
    public static final String SPLASH_ACTIVITY_UPDATE_ICON = "com.dalterex.app.ui.activity.SplashUpdateIconActivity";

    /**
     * 显示图片或视频的layout
     */
    public RelativeLayout adLayout;

    /** 图片*/
    public ImageView adImage;
    /** 点击跳过*/
    public RelativeLayout adClickArea;

    /**
     * Ring drawn over the skip area; showBootScreen sets its maximum to 100 so it matches the
     * 1..100 counter in startProgressTimer.
     */
    public CircleProgressView progressView;
    /** 视频播放控件*/
    public RawVideoView videoView;
    /** 测试工具模式*/
    public LinearLayout testToolPanel;
    public TextView testToolButton;
    /**
     * Created by startProgressTimer and set back to null by cancelProgressTimer, so null means no
     * countdown is running.
     */
    public NamedTimer progressTimer;
    /** 图片显示时间(ms)*/
    public long showTimeMs = 2000;
    /**
     * Created in onCreate; firstStepInit, secondStepInit and thirdStepInit are called on it in
     * that order across the splash flow.
     */
    public UiResInitializer initializer;
    /** 开始时间*/
    public long startTimeMs;
    /** 进度*/
    public int progress = 0;
    /** 已经启动了MainActivity*/
    public boolean mainLaunched = false;

    /** splash已经准备好*/
    public boolean splashReady = false;

    /** 测试工具选择的model*/
    public int selectedModeIndex = 0;
    /** 开启应用测试模式*/
    public boolean testToolMode = false;

    /** splash页面数据*/
    public AppBootScreen bootScreen;

    /**
     * Lets onResume run the policy check and start sequence only once per instance, not on every
     * return from another screen.
     */
    public boolean firstResume = true;

    /**
     * Static so it outlives one instance: onCreate sets it, onDestroy clears it, and an instance
     * created while it is true finishes itself.
     */
    public static boolean instanceRunning = false;

    /**
     * Binds the splash views; the mode picker is filled and wired only when the app's package name
     * matches the test tool package.
     */
    private void initViews() {
        adLayout = findViewById(R.id.ad_layout);
        adImage = findViewById(R.id.ad_image);
        adClickArea = findViewById(R.id.ad_click_area);
        progressView = findViewById(R.id.ad_click_progress_bar);
        videoView = findViewById(R.id.ad_video_view);
        testToolPanel = findViewById(R.id.test_tool_panel);
        // Assigns testToolMode and tests it in one step; startAfterPolicy later reads the flag to
        // stop before initialization.
        if (testToolMode = SystemUtils.getAppPackageName(this).equalsIgnoreCase("com.dalterex.testtool")) {
            testToolPanel.setVisibility(View.VISIBLE);
            // 将所有的AppMode存储到此
            Spinner spinnerModes = findViewById(R.id.test_tool_spinner);
            testToolButton = findViewById(R.id.test_tool_start_btn);
            String[] modes = AppMode.getModeNames();
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_simple_text_view, modes);
            spinnerModes.setAdapter(spinnerAdapter);
            // The last chosen mode name is kept in this package-specific preferences file; a blank
            // value or a name no longer in modes leaves the spinner at position 0.
            final String PREFS_NAME = getPackageName() + "_dalterex_params";
            PrefsHelper.init(this, PREFS_NAME);
            final String KEY_LAST_SELECTED_MODE_STRING_TAG = "app_last_testtool_model_tagstring";
            final String lastSelectedMode = (String) PrefsHelper.get(KEY_LAST_SELECTED_MODE_STRING_TAG, "");
            if(!StringUtils.isBlank(lastSelectedMode)){
                for(int i=0;i<modes.length;i++){
                    if(modes[i].equals(lastSelectedMode)){
                        spinnerModes.setSelection(i);
                        break;
                    }
                }
            }
            spinnerModes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index into modes; onTestToolStart turns it back into a mode name.
                    selectedModeIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            testToolButton.setOnClickListener(v->onTestToolStart(modes,v));
        } else {
            testToolPanel.setVisibility(View.GONE);
        }
    }

    /**
     * secondStepInit runs in doInBackground, and its result (the boot screen to show, or null when
     * there is none) is passed to showBootScreen from onPostExecute.
     */
    public final void loadSplashScreen() {
        BackgroundTask<Void, AppBootScreen> task = new BackgroundTask<Void, AppBootScreen>(){
            @Override
            public AppBootScreen doInBackground(Void params) {
                initializer.secondStepInit();
                return AppBootstrap.getInstance().skinService.hasSplashNeedShow();
            }

            @Override
            public void onPostExecute(AppBootScreen screen) {
                showBootScreen(screen);
            }
        };
        task.execute();
    }

    /**
     * CLEAR_TOP plus NEW_TASK starts the main screen; mainLaunched is set before finish so any
     * late timer, video or task callback that reaches gotoNext returns early.
     */
    public final void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        mainLaunched = true; // 防止, 延时还未到的, 多次加载MainActivity
        finish();
    }

    /**
     * Synchronized, and checks mainLaunched first, because the progress timer, the video callback
     * and click handlers can all call it; the flag is true only for a click on the ad image.
     */
    public final synchronized void gotoNext(boolean recyclerImageAdClicked/*广告图片被点击*/) {
        if(mainLaunched) {
            // 已经跳转到MainActivity
            return;
        }
        final boolean policyAgreed = (boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", false);
        final boolean policyHasNew = (boolean) PrefsHelper.get("app_policy_hasnew_tagboolean", false);
        // A new policy flag sends the user to the policy screen even if an older version was
        // accepted, e.g. agreed=true and hasnew=true still opens AppPolicyActivity.
        if (!policyAgreed || policyHasNew) {
            // 没有同意隐私政策,需要启动policy界面
            Intent intent = new Intent(this, AppPolicyActivity.class);
            startActivity(intent);
            // The static callback re-enters gotoNext with the same click flag, which reads both
            // preferences again before choosing the next screen.
            AppPolicyActivity.callBack = new Transformer() {
                @Override
                public Object transform(Object input) {
                    gotoNext(recyclerImageAdClicked);
                    return null;
                }
            };
        } else {
            // 同意了隐私政策直接启动
            if (recyclerImageAdClicked) {
                Logger.logDebug(TAG, "ad recyclerImage on clicked.");
                Intent intent = new Intent(this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // bootScreen is only set when showBootScreen received a screen, and the ad click
                // listener is only attached in that case.
                intent.putExtra("web_url", bootScreen.adLink);
                intent.putExtra("title", "");
                intent.putExtra("extra_from_where", 1);
                // Drops every pending main-handler message so nothing queued earlier runs after
                // the web page opens.
                MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
                startActivity(intent);
                mainLaunched = true; // 防止, 延时还未到的, 多次加载MainActivity
                finish();
            } else {
                final boolean supportUserLogin = DalterexSDK.accountType.isSupportLogin();
                // Guided login applies only to the listed modes; login success and cancel both
                // lead to gotoMainActivity, so login never blocks entry.
                final boolean guideLogin = OemUtils.isAppMode(AppMode.rpgcam, AppMode.veecar,
                        AppMode.vycol, AppMode.avylet, AppMode.akeeyo, AppMode.pelseedashcam,
                        AppMode.terunsoul, AppMode.iiwey, AppMode.jadocam, AppMode.nicecam, AppMode.looci,
                        AppMode.alltotive
                );
                if (supportUserLogin && guideLogin) {
                    // 支持登录且产品是引导登录模式,先走登录流程
                    LoginCallbackHolder.login(this, false, new LoginCallbackHolder.LoginCallback() {
                        @Override
                        public void onSuccess(User user, boolean restored) {
                            gotoMainActivity();
                        }

                        @Override
                        public void onCancel() {
                            gotoMainActivity();
                        }
                    });
                } else {
                    gotoMainActivity();
                }
            }
        }
    }

    /**
     * In test tool mode this only shows the picker and hides the skip area; initialization then
     * waits for onTestToolStart.
     */
    public final void startAfterPolicy() {
        if (testToolMode) {
            adLayout.setVisibility(View.VISIBLE);
            adClickArea.setVisibility(View.GONE);
            testToolPanel.setVisibility(View.VISIBLE);
            return;
        }
        initializer.firstStepInit();
        MyApplication.getInstance().splashInitStarted = true;
        loadSplashScreen();
    }

    /**
     * The chosen mode name is stored on AppBootstrap before firstStepInit runs, and the button is
     * disabled so the start sequence runs once.
     */
    public final void onTestToolStart(String[] modes, View v) {
        AppBootstrap.testToolSelectAppMode = modes[selectedModeIndex];
        testToolButton.setText(R.string.test_tool_please_wait);
        testToolButton.setEnabled(false);
        initializer.firstStepInit();
        MyApplication.getInstance().splashInitStarted = true;
        loadSplashScreen();
    }

    /**
     * Saves only the agreement flag, closes the dialog and continues the same start path a
     * returning user takes.
     */
    public final void onPolicyAgree(PrivacyPolicyDialog dlg, View v) {
        PrefsHelper.put("APP_POLICY_AGREE_tagboolean", true);
        dlg.dismiss();
        startAfterPolicy();
    }

    /**
     * Navigates only after the third init step has finished (splashReady); if the video ends
     * earlier, onPostExecute sees isPlayCompleted and navigates itself.
     */
    public final void onVideoCompleted() {
        if (splashReady && !mainLaunched) {
            gotoNext(false);
        }
    }

    public final void showBootScreen(AppBootScreen screen) {
        // Zero when there is no such raw resource; later steps treat zero as "no video".
        int videoRes = FileUtils2.getRawResourceId(this, "splash_video.mp4");
        if (screen != null) {
            bootScreen = screen; // 赋值
            if (FileUtils2.isGifFile(bootScreen.adResLocalPath)) {
                GlideImageLoader.loadObjectAllCache(this, bootScreen.adResLocalPath, adImage);
            } else {
                Bitmap bitmap = ImageUtils.loadBitmapTouched(bootScreen.adResLocalPath);
                if (bitmap == null) {
                    Logger.logError(TAG, " showAd bitmap == null" + bootScreen.adResLocalPath);
                }
                adImage.setImageBitmap(bitmap);
            }
            adLayout.setVisibility(View.VISIBLE);
            // showTime is in seconds, e.g. 3 gives 3000 ms.
            showTimeMs = bootScreen.showTime * 1000L;
            progressView.setMaxProgress(100);
        } else {
            // With no boot screen, apps for which isNotSpecialApp returns true keep the 2000 ms
            // default; the others drop to 0.
            if (!OemUtils.isNotSpecialApp()) {
                showTimeMs = 0;
            }
            if(videoRes != 0 && videoView != null){
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoRawRes(this.getLifecycle(), videoRes, false, 0);
                videoView.setOnPlayCompleted(()-> onVideoCompleted());
            }
        }
        // The display time is measured from here, so time spent in thirdStepInit is taken out of
        // it: with 3000 ms and an 800 ms init, 2200 ms remain.
        startTimeMs = System.currentTimeMillis();
        BackgroundTask<Void, Long> task = new BackgroundTask<Void, Long>(){
            @Override
            public Long doInBackground(Void params) {
                initializer.thirdStepInit();
                return showTimeMs - (System.currentTimeMillis() - startTimeMs);
            }

            // These helpers live inside the task so the click lambdas set up in onPostExecute can
            // call them.
            public final void onSkipClick(View v) {
                cancelProgressTimer();
                MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
                gotoNext(false);
            }

            public final void onAdClick(View v) {
                MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
                gotoNext(true);
            }

            @Override
            public void onPostExecute(Long remainTime) {
                splashReady = true;
                // The countdown and skip area appear only when a boot screen exists and time
                // remains; otherwise the flow moves straight toward navigation.
                if (remainTime > 0 && screen != null) {
                    // 跳 或者 是AdClick, 显示进度条
                    ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.hfkeyr), adClickArea);
                    startProgressTimer();
                    adClickArea.setOnClickListener(v -> onSkipClick(v));
                    if (screen.isAdLinkVaild()) {
                        adImage.setOnClickListener(v -> onAdClick(v));
                    }
                } else {
                    // 跳转到MainActivity
                    if(videoRes == 0 || screen != null || videoView == null || videoView.isPlayCompleted()){
                        gotoNext(false);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Any earlier timer is cancelled first so that two timers never advance progress together.
     */
    public final void startProgressTimer() {
        cancelProgressTimer();

        progressTimer = new NamedTimer("step_pro_time");
        // Zero is replaced with 2000 ms so the ring still runs for a visible time.
        if(showTimeMs == 0) {
            showTimeMs = 2000;
        }
        // The step is one hundredth of the display time, e.g. 3000 ms gives a 30 ms period;
        // counting from 1 to 100 then takes about that long.
        final long timePerPercent = showTimeMs / 100;
        progress = 1;
        progressTimer.schedule(new WeakTimerTask<SplashActivity>(this) {
            @Override
            public void fire(SplashActivity t) {
                tick(t);
            }

            public final void onProgressDone(){
                // 跳转到MainActivity
                gotoNext(false);
            }

            // Runs on the timer thread; the ring is updated through a non-UI-thread setter, and
            // navigation is posted to the UI thread once progress reaches 100.
            public void tick(SplashActivity context) {
                if (context.progress < 100) {
                    ++context.progress;
                    context.progressView.setProgressNotInUiThread(context.progress);
                } else {
                    context.cancelProgressTimer();
                    runOnUiThread(()->onProgressDone());
                }
            }
        }, 0, timePerPercent);
    }

    /**
     * Cancel stops future ticks, purge removes cancelled tasks, and the null reference lets a
     * later start create a fresh timer.
     */
    public final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置不需要color
        SystemUtils.setStatusBarStyle(this, Color.TRANSPARENT, !StringUtils.isBlank(getString(R.string.alerm_new_version)));
        // Catches a launcher MAIN intent delivered to an instance that is not the task root, i.e.
        // a second launch on top of an existing task.
        if (!isTaskRoot()
                && getIntent() != null
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            Logger.logError(TAG, "多次启动了SplashActivity!!!");
            instanceRunning = true;
        }
        // Either the check above or a still-running instance set the flag; the flag is cleared and
        // this instance closes before any layout work.
        if(instanceRunning) {
            instanceRunning = false;
            finish();
            return;
        }
        instanceRunning = true;
        // Runs before setContentView so the layout is inflated in the language chosen for the
        // splash.
        ConfigMgr.initLanguageForSplash(this); // 设置启动的语言
        setContentView(R.layout.activity_splash);
        initViews();
        initializer = new UiResInitializer(MyApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        Logger.logVerbose(TAG, "onDestroy");
        super.onDestroy();
        cancelProgressTimer();
        // Cleared so the next launch is not mistaken for a duplicate.
        instanceRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips later resumes and instances that onCreate already finished, whose flag was
        // cleared.
        if(!firstResume || !instanceRunning) {
            return;
        }
        firstResume = false;
        final boolean policyAgreed = (boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", false);
        final boolean policyNeedAgree = (boolean) PrefsHelper.get("app_policy_hasnew_tagboolean", false);
        // Same two-preference rule as gotoNext: not yet agreed, or a new policy pending, shows the
        // dialog.
        if (!policyAgreed || policyNeedAgree) {
            // 同意隐私政策
            PrivacyPolicyDialog dlg = new PrivacyPolicyDialog(this);
            dlg.setAgreeListener(v -> onPolicyAgree(dlg, v));
            dlg.showOn(this);
        } else{
            startAfterPolicy();
        }
    }
}
