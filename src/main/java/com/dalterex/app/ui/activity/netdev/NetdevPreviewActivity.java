/*
 * Abstract Android activity that shows a live camera preview for a network device, together with
 * its status, signal, speed and position on a map. onCreate reads the device from services and a
 * temp holder, binds views, loads a shutter sound, inserts the subclass's preview view and lays
 * out for the current orientation. Each onResume wakes the device if needed and starts the stream;
 * a self-rescheduling refresh then keeps the session alive, updates position and traffic, and
 * shows leave-or-stay reminders at elapsed-time thresholds. Background work runs in BackgroundTask
 * subclasses that overwrite the shared fields cloudDevice, previewParam and baseStatus. Subclasses
 * supply the preview view and react when a stream camera is ready.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.util3.TimeUtils;
import app.util3.TempObjectHolder;

import app.task.BackgroundTask;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.model.PushStreamParam;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.app.ui.widget.dialogs.CountdownDialog;
import com.dalterex.app.ui.widget.dialogs.UserAvatarDialog;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.map2.MapGroundOverlay;

import app.sysutil.GlideImageLoader;
import app.sysutil.DialogFactory;

import app.location5.LocationUtils;

import app.permission.NetworkChecker;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.map.model.PointOptions;

import app.map.overlay.MarkerOptions2;

import app.api.CodedValue;

/**
 * Subclasses implement createPreviewView and onPreviewCamReady; everything else (status, map,
 * snapshots, session keep-alive) is handled here.
 */
public abstract class NetdevPreviewActivity extends InternetActivity {
    public static final String TAG = NetdevPreviewActivity.class.getSimpleName();
    // elapsed preview times (ms) after which the flow reminder dialog is shown
    public static final Long[] previewDurations = new Long[]{30 * 1000L, 60 * 1000L, 2 * 60 * 1000L, 5 * 60 * 1000L, 10 * 60 * 1000L, 1000000L, 1400000L, 1800000L};

    /**
     * Obtained once in onCreate; every remote call in this class goes through it, keyed by
     * cloudDevice.certid or uuid.
     */
    public NetdevService netdevService;
    /**
     * Only checked for null and used for its display name.
     */
    public Device stickDevice;
    /**
     * Received through TempObjectHolder in onCreate, then replaced by checkStatus results when
     * status is reloaded or the device is woken. Almost every method dereferences it, so it must
     * stay non-null.
     */
    public DeviceCloud cloudDevice;
    /**
     * Stays null until a refresh gets a non-null previewInfo; until then updateFlowAndCountdown
     * returns at once, so no traffic is shown and no reminder threshold is checked.
     */
    public PushStreamParam previewParam;
    public PushStreamCam previewCam;
    public int retryCount = 0;
    /**
     * Blocks overlapping startPreviewStream calls: set before the task runs and cleared when it
     * finishes, whatever the outcome.
     */
    public boolean previewStarting;
    /**
     * Mutable copy of previewDurations consumed from the front, one threshold per reminder. It is
     * not refilled in onResume, so thresholds already passed stay passed. Once it is empty, the
     * next updateFlowAndCountdown finishes the activity.
     */
    public ArrayList<Long> remainingDurations = new ArrayList<>(Arrays.asList(previewDurations));
    /**
     * Reset in every onResume, so the thresholds measure time since the latest resume, not since
     * creation.
     */
    public long resumeTimestamp = System.currentTimeMillis();
    /**
     * The reminder currently on screen, or null. Its listener clears it, and each flow update
     * rewrites its title with the latest traffic figure.
     */
    public CountdownDialog countdownDialog;
    public SoundPool shutterSoundPool;
    /**
     * Holds the sound id returned by SoundPool.load, which play and unload both use; -1 before
     * loading.
     */
    public int shutterStreamId = -1;
    /**
     * Parsed from cloudDevice.basestatus in updateDeviceStatusViews. Snapshots read its camid, and
     * a successful camera switch overwrites that camid.
     */
    public DevBasestatus baseStatus;
    /**
     * Result of parseCloudFiles; only its first entry is used, as the last-cloud-file thumbnail
     * shown while the device is offline.
     */
    public List cloudFiles;
    /**
     * Last valid position placed on the map; the location button and the post-load camera move
     * both read it.
     */
    public VLatlng currentLatlng;

    // views
    public View fullscreenView;
    public View portraitView;
    public TextView deviceNameText;
    public TextView deviceNameSubText;
    public View onlineView;
    public ImageView signalIcon;
    public TextView speedText;
    public ImageView satelliteIcon;
    public View flowInfoView;
    public TextView statusDetailText;
    public TextView lastStatusTimeText;
    public TextView locationText;
    public ImageView lastCloudThumb;
    public TextView lastCloudTimeText;

