/*
 * Runs a two-step installation-correction screen with a live camera preview. initView binds the
 * views, registers this fragment on EventBus and fetches CameraService. initData must run after
 * that, because it reads cameraService: it takes the connected device, builds the player through
 * setupPlayer, and shows step 1. The action button moves to step 2, which starts the preview;
 * playback errors 1 and 2 queue delayed retries through messageHandler. Back press, pause and
 * orientation changes stop the preview or reshape the player frame, and the heavy stop work goes
 * to a worker thread.
 */
package com.dalterex.app.ui.custom.gkugo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.comm.RemoteOptor;

import app.detect.DeviceRules;

import app.player3.PlayerFactory;

import app.platform.WeakHandler;

import app.player.BasePlayer;
import app.player.PlayerListener;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import player.PlayerPresenter;
import player.PlayerView;
import player.PlayerViewHelper;

import app.devicesettings.SeldeRix;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import app.util3.StringUtils;
import app.util3.SystemUtils;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import tortenia.com.GPCamLib.CamWrapper;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 安装矫正
 */
public class GKInstallCorrectFragment extends AbsFragment implements PlayerView {

    /**
     * Bound in initView; setupPlayer replaces surfaceView or videoGlView with fresh instances, so
     * after it runs these fields point at the views that are actually in videoContainer.
     */
    public ViewGroup playerBackground;
    public RelativeLayout playerFrame;
    public SurfaceView surfaceView;
    public GLSurfaceView glSurfaceView;
    public VideoGLSurfaceView videoGlView;
    public RelativeLayout loadingLayout;
    public TextView errorText;
    public ViewGroup videoContainer;
    public RelativeLayout fullscreenLayout;
    public ImageView exitFullscreenButton;
    public ImageView enterFullscreenButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView noteText;
    public TextView actionText;
    public ImageView hintImage;
    public TextView backText;

    /**
     * Taken from cameraService.curConnectedDevice in initData; while it is null, onError, retries
     * and startPreview do nothing.
     */
    public Device device;
    public CameraSettingActivity settingActivity;
    /**
     * Set true after playLiveSync even if that call returned false, and false after a stop or a
     * handled error; onPause and onBackPressed stop the preview only while it is true.
     */
    public boolean living = false; // 预览是否开启
    /**
     * Incremented once per retried error in onError; once it reaches 5, further errors show
     * errorText instead of retrying.
     */
    public int retryCount = 0;
    /**
     * Created in setupPlayer and set to null after release, either by an exiting stopPreview or by
     * onDestroyView, which is why most callers check it for null first.
     */
    public PlayerPresenter playerController;
    public CameraService cameraService;
    /**
     * Cleared when a retry task starts and set again in that task's post-execute step.
     */
    public boolean retryReady = true;

    /**
     * Uses the stated coding: 1 for the first step, 2 for the second.
     */
    public int stepIndex = 0; // 当前步骤，0表示空闲，1表示第一步，2表示第二步

    /**
     * Mode 1 only swaps texts and shows the hint image; any other value, such as 2 from the action
     * button, also starts the preview and relabels the action as next.
     */
    public final void switchMode(int curMode) {
        stepIndex = curMode;
        if (curMode == 1) {
            settingActivity.setHeaderText(getRString(R.string.K59_install_correct));
            titleText.setText(R.string.K59_install_correct2_title);
            subtitleText.setText(R.string.K59_install_correct2_subtitle);
            noteText.setText(R.string.K59_install_correct2_note);
            actionText.setText(R.string.K62_start_installing);
            hintImage.setVisibility(View.VISIBLE);
        } else {
            // startPreview logs and returns if device or playerController is null, so the texts
            // below still change in that case.
            startPreview(device);
            settingActivity.setHeaderText(getRString(R.string.K58_install_correct));
            titleText.setText(R.string.K59_install_correct_title);
            subtitleText.setText(R.string.K59_install_correct_subtitle);
            noteText.setText("");
            actionText.setText(R.string.next);
            hintImage.setVisibility(View.GONE);
        }
    }

