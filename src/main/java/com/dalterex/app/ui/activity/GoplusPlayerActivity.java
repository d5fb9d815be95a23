/*
 * Plays remote camera videos streamed over RTSP, with a thumbnail strip for switching files, a map
 * and sport-data overlay, and snapshot, download and delete actions. Opening a file is a
 * handshake: a worker thread tells the camera through CamWrapper to stop, restart streaming and
 * play a file index, then points ffmpegWrapper at the stream URL. Decoder status arrives on
 * statusHandler and camera command results on wrapperHandler. Switching is gated by isSwitching,
 * which stays set until two seconds after the decoder reports playing, and a CountDownLatch lets
 * the worker wait for the camera's stop confirmation. A self-reposting Runnable polls the decoder
 * position every 500 ms to drive the progress bar and detect the end of the file, and
 * finishPlayback detaches both handlers, stops camera and decoder, and closes the activity.
 */
package com.dalterex.app.ui.activity;

import player.map.MapPositionProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.TimeUtils;

import app.task.BackgroundTask;

import app.task.TaskLauncher;

import app.detect.DeviceRules;

import app.detect.TrackUtils;

import app.devicesettings.SeldeRix;

import app.devicesettings.GoPlusUtils;

import app.datastyle.DataStyleTemplateManager;

import app.exit.ExitAppManager;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.ui.grid.GridSpacingDecoration;

import ui.anim.ResizeAnimation;

import ui.dialog.DefaultDialog;

import app.sysutil.DialogFactory;

import app.sysutil.GlideImageLoader;

import app.sysutil.PermissionUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses lint's HandlerLeak warning for the anonymous Handler subclasses below, which hold an
 * implicit reference to the activity while messages wait in the queue; finishPlayback removes
 * every pending message and callback from both.
 */
@SuppressLint("HandlerLeak")
public class GoplusPlayerActivity extends AbsActionbarActivity implements View.OnClickListener {

    public ProgressBar loadingBar, progressBar;
    public ViewGroup fullscreenBar, deleteContainer, downloadContainer, snapshotContainer, controlBar, menuBar;
    public GLSurfaceView surfaceView;
    public TextView durationText, currentTimeText, titleText;
    public RecyclerView thumbnailRecycler;
    public ImageView playPauseButton, downloadIcon, snapshotIcon, orientationButton, backIcon, scaleModeButton;

    public RemoteVideo currentVideo;
    /**
     * A separate copy of the album service's shared tmpDownFileList, made in initVideoList;
     * deletions remove entries only here, and startDownload can clear and refill the shared list
     * without emptying this one.
     */
    public List<RemoteFile> videoList;
    public DisplayMetrics displayMetrics;
    /**
     * currentPosition indexes videoList and the thumbnail strip; fileIndex is the camera-side
     * index from SeldeRix.getFileIndex that startPlayback sends with GPCamSendStartPlayback,
     * recomputed whenever currentVideo changes.
     */
    public int currentPosition, fileIndex;
    /**
     * durationMs is the thumbnail-recorded length scaled by 1000, and 0 when unknown, which hides
     * the time labels and progress bar; lastClickTime is the one throttle timestamp shared by the
     * play button and finishPlayback.
     */
    public long durationMs, lastClickTime;
    public AlbumService albumService;

    public ViewGroup rootContainer, topBar, mapContainer;
    public VerticalMapView mapView;
    public DataTplViewLayout dataTplView;

    /**
     * Set only around the scroll-and-highlight steps of playVideoAt and scrollToCurrentItem; while
     * it is true, bindThumbnail leaves thumbnail widths and backgrounds to
     * highlightCurrentThumbnail.
     */
    public boolean isProgrammaticScroll = false;

    /**
     * Spacing is recomputed by highlightCurrentThumbnail to centre the enlarged thumbnail, and its
     * item count is updated after a delete.
     */
    public GridSpacingDecoration itemDecoration;
    public ThumbnailAdapter thumbnailAdapter;
    public LinearLayoutManager thumbnailLayoutManager;
    /**
     * Created on the first highlight and afterwards only retargeted to the newly selected
     * thumbnail.
     */
    public ResizeAnimation scrollAnimation;

    /**
     * Width of an unselected, square thumbnail, cached from the first visible child; 0 means not
     * measured yet.
     */
    public int itemWidth = 0;
    public int selectedColor = 0, unselectedColor = 0;

    /**
     * Formats each thumbnail's creation time in bindThumbnail.
     */
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    /**
     * isSnapshotting blocks a second snapshot until the first finishes; isPlaying is set by the
     * decoder's playing message, flipped by the play button and read by progressTicker;
     * isSwitching locks playVideoAt from the start of a switch until two seconds after the new
     * stream plays.
     */
    public boolean isSnapshotting = false, isPlaying = false, isSwitching = false;

    /**
     * Stay 0 until the decoder reports a resolution; while either is 0, updateSurfaceLayout falls
     * back to a 16:9 surface.
     */
    public int videoWidth = 0, videoHeight = 0;
    /**
     * Alternates between 0 and 1 on the scale button and is passed straight to naSetScaleMode.
     */
    public int scaleMode = 0;

    /**
     * GO_PLUS_PLAY_STOP goes through wrapperHandler and GO_PLUS_PLAY_ALLOW_SWITCH through
     * statusHandler, kept apart from the 0 and 4 codes those handlers also receive.
     */
    public static final int GO_PLUS_PLAY_STOP = 16;
    public static final int GO_PLUS_PLAY_ALLOW_SWITCH = 17;

    public Context context;
    /**
     * Created by the playback thread only during a switch and counted down on the main thread,
     * either by GO_PLUS_PLAY_STOP or by finishPlayback, so that thread can stop waiting.
     */
    public CountDownLatch playbackLatch;

    /**
     * Playback position compared against durationMs, so it is kept in the same milliseconds;
     * updated by progressTicker and reset to 0 on restart, switch and pause.
     */
    public int playPosition = 0;
    /**
     * Counts ticks spent in the last whole second of the file; two such ticks end playback, and
     * startPlaybackThread resets it to 0.
     */
    public int stallCount = 0;
    public boolean isPlaybackEnded = false;
    /**
     * Set by finishPlayback so onPause does not send a second stop to the camera.
     */
    public boolean isFinishing = false;


    /**
     * Widens the int playPosition to long; peekPlayPosition forwards to it.
     */
    public final long computePlayPosition() {
        return playPosition;
    }

