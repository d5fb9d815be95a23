/*
 * Runs a factory-test preview screen: it scans for nearby Wi-Fi networks whose names match a
 * prefix from the ToolSettingBean passed in the intent. It joins one of them, connects to the
 * camera device on it, and shows the device's live stream in one of three surface views chosen by
 * device state. Auto testing chains these steps: connectDevice joins a network,
 * WifiConnectResultCallback builds the player with initPlayer and starts it with startPreview, and
 * message 1 then makes handleMessage call startNextDevice for the next unpaired entry. The
 * adapter's items are the shared state; the lifecycle, error and switch handlers each look up the
 * item whose device is connected. playerController is made by initPlayer and must exist before
 * startPreview, startLive or the retry path do anything; releasePreview with pauseOnly false
 * clears it.
 */
package com.dalterex.app.ui.custom.tooltest.preview;

import player.PlayerPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import app.tool.setting.DeviceConnectionState;
import app.tool.setting.ToolSettingBean;

import app.wifi.WifiListAdapter;

import app.usecase.DeviceConnectUseCase;
import app.usecase.SearchWifiUseCase;

import app.detect.DeviceRules;

import app.player3.PlayerFactory;

import app.player.BasePlayer;
import app.player.PlayerListener;

import app.devicesettings.SeldeRix;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import app.comm.RemoteOptor;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.location5.MapUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Network;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.app.ui.activity.abs.AbsPlayerUiActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import tortenia.com.GPCamLib.CamWrapper;

import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 工厂测试时的预览
 */
@SuppressLint("SetTextI18n")
public class ToolTestPreviewActivity extends AbsPlayerUiActivity<PlayerPresenter> {
    /**
     * loadSettings reads the settings bean from the intent under this key; without a
     * ToolSettingBean there, the activity finishes at once.
     */
    public static final String SETTING_ARGUMENT = "SETTING_ARGUMENT"; //intent 里面传递的参数
    public TextView statusText;  //状态提示信息
    public TextView autoTestButton;
    public ImageView recordButton;
    public TextView failedHint;
    public SurfaceView surfaceView;
    public GLSurfaceView glSurfaceView; //openGL预览
    public VideoGLSurfaceView videoSurfaceView;
    public RelativeLayout loadingLayout;
    public ViewGroup previewContainer;
    public WifiListAdapter deviceAdapter;
    public EasyWifi wifiManager;
    public DeviceConnectUseCase helper;  //连接设备
    /**
     * Scans for nearby networks; its result lists go to updateDeviceList, and onDestroy ends it
     * with markDone.
     */
    public SearchWifiUseCase nearbyWifiSearcher;

    public CameraService cameraService;
    public PhoneService phoneService;