    /**
     * The handler is tied to this fragment through WeakHandler; onError posts what == 2 here 300
     * ms after a failure.
     */
    public final WeakHandler messageHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            handleRetryMessage(msg);
        }
    };

    private void handleRetryMessage(Message msg) {
        if (msg.what == 2) {
            // A retry that arrives after the fragment stopped showing, or with no device, is
            // dropped, so a late message cannot restart playback.
            if (!isShowing()) {
                return;
            }
            if (device == null) return;
            LogUtils.logVerbose(TAG, "retry toPlayLive");
            retryReady = false;
            baseActivity.showWaitDialog(30);
            // The worker waits 1 s, then calls startPlayerLive and discards its result; the task
            // always yields true, and post-execute only dismisses the wait dialog if the fragment
            // still exists.
            new BackgroundTask("retry_toPlayLive") {

                @Override
                public Boolean doInBackground(Object data) {
                    ThreadUtils.sleep(1000);
                    startPlayerLive(device);
                    return true;
                }

                @Override
                public void onPostExecute(Object data) {
                    handleResult((Boolean) data);
                }

                public void handleResult(Boolean result) {
                    if (isDestroy()) return;
                    baseActivity.dismissProgressDialog();
                    retryReady = true;
                }
            }.execute();
        }
    }

    /**
     * The player calls these PlayerView callbacks; buffering, ready and stopped hand the fragment
     * to PlayerViewHelper.
     */
    @Override
    public void onBuffering() {
        PlayerViewHelper.bindView(this);
    }

    @Override
    public void onCacheFull() {
        LogUtils.logInfo(TAG, "onPlayerOutput...");
        // Hides the loading overlay 200 ms after the frame cache fills.
        postDelayed(this::hideLoading, 200);
    }

    @Override
    public void onUrlReady(String url) {

    }

    @Override
    public void onReady() {
        PlayerViewHelper.detachView(this);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onStopped() {
        PlayerViewHelper.attachView(this);
    }

    @Override
    public void onError(int error) {
        // Only error codes 1 and 2 are handled. For example, a first error 2 sets retryCount to 1,
        // turns hardware decoding off and queues a retry; a sixth consecutive failure finds
        // retryCount at 5 and shows errorText.
        if ((error != 1) && (error != 2)) {
            return;
        }
        if (device == null) return;
        if (this.playerController == null) return;
        living = false;
        if (retryCount >= 5) {
            hideLoading();
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        retryCount++;

        // For devType 7 each failure flips the global SeldeRix.previewMode between 0 and 1,
        // so retries alternate transports; the log line reports mode 0 as udp. autoPlay follows
        // mode 1.
        if (device.devType == 7) {
            // 切换预览模式
            SeldeRix.previewMode = (SeldeRix.previewMode == 0) ? 1 : 0;

            PlayerPresenter playerPresenter = this.playerController;
            playerPresenter.player.autoPlay = (SeldeRix.previewMode == 1);

            LogUtils.logInfo(TAG, "onPlayerError.isUnsupport, change to udp:" +
                    (SeldeRix.previewMode == 0));
        }

        LogUtils.logInfo(TAG, "onPlayerError: " + error + ", try count :"
                + retryCount + ", set isLiving :" + living);

        // Both codes mark cameraService.isPreviewRunning false before the retry; code 2 also
        // switches the player to software decoding.
        switch (error) {
            case 1:
                cameraService.isPreviewRunning = false;
                messageHandler.sendEmptyMessageDelayed(2, 300);
                break;
            case 2:
                cameraService.isPreviewRunning = false;
                this.playerController.player.setHwDecode(false);
                messageHandler.sendEmptyMessageDelayed(2, 300);
                break;
            default:
                hideLoading();
                errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Binds every view used later, then wires listeners; it has to run before initData because
        // cameraService is assigned in initListeners.
        playerBackground = (ViewGroup) findViewById(R.id.play_view_layout);
        playerFrame = (RelativeLayout) findViewById(R.id.camera_play_view);
        surfaceView = findViewById(R.id.camera_surface_view);
        glSurfaceView = findViewById(R.id.glsurface_view);
        videoGlView = findViewById(R.id.camera_playgl_view);
        loadingLayout = findViewById(R.id.camera_play_loading);
        errorText = findViewById(R.id.error_text);
        videoContainer = (ViewGroup) findViewById(R.id.video_container);
        fullscreenLayout = (RelativeLayout) findViewById(R.id.fullscreen_layout);
        exitFullscreenButton = findViewById(R.id.exit_fullscreen_button);
        enterFullscreenButton = findViewById(R.id.enter_fullscreen_button);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        noteText = findViewById(R.id.note_text);
        actionText = findViewById(R.id.action_text);
        hintImage = findViewById(R.id.hint_image);

        backText = findViewById(R.id.back_text);

        initListeners();
    }

    private void initListeners() {
        // This registration is paired with the unregister in onDestroyView; onDeviceMsgReceive
        // depends on it.
        EventBus.getDefault().register(this);

        cameraService = DalterexSDK.getModule(CameraService.class);

        // The action text drives the step flow through onBackButtonClick, while backText always
        // goes to the activity's back handling.
        actionText.setOnClickListener(view -> this.onBackButtonClick(view));
        enterFullscreenButton.setOnClickListener(view -> this.onEnterFullscreenClick(view));
        exitFullscreenButton.setOnClickListener(view -> this.onExitFullscreenClick(view));

        backText.setOnClickListener(view -> this.onBackClick(view));
    }

    private void onBackButtonClick(View view) {
        // 第一步下，则跳到第二步
        if (stepIndex == 1) {
            switchMode(2);
        } else {
            settingActivity.onBackPressed();
        }
    }

    // 进入全屏
    private void onEnterFullscreenClick(View view) {
        // toggleFullscreen decides by the current orientation, so the enter and exit buttons can
        // share it.
        toggleFullscreen();
    }

    // 退出全屏
    private void onExitFullscreenClick(View view) {
        toggleFullscreen();
    }

    // 隐藏加载框
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * stopPreview hands this to TaskLauncher when called on the main thread; on the worker, the
     * second stopPreview call does the real stop, and only a non-pause stop then posts
     * exitActivity back to the UI thread.
     */
    private void stopAndExitOnUi(Device deviceCopy, boolean pauseState) {
        stopPreview(deviceCopy, pauseState);
        if (pauseState==false) {
            baseActivity.runOnUiThread(this::exitActivity);
        }
    }

    /**
     * Synchronized together with releasePlayer and stopPreview, so starting and stopping the same
     * controller do not interleave across threads.
     */
    private synchronized boolean startPlayerLive(Device device) {
        if(this.playerController == null) {
            LogUtils.logError(TAG, "playerCtrl == null");
            return false;
        }

        boolean result = this.playerController.playLiveSync(device);
        living = true;
        return result;
    }

    private synchronized void releasePlayer() {
        if(this.playerController == null) {
            LogUtils.logError(TAG, "playerCtrl == null");
            return;
        }
        this.playerController.stopLiveSync();
        living = false;
    }

    private void startPreview(Device device) {
        if ((device == null) || (this.playerController == null)) {
            LogUtils.logError(TAG, "startPreviewInSecondStep = null");
            return;
        }

        // The controller's handler stays registered with the EventHandler singleton until
        // stopPreview removes it.
        EventHandler.getInstance().addHandler(this.playerController.handler);
        if ((this.glSurfaceView != null) && (this.glSurfaceView.getVisibility() == View.VISIBLE)) {
            this.glSurfaceView.onResume();
        }

        // The 30 passed to showWaitDialog matches the one used for retries; post-execute dismisses
        // the dialog.
        baseActivity.showWaitDialog(30);

        new BackgroundTask("start_preview_iCatch") {

            @Override
            public Boolean doInBackground(Object data) {
                LogUtils.logVerbose(TAG, "start preview first.");
                // Sends Media_Start_Live with parameter 1 to the device before local playback
                // starts; stopPreview sends the same command with 0.
                RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 1);

                boolean result = startPlayerLive(device);
                // playerController is read again because a concurrent exiting stopPreview may have
                // set it to null.
                if ((playerController != null) && (result == false)) {
                    playerController.restartLiveSync(device);
                }
                return true;
            }

            @Override
            public void onPostExecute(Object data) {
                handleResult((Boolean) data);
            }

            public void handleResult(Boolean result) {
                if (isDestroy()) return;
                baseActivity.dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Runs in two passes. On the main thread it pauses the GL view, unregisters the handler, shows
     * a wait dialog for an exit, and relaunches itself on a worker. On the worker it sends the
     * stop command and stops live playback. Only when pauseState is false does it also release and
     * drop the controller, so a pause keeps it for later reuse.
     */
    private synchronized void stopPreview(Device deviceCopy, boolean pauseState) {
        if (deviceCopy == null) {
            return;
        }
        if ((this.glSurfaceView != null) && (this.glSurfaceView.getVisibility() == View.VISIBLE)) {
            this.glSurfaceView.onPause();
        }
        if (this.playerController != null) {
            EventHandler.getInstance().removeHandler(this.playerController.handler);
        }
        // Keeps the device command and stopLiveSync off the main thread.
        if (SystemUtils.isMainThread()) {
            if (pauseState == false) {
                baseActivity.showWaitDialog(10);
            }
            TaskLauncher.startTask(() -> this.stopAndExitOnUi(deviceCopy, pauseState));
        } else {
            RemoteOptor.sendCommandWithParam(deviceCopy, AbsApi.Media_Start_Live, 0);
            releasePlayer();
            if (pauseState==false) {
                if ((this.playerController != null)) {
                    this.playerController.release();
                    this.playerController = null;
                }
            }
        }
    }

    /**
     * Picks one of three render paths from the device state code: 8 uses glSurfaceView with the
     * ffmpegWrapper renderer, 12 or 10 use a VideoGLSurfaceView, and any other code uses a plain
     * SurfaceView.
     */
    private void setupPlayer(Device device) {
        if (device == null) {
            return;
        }

        final int stateDeviceCode = DeviceRules.getDeviceStateCode(device);

        if (8 == stateDeviceCode) {
            glSurfaceView.setVisibility(View.VISIBLE);
            // GLSurfaceView requires the client version to be set before setRenderer, and
            // setRenderer may be called only once per view, so this branch should run once per
            // inflated layout.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(ffmpegWrapper.getInstance());
            surfaceView.setVisibility(View.GONE);
            videoGlView.setVisibility(View.GONE);
        } else if ((12 == stateDeviceCode)
                || (10 == stateDeviceCode)) {
            videoGlView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            videoGlView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        }

        BasePlayer player;
        if (8 == stateDeviceCode) {
            player = PlayerFactory.createPlayer(glSurfaceView, requireContext(), stateDeviceCode);
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(0);
            this.glSurfaceView.setZOrderMediaOverlay(true);
        } else {
            boolean useGl = ((12 == stateDeviceCode)
                    || (10 == stateDeviceCode));
            if (useGl) {
                // The inflated view is swapped for a new instance filling videoContainer, and the
                // field is reassigned so that later visibility and player calls reach the view
                // actually in the container.
                videoContainer.removeView(videoGlView);
                videoGlView = new VideoGLSurfaceView(requireContext());
                videoContainer.addView(videoGlView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                videoContainer.removeView(surfaceView);
                surfaceView = new SurfaceView(requireContext());
                videoContainer.addView(surfaceView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if (!useGl) {
                surfaceView.setZOrderMediaOverlay(true);
            }
            player = PlayerFactory.createPlayer(useGl ? videoGlView : surfaceView,
                    requireContext(), stateDeviceCode);
            // The player flags each come from one DeviceRules check on the same device.
            player.scaleMode = 0;
            player.autoPlay = !DeviceRules.isStreamPreviewSupported(device);
            player.keepScreenOn = DeviceRules.isJinguang(device);
            player.seekable = true;
            player.fillParent = DeviceRules.isBlockedForFitcam(device);
            player.layoutEnabled = DeviceRules.isFhUpgradeNeeded(device);
            player.setHwDecode(DeviceRules.isHardwareDecodeEnabled(device));

            // The first matching rule sets the cache limits: large-buffer and devType 8 get 8 and
            // 4 plus onStateChanged(1500000), max-large-buffer gets 24 and 6 plus 2000000, and any
            // other device gets 6 and 3 with no onStateChanged call.
            if (DeviceRules.isLargeBufferPreview(device)) {
                // These casts require the factory's player to implement PlayerListener; if it does
                // not, they throw ClassCastException.
                PlayerListener playerListener = (PlayerListener) player;
                playerListener.setFrameCacheLimits(8, 4);
                playerListener.onStateChanged(1500000);
            } else if (DeviceRules.isMaxLargeBufferPreview(device)) {
                PlayerListener playerListener2 = (PlayerListener) player;
                playerListener2.setFrameCacheLimits(24, 6);
                playerListener2.onStateChanged(2000000);
                player.seekable = true;
            } else if (device.devType == 8) {
                PlayerListener playerListener3 = (PlayerListener) player;
                playerListener3.setFrameCacheLimits(8, 4);
                playerListener3.onStateChanged(1500000);
                player.seekable = true;
            } else {
                PlayerListener playerListener4 = (PlayerListener) player;
                playerListener4.setFrameCacheLimits(6, 3);
            }
            if (DeviceRules.isDisabledDevice(device)) {
                player.fitEnabled = true;
            }
        }

        // Every path ends here, with this fragment as the PlayerView, so player callbacks come
        // back to the methods above.
        this.playerController = new PlayerPresenter(baseActivity, player, this);
    }

    @Override
    public void initData() {
        this.device = cameraService.curConnectedDevice;
        // This cast throws if the fragment is hosted by any other activity type; switchMode, back
        // and fullscreen handling all rely on it.
        this.settingActivity = (CameraSettingActivity) baseActivity;

        // The player is built before switchMode(1), so the controller already exists when step 2
        // later calls startPreview.
        setupPlayer(this.device);
        switchMode(1);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_gk_install_correct, container, false);
    }

    public final void onBackClick(View view) {
        settingActivity.onBackPressed();
    }

    /**
     * Reached after an exiting stopPreview; it dismisses the wait dialog that stopPreview showed.
     */
    public final void exitActivity() {
        baseActivity.onBackPressed();
        baseActivity.dismissProgressDialog();
    }

    /**
     * Only requests the orientation; resizing happens in updateLayoutForOrientation, which
     * onConfigurationChanged calls.
     */
    public final void toggleFullscreen() {
        if (settingActivity.isLandscape()) {
            settingActivity.applyDefaultPortrait();
        } else {
            settingActivity.applyDefaultLandscape();
        }
    }

    private void updateLayoutForOrientation() {
        int minSize;

        int playerHeightSize;
        int playerWidthSize;
        boolean isLandscape = settingActivity.isLandscape();
        DisplayMetrics metrics = DensityUtils.getDisplayMetrics(settingActivity);
        settingActivity.setContainerVisible(!isLandscape);
        settingActivity.setSystemBarsVisible(!isLandscape);
        // The second argument is true only in portrait and only when the app name is not blank.
        settingActivity.setStatusBarStyle(0,
                (!StringUtils.isBlank(getString(R.string.app_name))) && (!isLandscape));

        // 修改全屏布局
        fullscreenLayout.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        enterFullscreenButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        exitFullscreenButton.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        ViewUtils.setViewsVisible(!isLandscape, titleText, subtitleText,
                noteText, actionText);

        // 修改背景布局
        ViewGroup.LayoutParams playerFrameLayoutParams = this.playerFrame.getLayoutParams();
        if (!isLandscape) {
            // 计算播放器尺寸
            minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
            playerFrameLayoutParams.width = minSize;
            playerFrameLayoutParams.height = minSize * 9 / 16;
            playerBackground.setBackgroundResource(R.drawable.bg_background_gradient);
        } else {
            // In landscape both sizes are MATCH_PARENT, which is -1, so the check below
            // substitutes the screen's pixel sizes.
            playerFrameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerFrameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    R.color.versionDivider));
        }
        playerFrame.setLayoutParams(playerFrameLayoutParams);

        // 设置播放器显示尺寸
        if (playerController != null) {
            playerWidthSize = playerFrameLayoutParams.width;
            playerHeightSize = playerFrameLayoutParams.height;
            // Negative sizes such as MATCH_PARENT are replaced by the metrics values, so
            // setDisplaySize always gets real pixel counts; the last argument marks portrait.
            playerController.setDisplaySize(playerWidthSize <= 0 ? metrics.widthPixels : playerWidthSize,
                    playerHeightSize <= 0 ? metrics.heightPixels : playerHeightSize, !isLandscape);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves fullscreen; during a live preview it stops the preview and exits
        // through stopPreview; otherwise it defers to the base class.
        if (settingActivity.isLandscape()) {
            toggleFullscreen();
            return true;
        } else if (living) {
            stopPreview(device, false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    public void onDestroyView() {
        // Releases the controller here as well, since a pause stop keeps it alive.
        EventBus.getDefault().unregister(this);
        if (this.playerController != null) {
            this.playerController.release();
            this.playerController = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msgText) {
        if (!isShowing()) {
            return;
        }
        if (isDestroy()) {
            return;
        }

        if (this.playerController != null) {
            switch (msgText.msgId) {
                case 263426:
                    this.playerController.player.setState(
                            BasePlayer.PlayerState.PLAYER_ERR);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (living) {
            // pauseState true stops playback and tells the device to stop live, but keeps the
            // controller and does not exit the activity.
            stopPreview(device, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the density settings to the host activity on every resume.
        DensityUtils.applyTo(baseActivity);
    }

}