    /** The play position for the map that follows this player. */
    public static long peekPlayPosition(GoplusPlayerActivity activity) {
        return activity.computePlayPosition();
    }


    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper;
     * onCreate registers it with ffmpegWrapper for decoder status, and it also carries the
     * self-posted switch unlock and progressTicker.
     */
    public final Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both handlers drop messages once the activity is destroyed or finishing, because
            // every case touches views or playback state.
            if (GoplusPlayerActivity.this.isDestroyedOrFinishing()) {
                return;
            }
            LogUtils.logVerbose("GoplusPlayerActivity", "m_StatusHandler, msg:" + msg);
            switch (msg.what) {
                case 0: // stream is playing
                    loadingBar.setVisibility(View.GONE);
                    playPauseButton.setSelected(true);
                    isPlaying = true;
                    // Each playing message during a switch queues the unlock 2000 ms later, so a
                    // new switch is refused until the stream has played for two seconds.
                    if (isSwitching) {
                        statusHandler.sendEmptyMessageDelayed(GO_PLUS_PLAY_ALLOW_SWITCH, 2000);
                    }
                    // Reads the resolution once, on the first playing message with a valid size; a
                    // null, wrong-length or non-positive result leaves the surface as it is until
                    // a later playing message.
                    if (videoWidth == 0) {
                        int[] videoRes = ffmpegWrapper.naGetVideoRes();
                        if (videoRes != null && videoRes.length == 2) {
                            if (videoRes[0] > 0 && videoRes[1] > 0) {
                                videoWidth = videoRes[0];
                                videoHeight = videoRes[1];
                                updateSurfaceLayout();
                            }
                        }
                    }
                    break;
                case 4: // stream is buffering
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case GO_PLUS_PLAY_ALLOW_SWITCH:
                    isSwitching = false;
                    // Removing the remaining copies matters because several playing messages
                    // during one switch each queue their own unlock.
                    statusHandler.removeMessages(GO_PLUS_PLAY_ALLOW_SWITCH);
                    break;
            }
        }
    };


    /**
     * In portrait the surface spans the screen width and takes the video's aspect ratio, e.g.
     * width 1080 with a 1920x1080 video gives 1080 * 1080 / 1920 = 607 in integer math, the same
     * as the 16:9 fallback; in landscape it fills its parent. The cast requires layout parameters
     * that support margins.
     */
    public final void updateSurfaceLayout() {
        ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        if (isPortrait()) {
            surfaceLayoutParams.width = DensityUtils.getDisplayMetrics(this).widthPixels;

            if (videoHeight == 0 || videoWidth == 0) {
                surfaceLayoutParams.height = surfaceLayoutParams.width * 9 / 16;
            } else {
                surfaceLayoutParams.height = surfaceLayoutParams.width * videoHeight / videoWidth;
            }

            surfaceLayoutParams.topMargin = 0;
        } else {
            surfaceLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceLayoutParams.topMargin = 0;
        }
        LogUtils.logVerbose("GoplusPlayerActivity", "update surfaceview size,width:" + surfaceLayoutParams.width + ",height:" + surfaceLayoutParams.height);
        surfaceView.setLayoutParams(surfaceLayoutParams);
    }


    /**
     * Receives camera command results once onResume registers it with CamWrapper; finishPlayback
     * unregisters it and removes its pending messages.
     */
    public final Handler wrapperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (GoplusPlayerActivity.this.isDestroyedOrFinishing()) {
                return;
            }
            LogUtils.logVerbose("GoplusPlayerActivity", "m_FromWrapperHandler, msg:" + msg);
            switch (msg.what) {
                case 0: // command result from the camera
                    Bundle bundle = msg.getData();
                    handleCommandBundle(bundle);
                    break;
                // Sent to itself 1000 ms after the camera reports its playback stop command,
                // releasing a startPlayback thread that waits during a switch.
                case GO_PLUS_PLAY_STOP:
                    if (playbackLatch != null) {
                        playbackLatch.countDown();
                    }
                    break;
            }
        }
    };


    /**
     * Unpacks a camera command result: CmdType 2 results only log, except the playback stop, which
     * schedules GO_PLUS_PLAY_STOP; CmdType 3 carries an error code in the first two data bytes,
     * and only the codes logged as lost connection and socket closed act, by finishing playback.
     */
    public final void handleCommandBundle(Bundle bundle) {
        int CmdIndex = bundle.getInt("CmdIndex");
        int CmdType = bundle.getInt("CmdType");
        int CmdMode = bundle.getInt("CmdMode");
        int CmdID = bundle.getInt("CmdID");
        int dataSize = bundle.getInt("DataSize");
        byte[] data = bundle.getByteArray("Data");
        switch (CmdType) {
            case 2:
                switch (CmdMode) {
                    case 0:
                        switch (CmdID) {
                            case 0:
                                LogUtils.logVerbose("GoplusPlayerActivity", "done: CALNEREL_General_CMD_SetMode ... ");
                                break;
                            case 1:
                                LogUtils.logVerbose("GoplusPlayerActivity", "done: CALNEREL_General_CMD_GetDeviceStatus ... ");
                                break;
                            case 2:
                                LogUtils.logVerbose("GoplusPlayerActivity", "done: CALNEREL_General_CMD_GetParameterFile ... ");
                                break;
                            case 4:
                                LogUtils.logVerbose("GoplusPlayerActivity", "done: CALNEREL_General_CMD_RestartStreaming ... ");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        LogUtils.logVerbose("GoplusPlayerActivity", "CALNEREL_MODE_Record ... ");
                        break;
                    case 2:
                        LogUtils.logVerbose("GoplusPlayerActivity", "CALNEREL_MODE_CapturePicture ... ");
                        break;
                    case 3:
                        LogUtils.logVerbose("GoplusPlayerActivity", "CALNEREL_MODE_Playback ... ");
                        switch (CmdID) {
                            case 6:
                                LogUtils.logError("GoplusPlayerActivity", "CALNEREL_Playback_CMD_Stop");
                                wrapperHandler.sendEmptyMessageDelayed(GO_PLUS_PLAY_STOP, 1000);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        LogUtils.logVerbose("GoplusPlayerActivity", "CALNEREL_MODE_Menu ... ");
                        break;
                    case 255:
                        LogUtils.logVerbose("GoplusPlayerActivity", "CALNEREL_MODE_Vendor ... ");
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // little-endian 16-bit error code
                int ErrorCode = (0x0000 | ((data[0] & 0x00ff)) + ((data[1] << 8) & 0x0000ff00));
                switch (ErrorCode) {
                    case 0xFFFE:
                        LogUtils.logError("GoplusPlayerActivity", "Error_InvalidCommand ... ");
                        break;
                    case 0xFFFF:
                        LogUtils.logError("GoplusPlayerActivity", "Error_ServerIsBusy ... ");
                        break;
                    case 0xFFFD:
                        LogUtils.logError("GoplusPlayerActivity", "Error_RequestTimeOut ... ");
                        break;
                    case 0xFFFC:
                        LogUtils.logError("GoplusPlayerActivity", "Error_ModeError ... ");
                        break;
                    case 0xFFFB:
                        LogUtils.logError("GoplusPlayerActivity", "Error_NoStorage ... ");
                        break;
                    case 0xFFFA:
                        LogUtils.logError("GoplusPlayerActivity", "Error_WriteFail ... ");
                        break;
                    case 0xFFF9:
                        LogUtils.logError("GoplusPlayerActivity", "Error_GetFileListFail ... ");
                        break;
                    case 0xFFF8:
                        LogUtils.logError("GoplusPlayerActivity", "Error_GetThumbnailFail ... ");
                        break;
                    case 0xFFF7:
                        LogUtils.logError("GoplusPlayerActivity", "Error_FullStorage ... ");
                        break;
                    case 0xFFC0:
                        LogUtils.logError("GoplusPlayerActivity", "Error_LostConnection ...");
                        // Losing the link to the camera closes the player through the same path as
                        // the back button.
                        finishPlayback();
                        break;
                    case 0xFFC1:
                        LogUtils.logError("GoplusPlayerActivity", "Error_SocketClosed ... ");
                        finishPlayback();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(0, isPortrait());
        setContentView(R.layout.activity_gp_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Lets the device sensor rotate the screen; onConfigurationChanged then re-applies the
        // orientation-dependent layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        rootContainer = findViewById(R.id.root_container);
        topBar = findViewById(R.id.layout_actionbar);
        titleText = findViewById(R.id.textview_title);
        backIcon = findViewById(R.id.imageview_back);
        currentTimeText = findViewById(R.id.textview_current_time);
        durationText = findViewById(R.id.textview_duration_second);
        mapContainer = findViewById(R.id.map_container);
        mapView = findViewById(R.id.videoplayermap);
        dataTplView = findViewById(R.id.datatplview);
        surfaceView = findViewById(R.id.surfaceview);
        displayMetrics = DensityUtils.getDisplayMetrics(this);
        // Starts the surface at screen width and a 16:9 height, e.g. 1080 x 607, before any video
        // resolution is known; the cast requires the surface's parent to be a FrameLayout.
        FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceLayoutParams.width = displayMetrics.widthPixels;
        surfaceLayoutParams.height = surfaceLayoutParams.width * 9 / 16;
        surfaceView.setLayoutParams(surfaceLayoutParams);
        menuBar = findViewById(R.id.layout_menu);
        menuBar.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.progressbar_loading);
        progressBar = findViewById(R.id.seekbar_progress);
        // Runs after mapContainer is found above, which it needs.
        updateMapLayout();
        fullscreenBar = findViewById(R.id.layout_fullscreen_actionbar);
        deleteContainer = findViewById(R.id.layout_little_delete);
        downloadContainer = findViewById(R.id.layout_little_download);
        snapshotContainer = findViewById(R.id.layout_little_take_photo);
        controlBar = findViewById(R.id.layout_video_control);
        downloadIcon = findViewById(R.id.imageview_download);
        snapshotIcon = findViewById(R.id.imageview_take_photo);
        playPauseButton = findViewById(R.id.imageview_play);
        orientationButton = findViewById(R.id.imageview_orientation);
        scaleModeButton = findViewById(R.id.imageview_scale_mode);
        scaleModeButton.setVisibility(isPortrait() ? View.GONE : View.VISIBLE);

        thumbnailRecycler = findViewById(R.id.recyclerview);
        thumbnailLayoutManager = new LinearLayoutManager(this);
        thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);
        thumbnailAdapter = new ThumbnailAdapter();
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        // GLSurfaceView needs the GLES version set before setRenderer; the decoder singleton
        // itself is the renderer drawing the stream.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(ffmpegWrapper.getInstance());

        surfaceView.setKeepScreenOn(true);
        context = this;
        // Routes decoder status to statusHandler and applies the starting scale mode to the shared
        // decoder instance.
        ffmpegWrapper.getInstance().SetViewHandler(statusHandler);
        ffmpegWrapper.getInstance().naSetScaleMode(scaleMode);
        // albumService must be set before initVideoList, which reads its shared file list.
        albumService = DalterexSDK.getModule(AlbumService.class);
        // bindClickListeners also creates itemClickListener, which thumbnail holders call on a
        // tap.
        bindClickListeners();
        initVideoList();
        // Paired with the unregister in onDestroy; delivers track-download events to
        // onReceiveAlbumMsg.
        EventBus.getDefault().register(this);
    }


    /**
     * Places the map container under the action bar only in portrait and only when the connected
     * device has a GPS track or the GPS assistant function is enabled; in every other case the
     * BELOW rule is removed. Does nothing when no CameraService module is available.
     */
    public final void updateMapLayout() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return;
        }
        Device dev = cameraService.curConnectedDevice;
        boolean isSupportGps = TrackUtils.hasGpsTrack(dev);
        boolean isSupportGpsAssistant = OemUtils.hasVipFunc(Func.VIP_GPS_ASSISTANT);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapContainer.getLayoutParams();
        if (!isSupportGps && !isSupportGpsAssistant) {
            lp.removeRule(RelativeLayout.BELOW);
        } else if (isPortrait()) {
            lp.addRule(RelativeLayout.BELOW, R.id.layout_actionbar);
        } else {
            lp.removeRule(RelativeLayout.BELOW);
        }
        mapContainer.setLayoutParams(lp);
    }


    /**
     * Builds the playlist from the album's shared download list: the img_pos extra, default 0,
     * picks the starting entry, so the intent must carry extras and every list entry must be a
     * RemoteVideo.
     */
    private void initVideoList() {
        currentPosition = getIntent().getExtras().getInt("img_pos", 0);
        List<RemoteFile> sourceList = albumService.remoteResService.tmpDownFileList;
        videoList = new ArrayList<>(sourceList.size());
        for (RemoteFile video : sourceList) {
            videoList.add((RemoteVideo) video);
        }
        currentVideo = (RemoteVideo) videoList.get(currentPosition);
        fileIndex = SeldeRix.getFileIndex(currentVideo);
        LogUtils.logVerbose("GoplusPlayerActivity", "fileOldIndex:" + currentVideo.index + ", index:" + fileIndex);
        titleText.setText(currentVideo.name);

        // Thumbnail time is scaled by 1000 to get durationMs; a result of 0 leaves the progress UI
        // hidden in onResume.
        durationMs = GoPlusUtils.readThumbnailTime(currentVideo.thumbnailLocalPath);
        durationMs = durationMs * 1000;
        // The decoration gets half the screen width and the item count; the strip is hidden when
        // there is no other file to switch to.
        itemDecoration = new GridSpacingDecoration((displayMetrics.widthPixels) / 2, videoList.size());
        thumbnailRecycler.addItemDecoration(itemDecoration);
        if (videoList.size() < 2) {
            thumbnailRecycler.setVisibility(View.GONE);
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device dev = cameraService.curConnectedDevice;
        // Hides both delete controls when the device feature is not ready, or when the video's
        // makeType is 1 and the device rules refuse that kind of delete.
        if (!OemUtils.isFeatureReady(dev)
                || (currentVideo.makeType == 1
                && !DeviceRules.canDeleteLockedVideo(dev))) {
            deleteContainer.setVisibility(View.GONE);
            findViewById(R.id.fl_delete).setVisibility(View.GONE);
        }
        thumbnailAdapter.notifyDataSetChanged();
    }


    private void bindClickListeners() {
        // Thumbnail taps arrive here with a null AdapterView and id 0, and only the position is
        // used.
        itemClickListener = (adapterView, view, position, id) -> onThumbnailItemClick(adapterView, view, position, id);
        surfaceView.setOnClickListener(this);
        menuBar.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        scaleModeButton.setOnClickListener(this);
        deleteContainer.setOnClickListener(this);
        snapshotContainer.setOnClickListener(this);
        snapshotIcon.setOnClickListener(this);
        downloadContainer.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
    }


    /**
     * Set in bindClickListeners before any holder exists; ThumbnailHolder calls it with the tapped
     * adapter position.
     */
    public AdapterView.OnItemClickListener itemClickListener;


    /**
     * Switches playback to the tapped entry; playVideoAt refuses it with a toast while a switch is
     * locked.
     */
    private void onThumbnailItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logVerbose("GoplusPlayerActivity", "recycler scroll to position:" + position);
        playVideoAt(position);
    }


    /**
     * Hands the track query to TaskLauncher.runTask with applyDataTplFlags as the callback that
     * receives its flags.
     */
    public void loadTrackData(String fileName) {
        TaskLauncher.runTask(() -> queryTrackFlags(fileName), o -> applyDataTplFlags(o));
    }


    private boolean[] queryTrackFlags(String fileName) {
        // Returns the two flags that applyDataTplFlags reads for the named video.
        return dataTplView.bindVideoSource(fileName, "");
    }


    /**
     * Needs at least two flags: index 0 toggles the data template view and applies the current
     * template, index 1 toggles the map and gives it the track that bindVideoSource loaded into
     * the data source, with a MapPositionProvider built on this activity.
     */
    private void applyDataTplFlags(boolean[] showFlags) {
        LogUtils.logVerbose("GoplusPlayerActivity", "check data tpl,is SportData:" + showFlags[0] + ",is showMap:" + showFlags[1]);
        ViewUtils.setVisible(showFlags[0], dataTplView);
        ViewUtils.setVisible(showFlags[1], mapView);
        if (showFlags[0]) {
            dataTplView.setDataTpl(DataStyleTemplateManager.getInstance().getCurrentTemplate(), null);
        }
        if (showFlags[1]) {
            MapPositionProvider mapPositionProvider = new MapPositionProvider(this);
            mapView.setTrack(dataTplView.dataSource.track, mapPositionProvider);
        }
    }


    /**
     * With the avylet app mode, videos with makeType 1 get a different confirmation text; the
     * second button confirms the delete.
     */
    public void showDeleteDialog() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,
                currentVideo.makeType == 1 && OemUtils.isAppMode(AppMode.avylet) ? getString(R.string.delete_file_tips) : getString(R.string.confirm_to_delete), "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(R.string.action_delete));
        dialog.setSecondButtonColor(R.color.grp_rol);
        dialog.setSecondButtonListener(v -> onDeleteDialogConfirmed(dialog, v));
        dialog.showOn(this);
    }


    /**
     * Dismisses before starting the delete task, whose result returns to onDeleteResult on
     * completion.
     */
    private void onDeleteDialogConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        new GoplusDeleteFileTask(this).execute();
    }


    /**
     * Ignores results that arrive after the activity is destroyed; on success the current item is
     * removed, otherwise a failure toast is shown.
     */
    void onDeleteResult(Boolean result) {
        if (isDestroyed()) {
            return;
        }
        if (result) {
            removeCurrentItem();
        } else {
            showLongToastRes(R.string.toast_delete_video_fail);
        }
    }


    /**
     * Removes the deleted entry and keeps the strip and its decoration in step; when the list
     * empties the player closes, otherwise the same index is replayed, clamped to the new end. For
     * example, deleting index 2 of three entries leaves two, so currentPosition becomes 1. If a
     * switch is still locked, playVideoAt shows a toast instead of switching.
     */
    private void removeCurrentItem() {
        showLongToastRes(R.string.toast_delete_video_success);
        videoList.remove(currentPosition);
        itemDecoration.setItemCount(videoList.size());
        thumbnailAdapter.notifyDataSetChanged();
        if (videoList.size() <= 0) {
            finishPlayback();
        } else {
            if (currentPosition >= videoList.size()) {
                currentPosition = videoList.size() - 1;
            }
            thumbnailAdapter.notifyDataSetChanged();
            playVideoAt(currentPosition);
        }
    }


    /**
     * Replaces the shared download list with just the current video before opening
     * FileDownloadActivity, then leaves the player; the extras bundle is empty.
     */
    private void startDownload() {
        Intent intent = new Intent(this, FileDownloadActivity.class);
        Bundle bundle = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.add(currentVideo);
        intent.putExtras(bundle);
        startActivity(intent);
        finishPlayback();
    }


    /**
     * Saves the current decoder frame under the user image path with a timestamped name;
     * isSnapshotting is cleared in onPostExecute for both outcomes, so taps in between are
     * ignored.
     */
    public void takeSnapshot() {
        if (isSnapshotting) {
            return;
        }
        Format format = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());
        isSnapshotting = true;
        String snapPath = StorageMgr.USER_IMG_PATH + format.format(System.currentTimeMillis()) + "_snap.jpg";
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object param) {
                // Only a 0 return from naSaveSnapshot counts as success.
                return ffmpegWrapper.getInstance().naSaveSnapshot(snapPath) == 0;
            }

            @Override
            public void onPostExecute(Object result) {
                if ((Boolean) result) {
                    showLongToastRes(R.string.toast_snapshot_success);
                    // A successful snapshot is registered with the local album.
                    albumService.localResService.newFileSave(snapPath);
                } else {
                    showLongToastRes(R.string.toast_snapshot_fail);
                }
                isSnapshotting = false;
            }
        }.execute();
    }


    /**
     * Confirming the not-supported notice still downloads: storage permission is requested with
     * startDownload as the grant action and skipStoragePermissionInit as the other callback.
     */
    private void onNotSupportConfirmed(DefaultDialog dialog, View v) {
        dialog.dismiss();
        PermissionUtils.requestStoragePermission(this, this::startDownload
                , GoplusPlayerActivity::skipStoragePermissionInit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_little_download:
            case R.id.imageview_download:
                // Downloads only files not yet downloaded and only while a device is connected; a
                // missing CameraService or a disconnected device makes the tap do nothing.
                if (!currentVideo.isDownloaded()) {
                    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    if (cameraService == null || !cameraService.isCurDevConnected()) {
                        return;
                    }
                    Device dev = cameraService.curConnectedDevice;
                    // This app-mode, device and model combination first shows a notice with cancel
                    // and download buttons instead of going straight to the permission request.
                    if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen)&& OemUtils.isSpIn(dev, "ALK") && OemUtils.isModelIn(dev, "NV168")) {
                        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.gp_not_support), "NOT_SUPPORT_TIPS");
                        dialog.setFirstButtonText(getString(R.string.cancel));
                        dialog.setSecondButtonText(getString(R.string.download));
                        dialog.setSecondButtonListener(v1 -> onNotSupportConfirmed(dialog, v1));
                        dialog.showOn(this);
                    } else {
                        PermissionUtils.requestStoragePermission(this, this::startDownload
                                , GoplusPlayerActivity::clearStoragePermissionInit);
                    }
                } else {
                    showToastRes(R.string.tip_already_down_when_down);
                }
                break;
            case R.id.fl_delete:
            case R.id.layout_little_delete:
                showDeleteDialog();
                break;
            case R.id.layout_little_take_photo:
            case R.id.imageview_take_photo:
                takeSnapshot();
                break;
            case R.id.imageview_orientation:
                toggleMenuBar();
                onActionOrientation(v);
                break;
            case R.id.imageview_play:
                // Shares the 1.5 s throttle with finishPlayback; a refused tap shows a toast and
                // changes nothing.
                if (isTooFrequentClick()) {
                    showLongToastRes(R.string.toast_switch_later);
                    return;
                }
                // After the end of the file, or when the decoder is stopped, the button restarts
                // the current file from 0 on a new playback thread instead of toggling pause.
                if (isPlaybackEnded || ffmpegWrapper.getInstance().naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Stoped.ordinal()) {
                    playPosition = 0;
                    LogUtils.logVerbose("GoplusPlayerActivity", "playVideoStreaming ...");
                    loadingBar.setVisibility(View.VISIBLE);
                    startPlaybackThread();
                    playPauseButton.setSelected(true);
                    break;
                }
                // isPlaying is flipped first so pauseOrResumeStream, which reads it later in its
                // own task, pauses or resumes to match; the camera receives the same
                // GPCamSendPausePlayback command in both directions.
                isPlaying = !isPlaying;
                CamWrapper.getComWrapperInstance().GPCamSendPausePlayback();
                TaskLauncher.startTask(this::pauseOrResumeStream);
                LogUtils.logVerbose("GoplusPlayerActivity", "GPCamSendPausePlayback，isPlaying：" + isPlaying);
                playPauseButton.setSelected(isPlaying);
                break;
            case R.id.imageview_scale_mode:
                toggleMenuBar();
                // Toggles 0 to 1 and back; the decoder applies it directly.
                scaleMode = (scaleMode == 0) ? 1 : 0;
                ffmpegWrapper.getInstance().naSetScaleMode(scaleMode);
                break;
            case R.id.surfaceview:
                toggleMenuBar();
                break;
        }
    }


    /**
     * Runs later through TaskLauncher, so it rechecks the activity state; it acts on the isPlaying
     * value the click already flipped.
     */
    private void pauseOrResumeStream() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        if (!isPlaying) {
            ffmpegWrapper.getInstance().naPause();
        } else {
            ffmpegWrapper.getInstance().naResume();
        }
    }


    /**
     * Refuses a call within 1500 ms of the last accepted one, and only accepted calls move
     * lastClickTime. With an accepted call at 10000, a call at 11000 (delta 1000) is refused and
     * one at 11600 (delta 1600) is accepted; a zero or negative delta is accepted. The first call
     * passes because lastClickTime starts at 0.
     */
    public final boolean isTooFrequentClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (0 < delta && delta < 1500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }


    /**
     * Flips the menu bar; only in landscape does it also show or hide the system bars, top bar and
     * control bar with it.
     */
    public final void toggleMenuBar() {
        boolean isToShow = menuBar.getVisibility() != View.VISIBLE;
        menuBar.setVisibility(isToShow ? View.VISIBLE : View.GONE);
        if (isLandscape()) {
            setControlsVisible(isToShow, true);
        }
    }


    /**
     * Switches to another file: locks switching, scrolls and highlights the strip, stops the
     * camera's current playback, resets the position, loads the new duration and map visibility,
     * then starts a playback thread whose startPlayback waits for the camera's stop confirmation
     * because isSwitching is set.
     */
    public final void playVideoAt(int newPosition) {
        if (isSwitching) {
            showLongToastRes(R.string.toast_switch_later);
            return;
        }
        isSwitching = true;
        loadingBar.setVisibility(View.VISIBLE);
        currentPosition = newPosition;
        // The flag brackets these steps so bindThumbnail does not resize thumbnails meanwhile.
        isProgrammaticScroll = true;
        thumbnailRecycler.smoothScrollToPosition(currentPosition);
        highlightCurrentThumbnail();
        isProgrammaticScroll = false;
        currentVideo = (RemoteVideo) videoList.get(newPosition);
        // Clears queued camera commands, then sends the stop whose confirmation releases
        // playbackLatch.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        LogUtils.logVerbose("GoplusPlayerActivity", "GPCamSendStopPlayback ...");
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        playPosition = 0;
        fileIndex = SeldeRix.getFileIndex(currentVideo);
        LogUtils.logVerbose("GoplusPlayerActivity", "fileOldIndex:" + currentVideo.index + ", index:" + fileIndex);
        titleText.setText(currentVideo.name);

        // Thumbnail time times 1000, as in initVideoList; a positive duration shows the time
        // labels and restarts progressTicker, removing any queued copy first so a single instance
        // repeats.
        durationMs = GoPlusUtils.readThumbnailTime(currentVideo.thumbnailLocalPath) * 1000L;
        if (durationMs > 0) {
            currentTimeText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            durationText.setText("/" + TimeUtils.formatDuration(durationMs));
            statusHandler.removeCallbacks(progressTicker);
            statusHandler.postDelayed(progressTicker, 0);
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // The map shows only when a track file for this video already exists and the device is
        // ready; the track data loads later through ensureTrackDownloaded on the playback thread.
        boolean hasTrack = new VTrack(currentVideo.name).exist();
        boolean isShow = hasTrack && OemUtils.isDeviceReady();
        mapView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        LogUtils.logVerbose("GoplusPlayerActivity", "play another file:" + currentVideo.remoteUrl);
        startPlaybackThread();
    }


    /**
     * Polls the decoder every 500 ms on statusHandler, reposting itself on every run until
     * finishPlayback removes all callbacks. It updates only while durationMs is positive and
     * isPlaying is true, and ends playback when the position reaches durationMs or after two ticks
     * in the file's last whole second.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (getDurationMs() > 0 && isPlaying) {
                // Divided by 1000 to get playPosition, which is then compared with durationMs.
                playPosition = (int) (ffmpegWrapper.getInstance().naGetPosition() / 1000);

                int curSecond = playPosition / 1000;
                long durationSecond = getDurationMs() / 1000;

                // With durationMs 10000, durationSecond is 10; positions 9000 to 9999 give
                // curSecond 9, so each tick there increments stallCount, and the second one
                // reaches 2 and ends playback even if the position never reaches 10000.
                if (curSecond == durationSecond - 1) {
                    stallCount++;
                }
                if (playPosition < getDurationMs() && stallCount < 2) {
                    currentTimeText.setText(TimeUtils.formatDuration(playPosition));
                    // Percent progress, e.g. 2500 of 10000 gives 25.
                    progressBar.setProgress((int) (playPosition * 100 / getDurationMs()));
                } else {
                    // Ending stops the camera playback, marks it ended so the play button restarts
                    // from 0, and pins the display to the full duration.
                    isPlaying = false;
                    isPlaybackEnded = true;
                    CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
                    CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
                    playPauseButton.setSelected(false);
                    currentTimeText.setText(TimeUtils.formatDuration(getDurationMs()));
                    progressBar.setProgress(100);
                }
            }
            getStatusHandler().postDelayed(this, 500);
        }
    };


    /**
     * Re-applies the orientation-dependent look: portrait calls setControlsVisible(true, false),
     * shows the full-screen bar and switches title color, back icon and backgrounds to their
     * portrait resources; landscape hides the bars until the menu is toggled and uses the white
     * back icon and a gradient behind the action bar. Surface and map layouts are then recomputed.
     */
    private void updateOrientationUi() {
        if (this.isPortrait()) {
            setControlsVisible(true, false);
            fullscreenBar.setVisibility(View.VISIBLE);
            titleText.setTextColor(getColor(R.color.epl_gry));
            backIcon.setImageResource(R.drawable.back);
            rootContainer.setBackgroundResource(R.drawable.bg_app);
            findViewById(R.id.layout_actionbar_bg).setBackgroundResource(0);
        } else {
            setControlsVisible(false, true);
            fullscreenBar.setVisibility(View.GONE);
            titleText.setTextColor(getColor(R.color.white));
            backIcon.setImageResource(R.drawable.back_white);
            rootContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.epl_blk));
            findViewById(R.id.layout_actionbar_bg).setBackgroundResource(R.drawable.shape_gradient_black_transparent);
        }

        scaleModeButton.setVisibility(isPortrait() ? View.GONE : View.VISIBLE);

        updateSurfaceLayout();
        updateMapLayout();
    }

    /**
     * Updates the status bar style, the layout and the orientation icon, which shows the exit icon
     * in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setStatusBarStyle(0, isPortrait());
        updateOrientationUi();
        ImageView orientationImage = (ImageView) findViewById(R.id.imageview_orientation);
        if (orientationImage != null) {
            orientationImage.setImageResource(isLandscape() ? R.drawable.icon_fullscreen_exit : R.drawable.icon_fullscreen);
        }
    }

    /**
     * isDataTopInLeft true is the landscape behaviour, where isVisible drives system bars, top bar
     * and control bar together and the scale button stays visible; false forces system bars and
     * top bar on and control bar and scale button off, ignoring isVisible.
     */
    public void setControlsVisible(boolean isVisible, boolean isDataTopInLeft) {
        if (isDataTopInLeft) {
            setSystemBarsVisible(isVisible);
            scaleModeButton.setVisibility(View.VISIBLE);
            topBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            controlBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            setSystemBarsVisible(true);
            scaleModeButton.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.GONE);
        }
    }


    /**
     * Back goes through finishPlayback so camera and decoder are stopped before closing.
     */
    @Override
    public void onBackPressed() {
        finishPlayback();
    }


    /**
     * Tears playback down in order: detach both callbacks so no further status arrives, clear the
     * camera queue and send a stop, wait 300 ms on the calling thread, stop the decoder, drop all
     * queued handler work including progressTicker, release a waiting playback thread, then close
     * through the base back handling.
     */
    public final void finishPlayback() {
        LogUtils.logVerbose("GoplusPlayerActivity", "onFinish start ...");
        // Runs before the throttle check, so even a refused call zeroes the buffering time.
        ffmpegWrapper.naSetBufferingTime(0);
        // Shares lastClickTime with the play button, so a call within 1.5 s of the last accepted
        // one returns without closing.
        if (isTooFrequentClick()) {
            return;
        }
        ffmpegWrapper.getInstance().SetViewHandler(null);
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        LogUtils.logVerbose("GoplusPlayerActivity", "GPCamSendStopPlayback ...");
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        ThreadUtils.sleep(300);
        ffmpegWrapper.naStop();
        if (statusHandler != null)
            statusHandler.removeCallbacksAndMessages(null);
        if (wrapperHandler != null)
            wrapperHandler.removeCallbacksAndMessages(null);
        // Without this countDown a playback thread waiting for a stop confirmation would stay
        // blocked until its wait limit.
        if (playbackLatch != null)
            playbackLatch.countDown();
        // Tells onPause, which runs as the activity closes, not to send another stop.
        isFinishing = true;
        super.onBackPressed();
    }


    /**
     * In landscape, back rotates to portrait first; only a back in portrait leaves.
     */
    @Override
    public void onActionBack(View view) {
        if (isLandscape()) {
            onActionOrientation(view);
        } else {
            finishPlayback();
        }
    }


    /**
     * Toggles between the base class's default portrait and landscape orientations.
     */
    public void onActionOrientation(View view) {
        if (this.isLandscape()) {
            this.applyDefaultPortrait();
        } else {
            this.applyDefaultLandscape();
        }
    }



    /**
     * Marks the thumbnail at currentPosition and centres it. Each visible child's tag is its
     * adapter position from bindThumbnail; if currentPosition lies outside the first and last
     * visible tags, the method reposts itself on the main handler and tries again as the smooth
     * scroll moves. The selected item gets the highlight color and a scroll-and-grow animation,
     * and every other visible item is forced square with the unselected color.
     */
    public void highlightCurrentThumbnail() {
        if (thumbnailRecycler.getLayoutManager().getChildCount() <= 0) {
            return;
        }
        int childCount = thumbnailRecycler.getLayoutManager().getChildCount();
        FrameLayout childFirst = (FrameLayout) thumbnailRecycler.getLayoutManager().getChildAt(0);
        FrameLayout childLast = (FrameLayout) thumbnailRecycler.getLayoutManager().getChildAt(childCount - 1);
        if (currentPosition < (int) childFirst.getTag() || currentPosition > (int) childLast.getTag()) {
            MyApplication.getInstance().mainHandler.post(this::retryHighlightThumbnail);
            return;
        }
        int position;
        for (int i = 0; i < childCount; i++) {
            FrameLayout child = (FrameLayout) thumbnailRecycler.getLayoutManager().getChildAt(i);
            ImageView iv = (ImageView) child.getChildAt(0);
            position = (int) child.getTag();
            if (position == currentPosition) {
                child.setBackgroundColor(getResources().getColor(R.color.grp_fnt, null));
                int firstPos = (int) childFirst.getTag();
                final ImageView thumbChild = iv;
                if (itemWidth == 0) {
                    itemWidth = childFirst.getMeasuredWidth();
                }

                Rect rect = new Rect();
                thumbnailRecycler.getGlobalVisibleRect(rect);
                double itemFullWidth = rect.right - rect.left;
                double itemBaseWidth = itemWidth;
                // Extra width of a 16:9 thumbnail over a square one, in integer steps: itemWidth
                // 180 gives 180 * 16 / 9 = 320, so the difference is 140.
                double itemDiffWidth = itemWidth * 16 / 9 - itemWidth;

                // Spacing that leaves room for the enlarged item: with a visible strip width of
                // 1080, (1080 - 180 - 140) / 2 = 380.
                itemDecoration.setSpacing((int) ((itemFullWidth - itemBaseWidth - itemDiffWidth) / 2));

                double free = ((itemFullWidth) - itemBaseWidth) / 2;
                // Distance of the selected child's left edge from where a centred square item
                // would start; free is (1080 - 180) / 2 = 450 in the example.
                double scroll = thumbnailRecycler.getChildAt(currentPosition - firstPos).getLeft() - free;
                // Half the growth is taken off in the scroll direction: a left edge of 900 gives
                // scroll 450 and dx 450 - 70 = 380, a left edge of 200 gives scroll -250 and dx
                // -250 + 70 = -180.
                int dx = (int) ((scroll >= 0) ? (scroll - itemDiffWidth / 2) : (scroll + itemDiffWidth / 2));

                // Scrolling and the animation start 30 ms later on the main handler.
                MyApplication.getInstance().mainHandler.postDelayed(() -> animateScrollToThumb(dx, thumbChild), 30);
            } else {
                // Non-selected images are returned to square by setting width to height.
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    layoutParams.width = layoutParams.height;
                    iv.setLayoutParams(layoutParams);
                }

                child.setBackgroundColor(getResources().getColor(R.color.bg_item_unselected, null));
            }
        }
    }

    private void retryHighlightThumbnail() {
        this.highlightCurrentThumbnail();
    }

    /**
     * Scrolls the strip by dx, then animates the selected image with one reused ResizeAnimation,
     * built with the 16:9 width and the current height of the first image it is used on and
     * afterwards only given a new view.
     */
    private void animateScrollToThumb(int dx, ImageView thumbChild) {
        thumbnailRecycler.scrollBy(dx, 0);
        if (this.scrollAnimation == null) {
            this.scrollAnimation = new ResizeAnimation(thumbChild, thumbChild.getHeight() * 16 / 9, thumbChild.getHeight());
            this.scrollAnimation.setDuration(200);
        } else {
            this.scrollAnimation.setView(thumbChild);
        }
        thumbChild.startAnimation(this.scrollAnimation);
    }

    /**
     * Same scroll-and-highlight bracket as in playVideoAt, posted 100 ms after onResume.
     */
    private void scrollToCurrentItem() {
        isProgrammaticScroll = true;
        thumbnailRecycler.smoothScrollToPosition(currentPosition);
        highlightCurrentThumbnail();
        isProgrammaticScroll = false;
    }


    /**
     * Unless finishPlayback already did it, tells the camera to stop playback when the screen
     * leaves; the position resets, and the GL surface is paused alongside the activity as
     * GLSurfaceView requires.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isFinishing) {
            CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
            CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
            LogUtils.logVerbose("GoplusPlayerActivity", "GPCamSendStopPlayback ...");
        }
        playPosition = 0;
        surfaceView.onPause();
    }


    /**
     * Re-registers wrapperHandler with the camera wrapper, switches the decoder to streaming with
     * a buffering time of 40, restarts progress polling when the duration is known, then starts a
     * playback thread for the current file; this also runs on the first start after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
        postDelayedToHandler(this::scrollToCurrentItem, 100);

        CamWrapper.getComWrapperInstance().SetViewHandler(wrapperHandler, 0);
        ffmpegWrapper.getInstance().naSetStreaming(true);
        ffmpegWrapper.getInstance().naSetBufferingTime(40);

        if (durationMs > 0) {
            durationText.setText("/" + TimeUtils.formatDuration(durationMs));
            statusHandler.postDelayed(progressTicker, 0);
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        startPlaybackThread();
        surfaceView.onResume();
    }


    /**
     * Runs on the playback thread: when the map is supported and the device offers GPS tracks or
     * the GPS assistant, an existing local track loads straight away, otherwise a download is
     * requested from the connected device, whose completion comes back as an AlbumEBusMsg to
     * onReceiveAlbumMsg.
     */
    public final void ensureTrackDownloaded() {
        if (currentVideo == null) {
            return;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null || !cameraService.isCurDevConnected()) {
            return;
        }
        Device curDevice = cameraService.curConnectedDevice;
        boolean isSupportMap = OemUtils.isDeviceReady();
        boolean isSupportGpsAssistant = OemUtils.hasVipFunc(Func.VIP_GPS_ASSISTANT);
        boolean isSupportGps = TrackUtils.hasGpsTrack(curDevice);
        LogUtils.logVerbose("GoplusPlayerActivity", "isSupportGps:" + isSupportGps + ",isSupportGpsAssistant:" + isSupportGpsAssistant + ",isSupportMap:" + isSupportMap);
        if (!isSupportMap || (!isSupportGps && !isSupportGpsAssistant)) {
            return;
        }
        VTrack track = new VTrack(currentVideo.name);
        if (track.exist()) {
            loadTrackData(currentVideo.name);
            return;
        }
        if (curDevice != null && curDevice.isConnected()) {
            cameraService.deviceRouter.downloadTrack(curDevice, currentVideo, track, false);
        }
    }


    /**
     * Resets the end-of-file state, then runs startPlayback on its own highest-priority thread
     * because it blocks on the latch wait and camera commands.
     */
    public final void startPlaybackThread() {
        LogUtils.logVerbose("GoplusPlayerActivity", "start to playback:" + fileIndex);
        stallCount = 0;
        isPlaybackEnded = false;
        Thread playbackThread = new Thread(this::startPlayback, "goplus_start_play");
        playbackThread.setPriority(Thread.MAX_PRIORITY);
        playbackThread.start();
    }


    /**
     * Steps run in this order: stop the local decoder, wait for the camera's stop confirmation
     * during a switch, ask the camera to restart streaming and play fileIndex, and only then open
     * the stream URL in the decoder.
     */
    private void startPlayback() {
        ensureTrackDownloaded();
        ffmpegWrapper.naStop();

        // wait for the camera to confirm the previous playback stopped
        if (isSwitching) {
            playbackLatch = new CountDownLatch(1);
            // Blocks this thread until the latch is released, with 5000 passed as the limit.
            ThreadUtils.awaitLatch(playbackLatch, 5000);
        }

        // Stream address built from the camera IP that GoPlusUtils reports.
        String url = String.format("rtsp://%s:8080/?action=stream", GoPlusUtils.getGoPlusIp());
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(fileIndex);

        ffmpegWrapper.getInstance().naInitAndPlay(
                url
                , "timeout=-1;stimeout=-1;probesize=4096");
    }


    /**
     * progressTicker reaches the handler and the duration through these two accessors.
     */
    public Handler getStatusHandler() {
        return statusHandler;
    }


    public long getDurationMs() {
        return durationMs;
    }


    /**
     * Binds one item per videoList entry into the horizontal strip.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_goplus_recyclerview, parent, false);
            return new ThumbnailHolder(view);
        }


        @Override
        public int getItemCount() {
            return videoList.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThumbnail((ThumbnailHolder) holder, position);
        }


        /**
         * Loads the local thumbnail with a placeholder, shows the creation time as HH:mm:ss when
         * non-blank, marks downloaded files, and stores pos as the root view's tag, which
         * highlightCurrentThumbnail reads to map visible children to positions.
         */
        public void bindThumbnail(ThumbnailHolder holder, int pos) {
            RemoteVideo item = (RemoteVideo) videoList.get(pos);
            String thumbSource = item.getThumbnailLocalPath();
            GlideImageLoader.loadWithPlaceholder(getBaseContext(), thumbSource, R.drawable.placeholder, holder.thumbnailImage);

            String createTime = timeFormat.format(item.createTime);
            if (StringUtils.isBlank(createTime)) {
                holder.timeLabel.setVisibility(View.GONE);
            } else {
                holder.timeLabel.setVisibility(View.VISIBLE);
                holder.timeLabel.setText(createTime);
            }
            holder.downloadedMark.setVisibility(item.isDownloaded() ? View.VISIBLE : View.GONE);
            holder.rootView.setTag(pos);
            // Outside a programmatic scroll, the current item is widened to 16:9 of its height and
            // other items are made square; the checks use the image's laid-out size.
            if (!isProgrammaticScroll) {
                if (pos != currentPosition) {
                    if (holder.thumbnailImage.getWidth() != holder.thumbnailImage.getHeight()) {
                        holder.thumbnailImage.getLayoutParams().width = holder.thumbnailImage.getHeight();
                        holder.rootView.setBackgroundColor(unselectedColor);
                    }
                } else {
                    holder.thumbnailImage.getLayoutParams().width = holder.thumbnailImage.getHeight() * 16 / 9;
                    holder.rootView.setBackgroundColor(selectedColor);
                }
            }
        }


        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailImage;
            public TextView timeLabel, titleLabel, downloadedMark;
            public View rootView;


            public ThumbnailHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                thumbnailImage = itemView.findViewById(R.id.rc_image);
                timeLabel = itemView.findViewById(R.id.tv_created_time);
                titleLabel = itemView.findViewById(R.id.tv_file_name);
                downloadedMark = itemView.findViewById(R.id.tv_thumb_mark);
                // A tap on the image, not the whole item, forwards the holder's current adapter
                // position to itemClickListener.
                thumbnailImage.setOnClickListener(view -> onThumbnailClick(itemView, view));
            }


            private void onThumbnailClick(View itemView, View view) {
                itemClickListener.onItemClick(null, itemView, getAdapterPosition(), 0L);
            }
        }
    }


    /**
     * Read by GoplusDeleteFileTask in doInBackground to pick the file to delete.
     */
    public RemoteVideo getCurrentVideo() {
        return currentVideo;
    }


    /**
     * Second callback of the storage permission request from the not-supported dialog; it sets the
     * same flag to false as clearStoragePermissionInit.
     */
    public static void skipStoragePermissionInit() {
        BaseActivity.isInitGrantStoragePermission = false;
    }


    /**
     * Second callback of the storage permission request on the normal download path.
     */
    public static void clearStoragePermissionInit() {
        BaseActivity.isInitGrantStoragePermission = false;
    }


    /**
     * Delivered on the main thread; ignored after destroy or finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg evt) {
        if (isDestroyedOrFinishing()){
            return;
        }
        LogUtils.logVerbose("GoplusPlayerActivity", "[[eventBus]], new msg received:" + evt.msgId);
        switch (evt.msgId) {
            case 197636: // track file downloaded
                // Loads the track only when the downloaded track equals the current video's
                // VTrack, so a download finishing after a switch does not load another file's
                // track.
                if (currentVideo != null && (new VTrack(currentVideo.name)).equals(evt.param))
                    loadTrackData(currentVideo.name);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from EventBus, matching the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