    public ToolSettingBean settingArgument;
    /**
     * initPlayer creates a new one for each connected device, and releasePreview with pauseOnly
     * false sets it back to null; every playback method checks for null first, because events and
     * retries can come before a device is connected or after a release.
     */
    public PlayerPresenter playerController;
    /**
     * While true, each connect outcome clicks the search button and posts message 1 to move on to
     * the next device.
     */
    public boolean autoTesting = false;
    /**
     * startLive sets it true, while stopPlayback and onPlayerError set it false; in this class it
     * is only read for logging.
     */
    public boolean living = false;
    /**
     * Counts player-error retries for the current device; see onPlayerError.
     */
    public int retryCount = 0;
    /**
     * Stops camera switches and stream retries from overlapping: each clears it when it starts,
     * and its background task's onPostExecute sets it again.
     */
    public boolean switchReady = true;
    /**
     * A GLSurfaceView accepts setRenderer only once, so this flag stops later initPlayer calls
     * from setting the renderer again on the same view.
     */
    private boolean glRendererSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492978);
        setupActionbar(0, !StringUtils.isBlank(getString(2131822133)));
        // Without the settings argument the screen has no SSID prefix, password or timing, so it
        // finishes before any view or event wiring is done.
        if (!loadSettings()) {
            finish();
        } else {
            bindViews();
            initEvents();
        }
    }

    public final boolean loadSettings() {
        Intent intent = getIntent();
        settingArgument = (ToolSettingBean) intent.getSerializableExtra(SETTING_ARGUMENT);
        return settingArgument != null;
    }


    /**
     * Looks up the views and attaches a new WifiListAdapter with a vertical layout; initEvents
     * sets listeners on these views, so it has to run after this.
     */
    private void bindViews() {
        surfaceView = findViewById(R.id.surface_view);
        glSurfaceView = findViewById(R.id.glSurfaceView);
        videoSurfaceView = findViewById(R.id.videoSurfaceView);
        loadingLayout = findViewById(R.id.loading);
        failedHint = findViewById(R.id.failed_hint);
        recordButton = findViewById(R.id.iv_record);
        autoTestButton = findViewById(R.id.tv_auto_test);
        statusText = findViewById(R.id.tv_record_status);
        previewContainer = findViewById(R.id.layout_preview_container);

        deviceAdapter = new WifiListAdapter();
        RecyclerView devicesView = findViewById(R.id.rv_devices);
        devicesView.setLayoutManager(new LinearLayoutManager(this));
        devicesView.setAdapter(deviceAdapter);
    }

    /**
     * Returns null; the player is built for each device in initPlayer.
     */
    @Override
    public BasePlayer getPlayerConfig() {
        return null;
    }

    /**
     * Registers on the default EventBus so onDeviceMsgReceive gets camera messages, and fetches
     * the Wi-Fi, camera and phone services. Tapping a list row connects that entry, and the record
     * button starts a Wi-Fi search.
     */
    private void initEvents() {
        EventBus.getDefault().register(this);
        helper = new DeviceConnectUseCase();

        nearbyWifiSearcher = new SearchWifiUseCase(this);
        wifiManager = EasyWifi.initialize(DalterexSDK.getContext());
        cameraService = DalterexSDK.getModule(CameraService.class);
        phoneService = DalterexSDK.getModule(PhoneService.class);
        deviceAdapter.setListener(this::connectDevice);
        autoTestButton.setOnClickListener(this::onAutoTestClick);
        recordButton.setOnClickListener(this::onSearchWifiClick);
    }

    /**
     * Runs on the main thread. It returns early while the activity is closing or before a player
     * exists. For message id 263426 it sets the player state to error and redraws the whole list;
     * every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // deviceAdapter is null only when bindViews was skipped; playerController stays null until
        // a device has been connected.
        if (playerController == null || deviceAdapter == null) {
            return;
        }

        switch (msg.msgId) {
            case 263426 -> {
                playerController.player.setState(BasePlayer.PlayerState.PLAYER_ERR);
                deviceAdapter.notifyDataSetChanged();
            }
            default -> {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DensityUtils.attach(this);
        // 检查当前连接的设备，有则开始预览
        DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
        if (selectedItem != null) {
            Device device = selectedItem.getDevice();
            startPreview(device);
        }
        // performClick runs onSearchWifiClick, so every resume starts a new Wi-Fi scan after
        // restarting any preview.
        recordButton.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
        if (selectedItem != null) {
            // pauseOnly true keeps playerController, so onResume can start the stream again on the
            // same player.
            releasePreview(selectedItem.getDevice(), true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        //断开设备
        if (deviceAdapter != null) {
            DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
            if (selectedItem != null) {
                cameraService.deviceDisconnect(selectedItem.getDevice());
            }
        }
        //停止搜索 wifi
        if (nearbyWifiSearcher != null) {
            nearbyWifiSearcher.markDone();
        }
        if (helper != null) {
            helper.markDone();
        }
        if (wifiManager != null) {
            wifiManager.onRelease();
        }

        if (playerController != null) {
            playerController.release();
            playerController = null;
        }
        super.onDestroy();
    }

    /**
     * Only error types 1 and 2 are handled: each schedules message 2, which restarts the live
     * stream, and type 2 also turns off hardware decoding first. Other types are ignored.
     */
    @Override
    public void onPlayerError(int errorType) {
        switch (errorType) {
            case 1, 2 -> {
                DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
                if (selectedItem == null) {
                    return;
                }
                if (selectedItem.getDevice() == null || playerController == null) {
                    return;
                }
                Device dev = selectedItem.getDevice();
                living = false;
                // After 5 retries (retryCount counts 1..5) the failed hint is shown and no more
                // retries are scheduled. retryCount is reset by initPlayer, so the limit applies
                // to each connected device.
                if (retryCount >= 5) {
                    loadingLayout.setVisibility(View.GONE);
                    failedHint.setVisibility(View.VISIBLE);
                    return;
                }
                retryCount++;
                // For devType 7 each retry flips the global preview mode between 0 and 1, and
                // autoPlay follows it. Example: on the first retry mode 0 becomes 1 with autoPlay
                // true, and on the second it goes back to 0 with autoPlay false.
                if (dev.devType == 7) {
                    //换个流类型再试试
                    SeldeRix.previewMode = SeldeRix.previewMode == 0 ? 1 : 0;
                    playerController.player.autoPlay = SeldeRix.previewMode == 1;
                    Logger.logInfo(tag, "onPlayerError.isUnsupport, change to udp:" + (SeldeRix.previewMode == 0));
                }
                Logger.logInfo(tag, "onPlayerError: " + errorType + ", try count :" + retryCount + ", set isLiving :" + living);
                switch (errorType) {
                    case 1 -> {
                        cameraService.isPreviewRunning = false; //要重新拉流
                        // handleMessage takes message 2 after 300 ms and then sleeps another 1000
                        // ms in the background before startLive, so a retry begins about 1.3 s
                        // after the error.
                        handler.sendEmptyMessageDelayed(2, 300L);
                    }
                    case 2 -> {
                        cameraService.isPreviewRunning = false; //要重新拉流
                        playerController.player.setHwDecode(false);
                        handler.sendEmptyMessageDelayed(2, 300L);
                    }
                    default -> {
                        loadingLayout.setVisibility(View.GONE);
                        failedHint.setVisibility(View.VISIBLE);
                    }
                }
            }
            default -> {
            }
        }
    }

    @Override
    public void onPlayFileChanged(String playFile) {

    }

    @Override
    public void onPlayerOutput() {
        Logger.logInfo(tag, "onPlayerOutput...");
        // The loading layout is hidden 200 ms after the player first reports output, through the
        // activity's handler.
        postDelayedToHandler(this::hideLoading, 200L);
    }

    @Override
    public void onVideoTypeChanged(int videoType) {
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        // Message 1, posted by the connect callbacks after the configured delay, moves auto
        // testing to the next device; message 2, posted by onPlayerError, retries the live stream.
        switch (m.what) {
            case 1 -> startNextDevice();
            case 2 -> {
                // A retry is dropped while the activity is not in the foreground; onResume starts
                // the preview again by itself.
                if (!isForeground() || deviceAdapter == null) {
                    return;
                }
                Logger.logVerbose(tag, "retry toPlayLive");

                switchReady = false;
                DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
                if (selectedItem == null) {
                    return;
                }
                showWaitDialog(30);
                // startLive is synchronized on the activity, so this background call waits while
                // releasePreview or stopPlayback runs on another thread.
                new BackgroundTask<Object, Boolean>("retry_toPlayLive") {
                    @Override
                    public Boolean doInBackground(Object again) {
                        ThreadUtils.sleep(1000L);
                        startLive(selectedItem.getDevice());
                        return true;
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        hideWaitDialog();
                        switchReady = true;
                    }
                }.execute();
            }
            default -> {
            }
        }
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the surface from the device state code: state 8 uses the GL view with the
     * ffmpegWrapper renderer, states 10 and 12 use the VideoGLSurfaceView, and any other state
     * uses a plain SurfaceView; the other two views are hidden. It resets retryCount, builds a
     * player for the chosen surface and assigns a new PlayerPresenter to playerController.
     */
    public final void initPlayer(Device device) {
        int deviceState = DeviceRules.getDeviceStateCode(device);
        retryCount = 0;
        if (8 == deviceState) {
            glSurfaceView.setVisibility(View.VISIBLE);
            if (!glRendererSet) {
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(ffmpegWrapper.getInstance());
                glRendererSet = true;
            }

            surfaceView.setVisibility(View.GONE);
            videoSurfaceView.setVisibility(View.GONE);
        } else if (12 == deviceState ||
                10 == deviceState) {
            videoSurfaceView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            videoSurfaceView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        }

        BasePlayer player;
        if (8 == deviceState) {
            player = PlayerFactory.createPlayer(glSurfaceView, this, 8);
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(0);
            glSurfaceView.setZOrderMediaOverlay(true);
        } else {
            //使用videoSurfaceView的设备
            boolean needVideoSurfaceShow = 12 == deviceState
                    || 10 == deviceState;
            if (needVideoSurfaceShow) {
                // The view in the container is replaced by a new instance of the same type on
                // every call, and the field is pointed at the new view, so each player gets a
                // surface no earlier player has used.
                previewContainer.removeView(videoSurfaceView);
                videoSurfaceView = new VideoGLSurfaceView(ToolTestPreviewActivity.this);
                previewContainer.addView(videoSurfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                previewContainer.removeView(surfaceView);
                surfaceView = new SurfaceView(ToolTestPreviewActivity.this);
                previewContainer.addView(surfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Only the plain SurfaceView is raised with setZOrderMediaOverlay; the
            // VideoGLSurfaceView keeps its Z order as created.
            if (!needVideoSurfaceShow) {
                surfaceView.setZOrderMediaOverlay(true);
            }
            player = PlayerFactory.createPlayer(needVideoSurfaceShow ? videoSurfaceView : surfaceView, this, deviceState);
            player.scaleMode = 0;
            player.autoPlay = !DeviceRules.isStreamPreviewSupported(device);
            player.keepScreenOn = DeviceRules.isJinguang(device);
            player.seekable = true;
            player.fillParent = DeviceRules.isBlockedForFitcam(device);
            player.layoutEnabled = DeviceRules.isFhUpgradeNeeded(device);
            //视频硬解播放
            player.setHwDecode(DeviceRules.isHardwareDecodeEnabled(device));

            // The first matching rule sets the frame cache. The large-buffer rule and devType 8
            // both use 8 and 4, passing 1500000 to onStateChanged. The max-large-buffer rule uses
            // 24 and 6 with 2000000. Every other device gets 6 and 3 with no onStateChanged call.
            // The casts need the factory's player to also implement PlayerListener.
            if (DeviceRules.isLargeBufferPreview(device)) {
                ((PlayerListener) player).setFrameCacheLimits(8, 4);
                ((PlayerListener) player).onStateChanged(1500000);
            } else if (DeviceRules.isMaxLargeBufferPreview(device)) {
                ((PlayerListener) player).setFrameCacheLimits(24, 6);
                ((PlayerListener) player).onStateChanged(2000000);
                player.seekable = true;
            } else if (device.devType == 8) {
                ((PlayerListener) player).setFrameCacheLimits(8, 4);
                ((PlayerListener) player).onStateChanged(1500000);
                player.seekable = true;
            } else {
                ((PlayerListener) player).setFrameCacheLimits(6, 3);
            }
            if (DeviceRules.isDisabledDevice(device)) {
                player.fitEnabled = true;
            }

        }
        playerController = new PlayerPresenter(this, player, this);

    }

    /**
     * Needs initPlayer to have run, otherwise it only logs. It registers the presenter's handler
     * for playback events, resumes the GL view if it is showing, and unpauses heartbeat sending
     * (GPS for every device, the other only for devType 7). Then, on a background task, it logs
     * on, sends Media_Start_Live with 1 and starts the stream, using restartLiveSync when
     * startLive reports failure. releasePreview undoes the handler, GL and heartbeat steps and
     * sends the same command with 0.
     */
    public final void startPreview(Device device) {
        if (device == null || playerController == null) {
            Logger.logError(tag, "startPreviewInSecondStep = null");
            return;
        }
        //注册播放事件
        EventHandler.getInstance().addHandler(playerController.handler);
        if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
            glSurfaceView.onResume();
        }
        if (device.devType == 7) {
            HeartbeatMgr.isPaused = false;
        }
        HeartbeatMgr.isGpsPaused = false;

        // 发送打开码流指令
        showWaitDialog(30);
        new BackgroundTask<Object, Boolean>("start_preview_iCatch") {
            @Override
            public Boolean doInBackground(Object again) {
                cameraService.cmdSender.logon(device);
                Logger.logVerbose(tag, "start preview first.");
                RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 1);
                boolean initSuccess = ToolTestPreviewActivity.this.startLive(device);
                if (playerController != null && !initSuccess) {
                    playerController.restartLiveSync(device);
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean mResult) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                hideWaitDialog();
            }
        }.execute();
    }

    /**
     * 拉流
     */
    public final synchronized boolean startLive(Device device) {
        // Shares the activity lock with stopPlayback and releasePreview, so a start and a stop on
        // different threads cannot interleave. It returns false only when there is no presenter;
        // otherwise it returns the result of playLiveSync, and living is set true even when that
        // result is false.
        if (playerController == null) {
            Logger.logError(tag, "playerCtrl == null");
            return false;
        }
        boolean state = playerController.playLiveSync(device);
        living = true;
        return state;
    }

    /**
     * 停止拉流
     */
    private synchronized void stopPlayback() {
        // Calls stopLiveSync under the activity lock; in this class it is called from background
        // work, in the off-main-thread branch of releasePreview and in the camera switch task.
        if (playerController == null) {
            Logger.logError(tag, "playerCtrl == null");
            return;
        }
        playerController.stopLiveSync();
        living = false;
    }


    /**
     * Does nothing for a null device. On the main thread it does only the quick view and flag
     * steps, then runs itself again through disconnectPreview on a TaskLauncher task; off the main
     * thread it sends Media_Start_Live with 0 and stops the stream. pauseOnly true keeps the
     * presenter for a later startPreview, while false releases it and sets playerController to
     * null, so initPlayer must run before the next preview.
     */
    public final synchronized void releasePreview(Device device, boolean pauseOnly) {
        //加锁，同时调用时只会有一个线程执行，另外一个等待
        if (device == null) {
            return;
        }
        //GL渲染界面
        if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
            glSurfaceView.onPause();
        }
        //反注册播放事件
        if (playerController != null) {
            EventHandler.getInstance().removeHandler(playerController.handler);
        }
        //暂停发送相关心跳、轨迹数据
        if (device.devType == 7) {
            HeartbeatMgr.isPaused = true;
        }
        HeartbeatMgr.isGpsPaused = true;
        //清除定位点
        MapUtils.liveCheckGpsPointList.clear();

        if (SystemUtils.isMainThread()) {
            TaskLauncher.startTask(() -> disconnectPreview(device, pauseOnly));
        } else {
            RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 0);
            stopPlayback();
            if (!pauseOnly && playerController != null) {
                playerController.release();
                playerController = null;
            }
        }
    }

    /**
     * Calls releasePreview again from the launched task; when that task runs off the main thread,
     * the branch that stops the stream runs there.
     */
    public final void disconnectPreview(Device device, boolean pauseOnly) {
        releasePreview(device, pauseOnly);
    }

    /**
     * Turns auto testing on even when the user taps a single row, so this entry's outcome also
     * schedules the next device. The callback is registered before connectWifi is started, and it
     * keeps the entry and the start time for the timing log.
     */
    public final void connectDevice(DeviceConnectionState state) {
        setAutoTesting(true);
        autoTestButton.setText("停止自动测试");

        state.available = true;
        deviceAdapter.refreshItem(state);
        statusText.setText("正在连接 " + state.getWifiInfo().ssid);
        showWaitDialog(60);
        long startTime = System.currentTimeMillis();
        //连接wifi
        wifiManager.setWifiConnectCallback(new WifiConnectResultCallback(state, startTime));
        TaskLauncher.startTask(() -> {
            connectWifi(state);
        });

    }

    /**
     * Runs on a TaskLauncher task. It first fully releases and disconnects any device that is
     * already connected, pausing one second between the two steps. It then joins the entry's
     * network with the password and auto-connect flag from the settings, writing that password
     * into the entry's own VWifiInfo. The result arrives at the callback set by connectDevice.
     */
    public final void connectWifi(DeviceConnectionState deviceState) {
        Device device = cameraService.curConnectedDevice;
        if(device != null){
            releasePreview(device, false);
            ThreadUtils.sleep(1000L);
            cameraService.deviceDisconnect(device);
        }
        VWifiInfo wifiInfo = deviceState.getWifiInfo();
        wifiInfo.password = settingArgument.wifiPassword;


        wifiManager.connectWifi(wifiInfo, settingArgument.wifiAutoConnect);
    }

    /**
     * Handles one join attempt for one list entry. onSuccess checks that the phone is really on
     * that entry's network, then asks DeviceConnectUseCase for the device and passes the result to
     * onConnectResult. A missing or different network goes to onConnectFailed on the UI thread.
     * Both paths mark the entry paired, so isConnectable skips it afterwards.
     */
    public class WifiConnectResultCallback implements EasyWifi.WifiConnectCallback {
        final DeviceConnectionState connectionState;
        final long startTime;

        public WifiConnectResultCallback(DeviceConnectionState connectionState, long startTime) {
            this.connectionState = connectionState;
            this.startTime = startTime;
        }

        @Override
        public void onSuccess(Network network) {
            // wifi
            VWifiInfo currWifiInfo = phoneService.netMgr.getCurrWifi();
            if (currWifiInfo == null) {
                Logger.logError(tag, "当前wifi没有链接");
                onFailure();
                return;
            }

            // Uses VWifiInfo.equals; being joined to any network other than the chosen one counts
            // as a failure.
            if (!connectionState.getWifiInfo().equals(currWifiInfo)) {
                Logger.logError(tag, "链接错误：wifi1=" + connectionState.getWifiInfo()
                        + " \nwifi2=" + currWifiInfo);
                onFailure();
                return;
            }

            Logger.logVerbose(tag, "wifi连接成功，开始和设备通信: "
                    + currWifiInfo + " 耗时：" + (System.currentTimeMillis() - startTime));

            // The clock restarts here, so the later log in onConnectResult shows only the
            // device-connect time, not the Wi-Fi join time.
            long connectStartTime = System.currentTimeMillis();
            helper.connectAsync(device -> onConnectResult(connectionState, connectStartTime, (Device) device));
        }

        @Override
        public void onFailure() {
            runOnUiThread(() -> ToolTestPreviewActivity.WifiConnectResultCallback.this.onConnectFailed(connectionState));
        }

        /**
         * For a connected device it builds the player, starts the preview and stores the device's
         * factory test results minus the ignored items; otherwise it shows an error toast. The
         * wait dialog is closed on both paths.
         */
        public final void onConnectResult(DeviceConnectionState connectionState, long startTime, Device device) {
            hideWaitDialog();
            if (device == null || !device.isConnected()) {
                showErrorToast(2131820776);
            } else {
                //连接到设备后，直接打开预览
                initPlayer(device);
                startPreview(device);
                connectionState.setResults(CollectionUtils.filter(device.status.factoryTestResult,
                        it -> isNotRecorded(it)));
                Logger.logVerbose(tag, "请求接口成功: " + device.deviceName + " 耗时："
                        + (System.currentTimeMillis() - startTime));
            }
            // available false and paired true mark the entry as done; setDevice stores the device
            // even when it is null, and later isDeviceConnected lookups see that.
            connectionState.available = false;
            connectionState.paired = true;
            connectionState.setDevice(device);

            deviceAdapter.refreshItem(connectionState);

            if (autoTesting) {
                recordButton.performClick();
                // Runs even when the device is null; paired is set either way, so isConnectable
                // moves on to the next entry in the list.
                statusText.setText(device == null || !device.isConnected()
                        ? "记录仪连接失败，" + settingArgument.autoConnectNexDeviceDuration + "秒后,将自动测试下一个设备"
                        : "记录仪连接成功，" + settingArgument.autoConnectNexDeviceDuration + "秒后,将自动测试下一个设备");
                // Example: with autoConnectNexDeviceDuration 5, message 1 is posted for 5000 ms,
                // and handleMessage then calls startNextDevice.
                handler.sendEmptyMessageDelayed(1, settingArgument.autoConnectNexDeviceDuration * 1000L);
            }
        }

        /**
         * Keeps a result unless its key matches the name of an ignoreTestItems entry, ignoring
         * case. Example: with an ignored name "gps", a result keyed "GPS" is dropped and one keyed
         * "sd" is kept.
         */
        public final boolean isNotRecorded(Pair<String, JSONObject> item) {
            for (ToolSettingBean.WifiCredential ignoredItem : settingArgument.ignoreTestItems) {
                if (ignoredItem.name.equalsIgnoreCase(item.first)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Does the same bookkeeping as onConnectResult for a failure: the entry is marked done
         * with no device stored, and in auto mode the next device is scheduled after the
         * configured delay.
         */
        public final void onConnectFailed(DeviceConnectionState connectionState) {
            connectionState.available = false;
            connectionState.paired = true;
            deviceAdapter.refreshItem(connectionState);
            hideWaitDialog(); //关闭加载窗口
            showErrorToast(2131820776);
            if (autoTesting) {
                recordButton.performClick();
                statusText.setText("记录仪连接失败！" + settingArgument.autoConnectNexDeviceDuration + "秒后,将自动测试下一个设备");
                handler.sendEmptyMessageDelayed(1, settingArgument.autoConnectNexDeviceDuration * 1000L);
            }
        }
    }

    /**
     * An entry can be tried when it has not been paired yet and carries a scan result;
     * startNextDevice picks the first such entry.
     */
    public static boolean isConnectable(DeviceConnectionState state) {
        return !state.paired && state.getWifiInfo().scanResult != null;
    }

    /**
     * With an empty list it shows a toast and returns. When no entry is connectable, auto testing
     * is switched off and the button and status texts are reset; otherwise the first connectable
     * entry is connected.
     */
    public final void startNextDevice() {
        if (isDestroyedOrFinishing()) {
            return;
        }

        List<DeviceConnectionState> list = deviceAdapter.getItems();
        if (list.isEmpty()) {
            showToast("附件没有wifi，无法测试");
            return;
        }

        DeviceConnectionState first = CollectionUtils.find(list, ToolTestPreviewActivity::isConnectable);
        if (first == null) {
            setAutoTesting(false);
            autoTestButton.setText("开始自动测试");
            statusText.setText("已测试完当前列表所有的设备~");
            showToast("已测试完当前列表所有的设备~");
        } else {
            connectDevice(first);
        }
    }

    public final void setAutoTesting(boolean autoTesting) {
        // Passes the same value to the adapter's setScanning, so the list's scanning display
        // follows the flag.
        this.autoTesting = autoTesting;
        deviceAdapter.setScanning(autoTesting);
    }

    public final void onSearchWifiClick(View view) {
        // Limits the scan to the SSID prefix from the settings; each result list is passed to
        // updateDeviceList.
        nearbyWifiSearcher.setSsidFilters(settingArgument.wifiNamePre);
        showToast("正在搜索附近wifi");
        nearbyWifiSearcher.search(list -> updateDeviceList((List<VWifiInfo>) list));
    }

    public final void updateDeviceList(List<VWifiInfo> list) {
        //让RecyclerView 进行更新
        deviceAdapter.updateWifiList(list);
    }

    // called when autoTestButton clicked
    public final void onAutoTestClick(View view) {
        // Works as a toggle. Stopping removes any pending message 1, so no next-device step fires
        // later. Starting picks the first connectable entry.
        if (autoTesting) {
            setAutoTesting(false);
            autoTestButton.setText("开始自动测试");
            statusText.setText("已停止自动测试");
            handler.removeMessages(1);
        } else {
            //找第一个可以连接的wifi
            startNextDevice();
        }
    }

    /**
     * Switches cameras only for a connected device with more than one camera, and only when no
     * switch or retry is running. For most devices the stream is stopped before the switch and
     * restarted after it, with the loading layout shown. devType 1, 7 and 8, and the two listed sp
     * values, skip the restart and just wait 500 ms. devType 3 waits an extra 3 seconds after the
     * switch.
     */
    public void onActionSwitchCamera(View view) {
        DeviceConnectionState selectedItem = CollectionUtils.find(deviceAdapter.getItems(), it -> it.isDeviceConnected());
        if (selectedItem == null || selectedItem.getDevice() == null) {
            return;
        }
        Device device = selectedItem.getDevice();
        int camCnt = device.params.getCamCount(device);
        if (camCnt <= 1) {
            showToast(("\u53ea\u6709\u4e00\u4e2a\u6444\u50cf\u5934\uff0c\u4e0d\u652f\u6301\u5207\u6362"));
            return;
        }
        if (!switchReady) {
            showTip(2131820812);
            return;
        }
        switchReady = false;

        boolean isImageEditing;
        // 这些设备切换时不显示加载提示
        isImageEditing = !(device.devType == 1 || device.devType == 7 || device.devType == 8 ||
                "BOTAI".equalsIgnoreCase(device.sp) || "Yeestek".equalsIgnoreCase(device.sp));
        if (isImageEditing) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        final boolean showLoading = isImageEditing;
        new BackgroundTask<Object, Integer>("switchCamera") {
            @Override
            public Integer doInBackground(Object again) {
                if (showLoading) {
                    stopPlayback();
                }
                int result = cameraService.switchCamera(device);
                if (device.devType == 3) {
                    //需要等待3s
                    ThreadUtils.sleep(3000L);
                }
                if (showLoading) {
                    startLive(device);
                } else {
                    ThreadUtils.sleep(500L);
                }
                return result;
            }

            @Override
            public void onPostExecute(Integer mResult) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // switchReady is set back to true only while the activity is alive. The loading
                // layout is not hidden here; hideLoading, posted from onPlayerOutput, does that.
                switchReady = true;
            }
        }.execute();
    }

    public void onActionOrientationSwitch(View view) {
        // Switches between the default portrait and landscape layouts with the base class helpers.
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            applyDefaultLandscape();
        }
    }
}