    public View videoContainer;
    public LinearLayout previewContainer;
    public View previewView;
    public View sdcardErrorView;
    public View loadingView;
    public View errorView;
    public TextView statusText;
    public View controlPanel;
    public View portraitControls;
    public ImageView enterFullscreenButton;
    public ImageView exitFullscreenButton;
    public TextView flowSummaryText;
    public TextView flowSummaryTextAlt;
    public ImageView snapshotFlashFirst;
    public ImageView snapshotFlashSecond;
    public View portraitFooter;
    public ImageView sideIconStart;
    public ImageView sideIconEnd;
    /**
     * While visible, its tag holds the snapshot URL that onActionSnapshotThumb opens;
     * hideThumbTask clears the tag.
     */
    public ImageView snapshotThumb;

    public MapView mapView;
    /**
     * Created on the first valid position and only moved after that, so the map never holds more
     * than one such marker from this class.
     */
    public MapGroundOverlay mapMarker;

    /**
     * Kept as a field so a new snapshot can cancel an animation still running from the previous
     * one.
     */
    public AnimationSet thumbnailAnimation;

    /**
     * Both devices are required. Without them the activity finishes before any view or sound
     * setup. SoundPool.load works asynchronously, so a shutter pressed before loading completes
     * plays nothing. The traffic block stays hidden until preview parameters arrive. The final
     * call starts the status and GPS load.
     */
    private void initDeviceInfoAndSound() {
        if (stickDevice == null || cloudDevice == null) {
            Logger.logVerbose(TAG, "device or cloud is null");
            this.finish();
            return;
        }

        // load shutter sound async
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        // Allows up to three overlapping shutter sounds, played on the media audio stream.
        shutterSoundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(attributes).build();
        shutterStreamId = shutterSoundPool.load(this, R.raw.shutter_01, 1);

        // An empty device name falls back to the default string resource; both title views show
        // the same text.
        String deviceName = StringUtils.isEmpty(stickDevice.deviceName) ? getString(R.string.default_device_name) : stickDevice.deviceName;
        deviceNameText.setText(deviceName);
        deviceNameSubText.setText(deviceName);
        flowInfoView.setVisibility(View.GONE);
        locationText.setText("");
        loadDeviceStatusAndGps();
    }

    /**
     * Must run before initDeviceInfoAndSound and applyOrientationLayout, which write to these
     * views. The map is bound to the activity lifecycle here.
     */
    private void bindViews() {
        mapView = findViewById(R.id.mapView);
        mapView.bindLifecycle(getLifecycle(), null);
        fullscreenView = findViewById(R.id.preview_fullscreen);
        portraitView = findViewById(R.id.preview_portrait);
        deviceNameText = findViewById(R.id.preview_title);
        deviceNameSubText = findViewById(R.id.liveDeviceName);
        onlineView = findViewById(R.id.preview_layout_online);
        signalIcon = findViewById(R.id.sateview_img_highest);
        speedText = findViewById(R.id.mapAgent_textGSpeed);
        satelliteIcon = findViewById(R.id.satimg);

        flowInfoView = findViewById(R.id.preview_layout_flow);
        statusDetailText = findViewById(R.id.statusDetailText);
        lastStatusTimeText = findViewById(R.id.lastStatusTimeText);
        locationText = findViewById(R.id.locationText);
        lastCloudThumb = findViewById(R.id.img_lastCloudThumb);
        lastCloudTimeText = findViewById(R.id.lastCloudTimeText);

        videoContainer = findViewById(R.id.viewVideo);
        previewContainer = findViewById(R.id.preview_container);
        sdcardErrorView = findViewById(R.id.layout_error_sdcard);
        loadingView = findViewById(R.id.play_loading);
        errorView = findViewById(R.id.play_error);
        statusText = findViewById(R.id.liveStatusText);
        controlPanel = findViewById(R.id.control_panel);
        portraitControls = findViewById(R.id.preview_portrait_control_panel);
        enterFullscreenButton = findViewById(R.id.preview_enter_fullscreen_button);
        exitFullscreenButton = findViewById(R.id.preview_exit_fullscreen_button);
        flowSummaryText = findViewById(R.id.preview_portrait_flow_text);
        flowSummaryTextAlt = findViewById(R.id.preview_portrait_flow_text_alt);
        snapshotFlashFirst = findViewById(R.id.img_flash_first);
        snapshotFlashSecond = findViewById(R.id.img_flash_second);
        portraitFooter = findViewById(R.id.preview_menu_footer);
        sideIconStart = findViewById(R.id.img_icon_start);
        sideIconEnd = findViewById(R.id.img_icon_end);
        snapshotThumb = findViewById(R.id.img_snapshot_thumb);
    }

    /**
     * Order matters: services and devices first, then views, then device info (which may finish
     * the activity). The preview view must be created before applyOrientationLayout, because that
     * method invalidates it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_netdev_preview2);
        this.netdevService = DalterexSDK.getModule(NetdevService.class);
        this.stickDevice = DalterexSDK.getModule(CameraService.class).getStickDevice();
        this.cloudDevice = (DeviceCloud) TempObjectHolder.takeTempObject(this);

        bindViews();
        initDeviceInfoAndSound();

        previewView = createPreviewView();
        // The subclass's preview fills the container and is centred in it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        previewContainer.addView(previewView, layoutParams);
        applyOrientationLayout();
    }

    /**
     * Runs on the background thread of loadDeviceStatusAndGps. It reads the "filelist" entry of
     * the device's extend JSON. An empty extend, bad JSON or any other throwable (including a
     * wrong element type) yields an empty list rather than an exception.
     */
    private List parseCloudFiles() {
        ArrayList<CloudFile> result = new ArrayList<>();
        try {
            if (StringUtils.isEmpty(cloudDevice.extend)) {
                return result;
            }
            JSONObject json = new JSONObject(cloudDevice.extend);
            String listString = json.optString("filelist");
            List list = JsonListUtils.parseCollection(JsonListUtils.getDefault(), listString, ArrayList.class, CloudFile.class);
            for (Object item : list) {
                CloudFile cloudFile = (CloudFile) item;
                cloudFile.getRemoteThumb();
            }
            result.addAll(list);
            return result;
        } catch (Throwable t) {
            Logger.logErrorException("parseCloudFiles", t);
        }
        return result;
    }

    /**
     * Re-applies the landscape or portrait layout whenever the configuration reaches this
     * activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout();
    }

    private void playShutterSound() {
        // Full left and right volume, priority 0, no loop, normal playback rate.
        shutterSoundPool.play(shutterStreamId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * Landscape hides the system bars, shows the fullscreen header and sets the video height to a
     * 16:9 share of the screen width. For example, 1920 px wide gives 1920*9/16 = 1080 px, with a
     * 36dp control bar. Portrait lets the video fill its parent, uses a 58dp control bar and shows
     * the portrait controls and footer. Both buttons toggle so that only the applicable one is
     * visible.
     */
    public void applyOrientationLayout() {
        boolean isLandscape = isLandscape();
        ViewGroup.LayoutParams videoParams = videoContainer.getLayoutParams();
        ViewGroup.LayoutParams controlParams = controlPanel.getLayoutParams();
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        controlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isLandscape) {
            setSystemBarsVisible(false);
            fullscreenView.setVisibility(View.VISIBLE);
            portraitView.setVisibility(View.GONE);
            // Integer arithmetic: the multiplication by 9 happens before the division, so little
            // precision is lost.
            videoParams.height = DensityUtils.getDisplayMetrics(this).widthPixels * 9 / 16;
            controlParams.height = getResources().getDimensionPixelSize(R.dimen.wk_dp_36);
            portraitControls.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.VISIBLE);
            enterFullscreenButton.setVisibility(View.GONE);
            portraitFooter.setVisibility(View.GONE);
        } else {
            setSystemBarsVisible(true);
            fullscreenView.setVisibility(View.GONE);
            portraitView.setVisibility(View.VISIBLE);
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            controlParams.height = getResources().getDimensionPixelSize(R.dimen.wk_dp_58);
            portraitControls.setVisibility(View.VISIBLE);
            exitFullscreenButton.setVisibility(View.GONE);
            enterFullscreenButton.setVisibility(View.VISIBLE);
            portraitFooter.setVisibility(View.VISIBLE);
        }
        videoContainer.setLayoutParams(videoParams);
        controlPanel.setLayoutParams(controlParams);
        previewView.postInvalidate();
    }

    /**
     * Picks one of four icons from starnum for each indicator. Signal: below 1 gives level 1, 1-3
     * gives 2, 4-8 gives 3, 9 or more gives 4. Satellite: 0, 1 and 2 give levels 1-3, and 3 or
     * more gives 4. For example, starnum 5 shows signal3 and sat4.
     */
    public final void updateSignalIcons(DevBasestatus basestatus) {
        if (basestatus.starnum < 1) {
            signalIcon.setImageResource(R.drawable.signal1_icon);
        } else if (basestatus.starnum < 4) {
            signalIcon.setImageResource(R.drawable.signal2_icon);
        } else if (basestatus.starnum < 9) {
            signalIcon.setImageResource(R.drawable.signal3_icon);
        } else {
            signalIcon.setImageResource(R.drawable.signal4_icon);
        }

        if (basestatus.starnum < 1) {
            satelliteIcon.setImageResource(R.drawable.sat1_icon);
        } else if (basestatus.starnum < 2) {
            satelliteIcon.setImageResource(R.drawable.sat2_icon);
        } else if (basestatus.starnum < 3) {
            satelliteIcon.setImageResource(R.drawable.sat3_icon);
        } else {
            satelliteIcon.setImageResource(R.drawable.sat4_icon);
        }

        if (basestatus.point != null) {
            // Multiplies by 3.6, so a speed of 10 becomes 36.0. String.format uses the default
            // locale, so the decimal separator follows the device settings.
            float speedKmh = basestatus.point.getSpeed() * 3600.0F / 1000.0F;
            speedText.setText(String.format("%.1f", speedKmh));
        } else {
            speedText.setText("0.0");
        }
    }

    /**
     * Called twice per load, once with cached data and once with fresh data. It refreshes
     * baseStatus, which snapshots and camera switching rely on.
     */
    private void updateDeviceStatusViews() {
        baseStatus = new DevBasestatus(cloudDevice.basestatus);
        // Any non-zero sdcard value shows the SD-card error view; onActionSnapshot refuses to run
        // while that view is visible.
        sdcardErrorView.setVisibility(baseStatus.sdcard == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.preview_portrait_camera_switch).setVisibility(
                baseStatus.camids.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.preview_portrait_playback_button).setVisibility(
                cloudDevice.isBindMyslef() ? View.VISIBLE : View.GONE);

        // A status time of zero or less falls back to the current time, so the label is never
        // empty.
        if (cloudDevice.lastStatusTime > 0) {
            lastStatusTimeText.setText(TimeUtils.format(cloudDevice.lastStatusTime,
                    ConfigMgr.timeFormat.fullLessYearSecond, true));
        } else {
            lastStatusTimeText.setText(TimeUtils.format(System.currentTimeMillis(),
                    ConfigMgr.timeFormat.fullLessYearSecond, true));
        }

        // Resets the online row and last-cloud views, so each branch below starts from a known
        // state.
        onlineView.setVisibility(View.VISIBLE);
        lastCloudThumb.setVisibility(View.GONE);
        lastCloudTimeText.setVisibility(View.GONE);
        if (cloudDevice.isOnline()) {
            statusText.setText(R.string.live_status_text);
            statusDetailText.setText(R.string.live_detail_text);
            lastCloudThumb.setVisibility(View.GONE);
            lastCloudTimeText.setVisibility(View.GONE);
        } else {
            // Status 3 keeps the live label even though isOnline is false; every other offline
            // status shows the offline label.
            if (cloudDevice.status == 3) {
                statusText.setText(R.string.live_status_text);
            } else {
                statusText.setText(R.string.live_offline_text);
            }
            statusDetailText.setText(R.string.live_offline_detail_text);
            onlineView.setVisibility(View.GONE);
            // Only while offline: the newest entry, at index 0, provides a thumbnail and an MM-dd
            // HH:mm time so the user sees the last upload.
            if (cloudFiles != null && cloudFiles.size() > 0) {
                CloudFile cloudFile = (CloudFile) cloudFiles.get(0);
                lastCloudThumb.setVisibility(View.VISIBLE);
                lastCloudTimeText.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageResourceCache(getContext(), cloudFile.getRemoteThumb(), lastCloudThumb);
                lastCloudTimeText.setText(new SimpleDateFormat("MM-dd HH:mm").format(cloudFile.time));
            }
        }

        // Parsed again from the same string, so the icons match baseStatus.
        DevBasestatus basestatus = new DevBasestatus(cloudDevice.basestatus);
        updateSignalIcons(basestatus);
    }

    /**
     * Runs after every keep-alive refresh and camera switch. It renders the traffic total and then
     * performs at most one reminder step per call.
     */
    public void updateFlowAndCountdown() {
        if (previewParam == null) {
            return;
        }

        flowInfoView.setVisibility(View.VISIBLE);
        // Integer division to whole KB; above 2,048,000 it switches to MB with two decimals. For
        // example, 1,500,000 shows 1464KB and 3,145,728 shows 3.00MB.
        String flowKb = previewParam.flowdata / 1024 + "KB";
        if (previewParam.flowdata > 2048000) {
            flowKb = String.format("%.2f", previewParam.flowdata / 1024.0 / 1024.0) + "MB";
        }

        String flowSummary = MessageFormat.format(getString(R.string.control_flow_format_text), flowKb);
        flowSummaryText.setText(flowSummary);
        flowSummaryTextAlt.setText(flowSummary);
        String message = MessageFormat.format(getString(R.string.control_flow_format_sub_text), flowKb);
        if (countdownDialog != null) {
            countdownDialog.setTitleText(message);
        }

        if (!remainingDurations.isEmpty()) {
            // Refreshes arrive about every 3 s, so with the 30,000 ms first threshold the first
            // reminder appears on the first refresh after 30 s of viewing. The next call then
            // compares against 60,000.
            if (System.currentTimeMillis() - resumeTimestamp > remainingDurations.get(0)) {
                remainingDurations.remove(0);
                CountdownDialog.CountdownListener listener = new CountdownDialog.CountdownListener() {
                    @Override
                    public void onCancel() {
                        countdownDialog = null;
                    }

                    @Override
                    public void onConfirm(boolean result) {
                        NetdevPreviewActivity.this.finish();
                        countdownDialog = null;
                    }

                    @Override
                    public void onTick(int seconds) {
                    }
                };
                // Gives the user 10 seconds to answer. Confirming ("leave") closes the
                // activity through onConfirm, and cancelling only clears the reference.
                countdownDialog = new CountdownDialog(this, 10, listener);
                countdownDialog.setTitleText(message);
                countdownDialog.setConfirmText(getString(R.string.btn_exit_preview));
                countdownDialog.setCancelText(getString(R.string.btn_still_watching));
                countdownDialog.showCountdown();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Gate for every preview or playback entry. Without a network, or if the device has status 0,
     * it stops with a toast. An online device proceeds at once. Otherwise it shows a loading
     * dialog (timeout argument 60), wakes the device and re-queries its status in the background,
     * then proceeds if either the wake call succeeded or the device now reports online.
     */
    public final void awakenAndOpenPreview(final boolean openPlayback) {
        if (!NetworkChecker.checkNetworkWithToast(this, false)) {
            return;
        }
        if (cloudDevice.status == 0) {
            showToast(R.string.text_device_deleted);
            return;
        } else if (cloudDevice.isOnline()) {
            openPlaybackOrStartPreview(openPlayback);
            return;
        }

        final LoadingDialog loadingDialog = LoadingDialog.create(getContext(), getString(R.string.device_awakening_text), true);
        loadingDialog.showWithTimeout(getHostActivity(), 60);
        new BackgroundTask() {
            private boolean awakened;

            @Override
            public Object doInBackground(Object param) {
                awakened = netdevService.awaken(cloudDevice.certid, -1L);
                // Replaces cloudDevice from the background thread, so the UI later sees the
                // freshly queried status.
                cloudDevice = netdevService.checkStatus(cloudDevice.uuid, true);
                return null;
            }

            @Override
            public void onPostExecute(Object param) {
                loadingDialog.dismiss();
                if (!awakened && !cloudDevice.isOnline()) {
                    showToast(R.string.device_awaken_timeout);
                } else {
                    openPlaybackOrStartPreview(openPlayback);
                }
            }
        }.execute();
    }

    /**
     * Playback opens RemoteAlbumActivity only when sdcard is 0, passing the device through
     * TempObjectHolder, the same hand-off onCreate uses. Preview starts the stream and the
     * keep-alive loop together.
     */
    private void openPlaybackOrStartPreview(boolean openPlayback) {
        if (openPlayback) {
            DevBasestatus basestatus = new DevBasestatus(cloudDevice.basestatus);
            if (basestatus.sdcard == 0) {
                Intent intent = new Intent(getContext(), RemoteAlbumActivity.class);
                intent.putExtra("index_tab", 0);
                TempObjectHolder.putTempObject(intent, cloudDevice);
                startActivity(intent);
            } else {
                showToast(R.string.text_sdcard_error);
            }
        } else {
            startPreviewStream();
            refreshPreviewSession();
        }
    }

    /**
     * Animates the fresh snapshot from the video area into the thumbnail slot: 300 ms in portrait,
     * 450 ms in landscape. The scale starts at the video-to-thumb size ratio; for example, a
     * 1080x608 video and a 216x122 thumb give about 5.0 by 4.98. It shrinks to 1 around the
     * thumb's bottom-left corner.
     */
    public final void animateSnapshotThumb(String thumbUrl) {
        long duration = 300L;
        if (isLandscape()) {
            duration = 450L;
        }

        // Passing false lets each child animation keep its own interpolator.
        thumbnailAnimation = new AnimationSet(false);
        thumbnailAnimation.setDuration(duration);

        int[] videoPos = new int[2];
        int[] thumbPos = new int[2];
        videoContainer.getLocationInWindow(videoPos);
        snapshotThumb.getLocationInWindow(thumbPos);
        snapshotThumb.clearAnimation();

        float scaleX = videoContainer.getWidth() * 1.0F / snapshotThumb.getWidth();
        float scaleY = videoContainer.getHeight() * 1.0F / snapshotThumb.getHeight();

        Animation scaleAnimation = new ScaleAnimation(scaleX, 1.0F, scaleY, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        scaleAnimation.setDuration(duration);
        thumbnailAnimation.addAnimation(scaleAnimation);

        // Distance from the thumb's bottom edge to the video's bottom edge, in thumb heights. For
        // example, a video bottom at 200+608=808 and a thumb bottom at 900+122=1022 give
        // (808-1022)/122 ≈ -1.75, so the thumb starts 1.75 heights higher.
        float translateY = (videoPos[1] + videoContainer.getHeight() - thumbPos[1] - snapshotThumb.getHeight()) * 1.0F
                / snapshotThumb.getHeight();
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, translateY,
                Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnimation.setDuration(duration);
        thumbnailAnimation.addAnimation(translateAnimation);

        snapshotThumb.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImageResourceCache(getBaseContext(), thumbUrl, snapshotThumb);
        snapshotThumb.startAnimation(thumbnailAnimation);
        // The tag lets a tap on the thumb open the full image.
        snapshotThumb.setTag(thumbUrl);
        // Cancels any pending hide so that the newest snapshot stays for the full 10 seconds.
        handler.removeCallbacks(hideThumbTask);
        postDelayedToHandler(hideThumbTask, 10000L);
    }

    /**
     * Hides the thumb and clears its tag, so a later tap on it does nothing.
     */
    public Runnable hideThumbTask = new Runnable() {
        @Override
        public void run() {
            snapshotThumb.setVisibility(View.GONE);
            snapshotThumb.setTag(null);
        }
    };

    /**
     * Asks the service to start a preview. The only success case is code 0, which takes the first
     * camera of the stream info and passes it to the subclass. Every other outcome shows the error
     * view; a null response also shows a long toast.
     */
    public final void startPreviewStream() {
        if (previewStarting) {
            return;
        }
        previewStarting = true;
        new BackgroundTask() {
            private CodedValue response;

            @Override
            public Object doInBackground(Object param) {
                response = netdevService.previewStart(cloudDevice.certid);
                return null;
            }

            @Override
            public void onPreExecute() {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Object param) {
                previewStarting = false;
                // 200006: no preview quota left
                if (response != null && response.code == 200006) {
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(getHostActivity(), getString(R.string.tip_camera_apply_fail), "dlg_no_quota");
                    dialog.setFirstButtonText(getString(R.string.tip_btn_know));
                    dialog.showOn(getHostActivity());
                }

                // Code 200006 is non-zero, so it reaches the else branch as well and only adds the
                // dialog above.
                if (response != null && response.code == 0) {
                    PushStreamInfo streamInfo = (PushStreamInfo) response.value;
                    previewCam = streamInfo.camList.get(0);
                    onPreviewCamReady(previewCam);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    if (response == null) {
                        showLongToast(R.string.cloud_remote_best_tip);
                    }
                }
            }
        }.execute();
    }

    /**
     * Receives the first camera of a successful preview start.
     */
    public abstract void onPreviewCamReady(PushStreamCam cam);

    /**
     * Called once in onCreate, after views are bound. The result must be non-null, because it is
     * added to previewContainer and invalidated on every layout change.
     */
    public abstract View createPreviewView();

    public Runnable refreshStatusTask = new Runnable() {
        @Override
        public void run() {
            refreshPreviewSession();
        }
    };

    /**
     * Self-rescheduling keep-alive. It stops, removing any pending run, once the activity is
     * finishing or not resumed; otherwise it sends previewKeep, fetches preview info and, if that
     * is non-null, remote base status. It then runs again 3 s later. Each run starts a new task
     * without waiting for the previous one, so slow calls can overlap.
     */
    public final void refreshPreviewSession() {
        if (isFinishing() || !resumed) {
            handler.removeCallbacks(refreshStatusTask);
            return;
        }

        new BackgroundTask() {
            private DevBasestatus basestatus;

            @Override
            public Object doInBackground(Object param) {
                netdevService.previewKeep(cloudDevice.certid);
                PushStreamParam streamParam = netdevService.previewInfo(cloudDevice.certid);
                if (streamParam != null) {
                    previewParam = streamParam;
                    basestatus = netdevService.remoteBasestatus(cloudDevice.certid);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object param) {
                if (basestatus != null && basestatus.gpsline != null) {
                    NetdevPreviewActivity.this.updateGpsLocation(basestatus.gpsline, false);
                }
                updateFlowAndCountdown();
            }
        }.execute();
        // Removing before posting keeps at most one refresh pending, even when this method is
        // entered from both onResume and the runnable.
        handler.removeCallbacks(refreshStatusTask);
        postDelayedToHandler(refreshStatusTask, 3000L);
    }

    /**
     * Shows the cached status and position at once in onPreExecute. It then refreshes cloudDevice
     * and the cloud file list in the background, repaints with the fresh data and centres the map
     * on a valid position with a 15-degree rotation.
     */
    public final void loadDeviceStatusAndGps() {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object param) {
                cloudDevice = netdevService.checkStatus(cloudDevice.uuid, true);
                cloudFiles = parseCloudFiles();
                return null;
            }

            @Override
            public void onPreExecute() {
                updateDeviceStatusViews();
                updateGpsLocation(cloudDevice.gpslast, true);
            }

            @Override
            public void onPostExecute(Object param) {
                updateDeviceStatusViews();
                NetdevPreviewActivity.this.updateGpsLocation(cloudDevice.gpslast, true);
                if (currentLatlng != null && currentLatlng.isValid()) {
                    mapView.moveCamera(PointOptions.create().setRotation(15.0F).setLatlng(currentLatlng), 100);
                }
            }
        }.execute();
    }

    /**
     * Picks a position from the device GPS line first. If that is invalid, it uses the phone's
     * last known location, then the account's IP-derived coordinates divided by 100,000; for
     * example, 3123456 becomes 31.23456. The single marker is created or moved. Address lookup
     * runs only when requested and only for device positions; source 0 marks a fallback.
     */
    public final void updateGpsLocation(String gpsLine, boolean reverseGeocode) {
        DevGpsPoint point = new DevGpsPoint(gpsLine);
        VLatlng latlng = new VLatlng(point.lat, point.lng, 0);
        int source = 1;
        if (!latlng.isValid()) {
            source = 0;
            latlng = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
            if (latlng == null || !latlng.isValid()) {
                IpAddress ipAddress = DalterexSDK.getModule(AccountService.class).ipAddress;
                latlng = new VLatlng(ipAddress.latitude / 100000.0D, ipAddress.longitude / 100000.0D, 2);
            }
        }

        if (latlng.isValid()) {
            currentLatlng = latlng;
            if (mapMarker != null) {
                mapMarker.setPositionWithSize(latlng, 0.0F);
            } else {
                MarkerOptions2 markerOptions2 = (new MarkerOptions2())
                        .setPosition(latlng).setIcon(R.drawable.ground_overlay)
                        .setAnchor(0.5F, 1.0F);
                mapMarker = mapView.addMarker(markerOptions2);
            }

            if (reverseGeocode && source != 0) {
                reverseGeocodeLocation(latlng, locationText);
            }
        } else if (source == 0) {
            if (reverseGeocode) {
                locationText.setText(R.string.location_not_found);
            }
        } else if (reverseGeocode) {
            locationText.setText("");
        }
    }

    /**
     * Looks up the address in the background and writes it to target; a null result leaves the
     * current text unchanged.
     */
    public final void reverseGeocodeLocation(VLatlng latlng, final TextView target) {
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object param) {
                showAddress((Locinfo) param);
            }

            @Override
            public Locinfo doInBackground(Object obj) {
                return LocationUtils.lookupLocation(latlng);
            }

            public void showAddress(Locinfo locinfo) {
                if (locinfo != null) {
                    target.setText(locinfo.getFullAddress());
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen first; a second press leaves the activity.
        if (isFullscreen()) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the reminder clock before the preview restarts, so thresholds count from this
        // resume.
        resumeTimestamp = System.currentTimeMillis();
        // Also restarts the stream after onStop has stopped it.
        awakenAndOpenPreview(false);
    }

    @Override
    public void onStop() {
        // Stops the remote preview outside the UI thread. The refresh loop ends on its own at the
        // next run, which checks resumed.
        super.onStop();
        new TaskRunnable("stopPreview..") {
            @Override
            public void vrun() {
                netdevService.previewStop(cloudDevice.certid);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops streams, unloads the shutter sound and releases the pool, then drops the
        // reference.
        if (shutterSoundPool != null) {
            shutterSoundPool.autoPause();
            shutterSoundPool.unload(shutterStreamId);
            shutterSoundPool.release();
            shutterSoundPool = null;
        }
    }

    public void onActionGotoPlayback(View v) {
        // Same wake-up gate as preview, but it opens the remote album instead.
        awakenAndOpenPreview(true);
    }

    public void onActionLocation(View v) {
        // Recentres without the rotation used after loading; any map error is only logged.
        try {
            if (currentLatlng != null && currentLatlng.isValid()) {
                mapView.moveCamera(PointOptions.create().setLatlng(currentLatlng), 100);
            }
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "onActionLocation", e);
        }
    }

    /**
     * Leaves fullscreen if in it; otherwise switches to the default landscape mode.
     */
    public void onActionOrientation(View v) {
        if (isFullscreen()) {
            exitFullscreen();
        } else {
            applyDefaultLandscape();
        }
    }

    public void onActionRetry(View v) {
        awakenAndOpenPreview(false);
    }

    /**
     * Refuses for deleted devices or while the SD-card error is visible. The button stays disabled
     * until the request returns, which blocks duplicate snapshots. Two flash overlays and the
     * shutter sound give feedback, and any previous thumb and its animation are cleared first.
     */
    public void onActionSnapshot(final View sender) {
        if (cloudDevice.status == 0) {
            showToast(R.string.text_device_deleted);
            return;
        } else if (sdcardErrorView.getVisibility() == View.VISIBLE) {
            showToast(R.string.text_sdcard_error);
            return;
        }

        sender.setEnabled(false);
        playShutterSound();

        // Each overlay gets its own Animation instance, loaded separately from the same resource.
        Animation flashAnimation1 = AnimationUtils.loadAnimation(this, R.anim.flash_shot);
        flashAnimation1.setInterpolator(new LinearInterpolator());
        snapshotFlashFirst.setAnimation(flashAnimation1);
        snapshotFlashFirst.setVisibility(View.VISIBLE);

        Animation flashAnimation2 = AnimationUtils.loadAnimation(this, R.anim.flash_shot);
        flashAnimation2.setInterpolator(new LinearInterpolator());
        snapshotFlashSecond.setAnimation(flashAnimation2);
        snapshotFlashSecond.setVisibility(View.VISIBLE);

        videoContainer.postInvalidate();
        videoContainer.requestLayout();
        snapshotThumb.postInvalidate();
        snapshotThumb.requestLayout();

        int[] videoPos = new int[2];
        int[] thumbPos = new int[2];
        videoContainer.getLocationInWindow(videoPos);
        snapshotThumb.getLocationInWindow(thumbPos);
        snapshotThumb.clearAnimation();
        snapshotThumb.setVisibility(View.GONE);
        if (thumbnailAnimation != null) {
            thumbnailAnimation.cancel();
        }

        new BackgroundTask() {
            private CodedValue response = null;

            @Override
            public Object doInBackground(Object param) {
                long startTime = System.currentTimeMillis();
                // Uses the current camid, which onActionSwitchCamera updates after a successful
                // switch.
                response = netdevService.remoteSnapshot(cloudDevice, baseStatus.camid);
                // keep the flash visible for at least one second
                TimeUtils.sleep(Math.max(0L, 1000L - (System.currentTimeMillis() - startTime)));
                return null;
            }

            @Override
            public void onPostExecute(Object param) {
                sender.setEnabled(true);
                snapshotFlashFirst.clearAnimation();
                snapshotFlashFirst.setVisibility(View.GONE);
                snapshotFlashSecond.clearAnimation();
                snapshotFlashSecond.setVisibility(View.GONE);

                // Checked in order: the quota code first, then a returned non-empty URL (animated
                // into the thumb), then code 200005, then a generic failure toast.
                if (response.code == 200006) {
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(getHostActivity(),
                            getString(R.string.tip_camera_apply_fail), "dlg_no_quota");
                    dialog.setFirstButtonText(getString(R.string.tip_btn_know));
                    dialog.showOn(getHostActivity());
                } else if (response.value != null && !StringUtils.isEmpty(((CloudSignature) response.value).url)) {
                    NetdevPreviewActivity.this.animateSnapshotThumb(((CloudSignature) response.value).url);
                } else if (response.code == 200005) {
                    // Showing the SD-card error view also blocks further snapshots until a status
                    // load hides it.
                    sdcardErrorView.setVisibility(View.VISIBLE);
                    NetdevPreviewActivity.this.showToast(R.string.text_sdcard_error);
                } else {
                    NetdevPreviewActivity.this.showToast(R.string.cloud_snapshot_fail_text);
                }
            }
        }.execute();
    }

    public void onActionSnapshotThumb(View v) {
        // Non-null only while a snapshot thumb is showing, since hideThumbTask clears it.
        String url = (String) snapshotThumb.getTag();
        if (url != null) {
            new UserAvatarDialog(this, url).showDialog();
        }
    }

    /**
     * Asks the device to preview the next camera id. The local camid changes only when the service
     * reports success. Afterwards it refreshes traffic, which also runs a reminder check.
     */
    public void onActionSwitchCamera(View v) {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object param) {
                int nextCamId = baseStatus.nextCamid();
                boolean result = netdevService.previewCamid(cloudDevice.certid, nextCamId);
                if (result) {
                    baseStatus.camid = nextCamId;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object param) {
                updateFlowAndCountdown();
            }
        }.execute();
    }

}
