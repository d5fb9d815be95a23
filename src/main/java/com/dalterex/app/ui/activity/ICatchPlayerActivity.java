/*
 * Plays one remote camera video file on a TextureView and lets the user pause or resume it, take a
 * snapshot, download it or delete it. onCreate binds the views, and loadFileInfo takes the file
 * from AlbumService's tmpFile and wraps the connection manager's panoramaControl in a ScreenUtils
 * renderer. When the surface texture becomes available, initSurface sizes the surface and
 * togglePlayback starts the stream. pancamListener turns camera events into messages for handler,
 * which updates the buffering spinner, the play icon and the time text. The mode field (idle, play
 * or pause) decides what togglePlayback does, and every stop path sets it back to idle.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.util3.StringUtils;

import app.task.BackgroundTask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.type.ICatchGLEvent;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.util3.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.camera.event.ICatchConnectionManager;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.stream.DoubleValueListener;
import app.stream.PancamControlClient;
import stream.ScreenUtils;

import app.exit.ExitAppManager;

import app.sysutil.DialogFactory;

/**
 * 查看相机端视频页面
 */
@Deprecated
public class ICatchPlayerActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "ICatchPlayerActivity";

    /**
     * Message codes handled by handler. pancamListener sends the buffering, done and end codes,
     * and the frame PTS listener set in togglePlayback sends MSG_TIME_UPDATE.
     */
    public final static int MSG_BUFFER_DONE = 1;
    public final static int MSG_BUFFER_ING = 2;
    public final static int MSG_TIME_UPDATE = 3;
    public final static int MSG_PLAY_END = 4;
    public final static int MSG_BUFFER_CHECK = 5;

    //当前模式是空闲状态
    public final static int MODE_VIDEO_IDLE = 0;
    //当前模式是play状态
    public final static int MODE_VIDEO_PLAY = 1;
    //当前模式是pause状态
    public final static int MODE_VIDEO_PAUSE = 2;

    /**
     * -1 means no known length: loadFileInfo then hides both time texts. togglePlayback overwrites
     * it from the player once the stream starts.
     */
    public long duration = -1;
    /**
     * Time of the last exit accepted by isDebounced, in epoch milliseconds; it starts at 0.
     */
    public long lastTapTime;

    /**
     * Set while a snapshot task is running, so repeated taps are ignored until onPostExecute
     * clears it.
     */
    public boolean snapshotting = false;
    public boolean firstFrameShown = false;
    /**
     * buffering and bufferStartTime are written by the MSG_BUFFER_ING handler and read by the
     * MSG_BUFFER_CHECK handler to decide whether to show the spinner.
     */
    public boolean buffering = false;
    public long bufferStartTime = 0;
    /**
     * Taken from the remote file's dimensions. updateSurfaceSize uses their ratio for the portrait
     * height, and initSurface swaps in 1080x1920 when either is not positive.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public Context context;
    public ViewGroup titleBar;
    public ImageView screenModeIcon;
    public TextView nameText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextureView textureView;
    public ProgressBar bufferProgress;
    public Surface surface;

    public ViewGroup controlPanel;
    public ViewGroup topBar;
    public ViewGroup deleteLayout;
    public ViewGroup downloadLayout;
    public ImageView downloadButton;
    public ViewGroup bottomBar;
    public ImageView playButton;
    /**
     * Gates the forwarding of buffering events. It is set when a stream starts and on a layer 1
     * event, and cleared on a layer 2 event.
     */
    public Boolean playbackStarted = false;
    public ViewGroup snapshotLayout;
    public ImageView snapshotButton;
    public ImageView orientationButton;

    /**
     * True from a successful stream start until the end-of-play event. While it is false,
     * buffering events are dropped and event 72 only clears the buffering UI.
     */
    public boolean streaming = false;

    public PancamControlClient player;
    public int mode = MODE_VIDEO_IDLE;

    public AlbumService albumService;
    public RemoteFile remoteFile;


    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the activity. The view updates from listener callbacks are routed through it.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs 2000 ms after the latest MSG_BUFFER_ING and shows the spinner only if
                // buffering has lasted more than 1800 ms. Example: buffering starts at t=0 and the
                // check at t=2000 sees 2000 > 1800, so the spinner appears. A MSG_BUFFER_DONE in
                // between clears buffering and hides it.
                case MSG_BUFFER_CHECK:
                    if (buffering) {
                        if (System.currentTimeMillis() - bufferStartTime > 1800) {
                            bufferProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MSG_BUFFER_ING:
                    buffering = true;
                    bufferStartTime = System.currentTimeMillis();
                    // Removing the pending check first means a burst of buffering events restarts
                    // the 2000 ms delay instead of queueing several checks.
                    handler.removeMessages(MSG_BUFFER_CHECK);
                    handler.sendEmptyMessageDelayed(MSG_BUFFER_CHECK, 2000);
                    break;
                case MSG_BUFFER_DONE:
                    buffering = false;
                    playButton.setImageDrawable(context.getDrawable(R.drawable.ic_pause));
                    bufferProgress.setVisibility(View.GONE);
                    firstFrameShown = true;
                    break;
                case MSG_TIME_UPDATE:
                    // arg1 holds whole seconds, the truncated frame PTS, and is scaled by 1000
                    // before formatting. Example: a PTS of 12.7 gives arg1 12, and the call gets
                    // 12000.
                    currentTimeText.setText(StringUtils.formatDuration(msg.arg1 * 1000));
                    break;
                case MSG_PLAY_END:
                    playButton.setImageDrawable(context.getDrawable(R.drawable.ic_play));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered for event IDs 67, 69, 71 and 72 in registerListeners and removed in
     * unregisterListeners. IDs other than these four do nothing.
     */
    public ICatchIPancamListener pancamListener = new ICatchIPancamListener() {
        @Override
        public void eventNotify(ICatchGLEvent event) {
            LogUtils.logVerbose(TAG, "EVENT ID:" + event.getEventID());
            if (event.getEventID() == 72) {
                if (!streaming) {
                    handler.sendEmptyMessage(MSG_BUFFER_DONE);
                    return;
                }
                // The layer value from the event decides the state: layer 2 ends buffering and
                // clears playbackStarted, and layer 1 sets playbackStarted so later buffering
                // events are forwarded again.
                int layer = (int) event.getLongValue1();
                if (layer == 2) {
                    handler.sendEmptyMessage(MSG_BUFFER_DONE);
                    playbackStarted =  false;
                    LogUtils.logVerbose(TAG, "the tcp first frame is come.");
                } else if (layer == 1) {
                    playbackStarted = true;
                }
            } else if (event.getEventID() == 71) {
                // 缓冲中
                if (!streaming) {
                    return;
                }
                // Once a layer 2 event has cleared playbackStarted, buffering events are ignored
                // until a layer 1 event or a new stream start sets it again.
                if (playbackStarted) {
                    Message msg = Message.obtain();
                    msg.what = MSG_BUFFER_ING;
                    msg.arg1 = (int) event.getLongValue1();
                    handler.sendMessage(msg);
                }
            } else if (event.getEventID() == 69) {
                // 播放结束
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterListeners();
                        if (mode == MODE_VIDEO_PLAY || mode == MODE_VIDEO_PAUSE) {
                            streaming = false;
                            stopVideoStream();
                            mode = MODE_VIDEO_IDLE;
                            handler.sendEmptyMessage(MSG_PLAY_END);
                        }
                    }
                });
            } else if (event.getEventID() == 67) {
                double timeStamp = event.getDoubleValue1();
            } else {
                event.getEventID();
            }
        }
    };

    public ScreenUtils renderer;


    /**
     * download the file
     */
    private void downloadFile() {
        // The download list is cleared and then filled with this file alone before
        // FileDownloadActivity opens. onActionBack then leaves this page in portrait, or only
        // returns to portrait when the screen is in landscape.
        if (!remoteFile.isDownloaded()) {
            Intent intent = new Intent(ICatchPlayerActivity.this, FileDownloadActivity.class);
            Bundle bundle = new Bundle();
            albumService.remoteResService.tmpDownFileList.clear();
            albumService.remoteResService.tmpDownFileList.add(remoteFile);
            intent.putExtras(bundle);
            startActivity(intent);
            onActionBack(null);
        } else {

            showMessage(R.string.download_already_save);
        }
    }

    public void closePage() {
        onBackPressed();
    }

    /**
     * Does nothing until loadFileInfo has set player. The same listener object is added for each
     * of the four event IDs.
     */
    public void registerListeners() {
        if (player == null) {
            return;
        }
        ICatchConnectionManager pm = ICatchConnectionManager.getInstance();
        pm.panoramaInfo.addEventListener(67, pancamListener);
        pm.panoramaInfo.addEventListener(69, pancamListener);
        pm.panoramaInfo.addEventListener(72, pancamListener);
        pm.panoramaInfo.addEventListener(71, pancamListener);
    }

    /**
     * A full teardown: it destroys the surface of the given type, stops the renderer and releases
     * it. stopVideoStream, by contrast, only stops the renderer. Both the texture-destroyed
     * callback and onDestroy pass type 1.
     */
    public void stopPlayback(int type) {
        unregisterListeners();
        renderer.destroySurface(type);
        renderer.stop();
        renderer.release();
        mode = MODE_VIDEO_IDLE;
    }

    /* 删除提示 */
    public void showDeleteDialog() {
        DefaultDialog deleteDialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.whether_delete), "DO_VIDEO_DLG");
        deleteDialog.setSecondButtonText(getString(R.string.delete));
        deleteDialog.setSecondButtonColor(R.color.text_bg_red);
        // Only the second, red Delete button starts the deletion. The dialog is dismissed before
        // DeleteFileTask runs.
        deleteDialog.setSecondButtonListener((v) -> deleteConfirmed(deleteDialog, v));
        deleteDialog.showOn(this);
    }

    /**
     * The file name is the current time formatted with the pattern below, including a zone offset,
     * placed under USER_IMG_PATH with a _snap.jpg suffix. The bitmap is read and saved in the
     * background. On success the file is registered with localResService.
     */
    public void takeSnapshot() {
        if (snapshotting) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());
        snapshotting = true;

        final String fileName = StorageMgr.USER_IMG_PATH + dateFormat.format(System.currentTimeMillis()) + "_snap.jpg";
        new BackgroundTask<Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void v) {
                // The capture runs only if the view exists and the video width is positive;
                // otherwise the task reports failure.
                if (null != textureView && 0 < videoWidth && 0 < videoWidth) {
                    /* 在TextureView上截屏*/
                    Bitmap bmp = textureView.getBitmap();
                    if (null != bmp) {
                        LogUtils.logDebug(TAG, "Snapshot success");
                        return ImageUtils.saveBitmap(bmp, fileName);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (result) {
                    showToast(R.string.take_video_pic_ok);
                    albumService.localResService.newFileSave(fileName);
                } else {
                    showToast(R.string.take_video_pic_error);
                }
                // Cleared after both success and failure so the next tap can capture again.
                snapshotting = false;
            }
        }.execute();

    }

    public void initSurface() {
        LogUtils.logVerbose(TAG, "begin initSurface");
        // The renderer is sized from the file's own dimensions, and the fallback size below
        // affects only updateSurfaceSize.
        renderer.initSurface(surface, textureView,
                remoteFile.iCatchFile.getFileWidth(), remoteFile.iCatchFile.getFileHeight(), false);
        LogUtils.logVerbose(TAG, "SurfaceViewWidth=" + videoWidth + " SurfaceViewHeight=" + videoHeight);
        if (videoWidth <= 0 || videoHeight <= 0) {
            videoWidth = 1080;
            videoHeight = 1920;
        }
        updateSurfaceSize();
        LogUtils.logVerbose(TAG, "end initSurface");
    }


    public final void deleteConfirmed(DefaultDialog dialog, View v) {
        dialog.dismiss();
        new DeleteFileTask(this).execute();
    }

    /**
     * Debounced: a second call within 5000 ms of the last accepted one returns without calling
     * finish.
     */
    private void exitPage() {
        LogUtils.logVerbose(TAG, "Finish ...");
        if (isDebounced()) {
            return;
        }
        finish();
    }

    public final void pausePlayback() {
        LogUtils.logVerbose(TAG, "begin pause the playing");
        // If the player refuses to pause, the icon and mode stay unchanged, so the next tap tries
        // to pause again.
        if (!player.pausePlayback()) {
            LogUtils.logVerbose(TAG, "failed to pausePlayback");
            return;
        }
        playButton.setImageDrawable(context.getDrawable(R.drawable.ic_play));
        mode = MODE_VIDEO_PAUSE;
    }

    /**
     * Idle starts a new stream, pause resumes and play pauses. On start, the listeners and the PTS
     * listener are attached before startPlaybackStream. If it throws or returns false, the method
     * returns with mode still idle.
     */
    public void togglePlayback() {
        if (mode == MODE_VIDEO_IDLE) {
            LogUtils.logVerbose(TAG, "start play video");
            registerListeners();
            renderer.setFramePtsListener(new DoubleValueListener() {
                @Override
                public void onValueChanged(double nowTime) {
                    LogUtils.logVerbose(TAG, "onFramePtsChanged:" + nowTime);
                    Message msg = Message.obtain();
                    msg.what = MSG_TIME_UPDATE;
                    msg.arg1 = (int) nowTime;
                    handler.sendMessage(msg);
                }
            });
            boolean ret;
            try {
                ret = renderer.startPlaybackStream(remoteFile.iCatchFile, false, true);
            } catch (IchGLFormatNotSupportedException e) {
                LogUtils.logError(TAG, "failed to startPlaybackStream");
                return;
            }
            if (!ret) {
                LogUtils.logError(TAG, "failed to startPlaybackStream");
                return;
            }
            mode = MODE_VIDEO_PLAY;
            // The spinner stays visible until a MSG_BUFFER_DONE message hides it.
            bufferProgress.setVisibility(View.VISIBLE);
            playbackStarted = true;
            streaming = true;
            // Example: a getLength of 3000 gives 3000 * 1000 / 100 = 30000, which is then
            // formatted for the total time.
            duration = player.getLength() * 1000 / 100;
            totalTimeText.setText("/" + StringUtils.formatDuration(duration));
            LogUtils.logVerbose(TAG, "end getLength = " + duration);
        } else if (mode == MODE_VIDEO_PAUSE) {
            resumePlayback();
        } else if (mode == MODE_VIDEO_PLAY) {
            pausePlayback();
        }
    }

    /**
     * Called when the texture view changes size; it passes the new size to the renderer and
     * applies it.
     */
    public void onSurfaceResized(int width, int height) {
        renderer.setSurfaceSize(width, height);
        renderer.applySurfaceSize();
    }

    public void unregisterListeners() {
        if (player == null) {
            return;
        }
        ICatchConnectionManager pm = ICatchConnectionManager.getInstance();
        pm.panoramaInfo.removeEventListener(67, pancamListener);
        pm.panoramaInfo.removeEventListener(69, pancamListener);
        pm.panoramaInfo.removeEventListener(72, pancamListener);
        pm.panoramaInfo.removeEventListener(71, pancamListener);
    }

    public final void resumePlayback() {
        LogUtils.logVerbose(TAG, "mode == MODE_VIDEO_PAUSE");
        // Mirrors pausePlayback: when the call fails, the mode stays paused and the icon is not
        // changed.
        if (!player.resumePlayback()) {
            LogUtils.logVerbose(TAG, "failed to resumePlayback");
            return;
        }
        playButton.setImageDrawable(context.getDrawable(R.drawable.ic_pause));
        mode = MODE_VIDEO_PLAY;
    }

    public void setControlsVisible(boolean visiable, boolean changeOrientationIcon) {
        // When false, landscape-specific hiding is skipped and the portrait layout is forced:
        // system bars and title visible, bottom bar hidden.
        if (changeOrientationIcon) {
            setSystemBarsVisible(visiable);
            titleBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
            bottomBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
        } else {
            setSystemBarsVisible(true);
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the renderer but keeps it and its surface alive, so a later togglePlayback from idle
     * can start again on the same renderer.
     */
    public void stopVideoStream() {
        LogUtils.logVerbose(TAG, "Begin stopVideoStream");
        unregisterListeners();
        renderer.stop();
        mode = MODE_VIDEO_IDLE;
        LogUtils.logVerbose(TAG, "End stopVideoStream");
    }

    @Override
    public void onActionBack(View v) {
        // In landscape the back action only switches to portrait; it leaves the page only from
        // portrait.
        if (isLandscape()) {
            onActionOrientation(v);
        } else {
            onBackPressed();
        }
    }

    public void onActionOrientation(View v) {
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            applyDefaultLandscape();
        }
    }

    @Override
    public void onBackPressed() {
        // The stream is stopped and the listeners removed after the superclass call. finish then
        // goes through the debounce in exitPage.
        super.onBackPressed();
        stopVideoStream();
        unregisterListeners();
        exitPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                togglePlayback();
                break;
            case R.id.delete_button:
            case R.id.delete_layout:
                showDeleteDialog();
                break;
            case R.id.download_button:
            case R.id.download_layout:
                downloadFile();
                break;
            case R.id.screen_mode:
                // The full-screen button both toggles the controls and flips the orientation,
                // while a tap on the video only toggles the controls.
                toggleControls();
                onActionOrientation(v);
                break;
            case R.id.preview_screen:
                toggleControls();
                break;
            case R.id.snapshot_layout:
            case R.id.snapshot_button:
                takeSnapshot();
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The light status-bar style applies only in portrait and only when conf_video_decode is
        // non-blank.
        boolean fullSC = !StringUtils.isBlank(getString(R.string.conf_video_decode)) && isPortrait();
        setStatusBarStyle(0, fullSC);
        updateLayoutForOrientation();
        ImageView screenButton = ((ImageView) findViewById(R.id.screen_mode));
        if (screenButton != null) {
            screenButton.setImageResource(isLandscape() ?
                    R.drawable.ic_screen_recover : R.drawable.ic_screen_full);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        boolean fullSC = !StringUtils.isBlank(getString(R.string.conf_video_decode)) && isPortrait();
        setStatusBarStyle(0, fullSC);

        setContentView(R.layout.vd_video_player);
        // The screen stays on for the whole time the player window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Orientation follows the sensor. Rotation reaches onConfigurationChanged, which rebuilds
        // the layout for the new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        titleBar = findViewById(R.id.bar_title);
        nameText = (TextView) findViewById(R.id.video_name);
        screenModeIcon = ((ImageView) findViewById(R.id.btn_screen_mode));
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        textureView = (TextureView) findViewById(R.id.preview_screen);
        controlPanel = findViewById(R.id.video_controls_panel);
        // The control panel starts hidden and appears on the first tap on the video view.
        controlPanel.setVisibility(View.GONE);
        bufferProgress = (ProgressBar) findViewById(R.id.buffer_progress);
        topBar = findViewById(R.id.top_bar);
        deleteLayout = findViewById(R.id.delete_layout);
        downloadLayout = findViewById(R.id.download_layout);
        snapshotLayout = findViewById(R.id.snapshot_layout);

        bottomBar = findViewById(R.id.bottom_bar);
        downloadButton = findViewById(R.id.download_button);
        snapshotButton = findViewById(R.id.snapshot_button);
        playButton = findViewById(R.id.play);
        orientationButton = findViewById(R.id.screen_mode);

        textureView.setOnClickListener(this);
        controlPanel.setOnClickListener(this);
        playButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtils.logVerbose(TAG, "[onSurfaceTextureAvailable] width:" + width + ",height:" + height);
                ICatchPlayerActivity.this.surface = new Surface(surface);
                // Playback starts automatically as soon as a surface exists: the surface is sized
                // first and then togglePlayback starts the stream from idle.
                initSurface();
                togglePlayback();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stopPlayback(1);
                // Returning false leaves the release of the SurfaceTexture to its owner rather
                // than to the view.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtils.logVerbose(TAG, "[onSurfaceTextureSizeChanged] width:" + width + ",height:" + height);
                onSurfaceResized(width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        textureView.setKeepScreenOn(true);
        // Creates the renderer and player that the texture callbacks and togglePlayback use, and
        // fills in the name and time texts.
        loadFileInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is removed from ExitAppManager here and added again on every onResume.
        ExitAppManager.getInstance().removeActivity(this);
        stopPlayback(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
    }

    private void loadFileInfo() {
        albumService = DalterexSDK.getModule(AlbumService.class);
        // Reads the file that the caller stored in tmpFile before starting this activity.
        remoteFile = albumService.remoteResService.tmpFile;
        duration = remoteFile.iCatchFile.getFileDuration();
        videoWidth = remoteFile.iCatchFile.getFileWidth();
        videoHeight = remoteFile.iCatchFile.getFileHeight();
        LogUtils.logVerbose(TAG, "getFileDuration:" + duration);
        nameText.setText(remoteFile.name);
        if (-1 != duration) {
            currentTimeText.setText("00:00");
            totalTimeText.setText("/" + StringUtils.formatDuration(duration));
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
        }
        ICatchConnectionManager pm = ICatchConnectionManager.getInstance();
        player = pm.panoramaControl;
        renderer = new ScreenUtils(player);
    }

    private boolean isDebounced() {
        long currentTime = System.currentTimeMillis();
        // Only a positive gap under 5000 ms counts as a repeat. Example: on the first call
        // lastTapTime is 0, so the gap is the whole epoch time, the call is accepted and the time
        // is recorded.
        if (0 < currentTime - lastTapTime && currentTime - lastTapTime < 5000) {
            return true;
        }
        lastTapTime = currentTime;
        return false;
    }

    private void toggleControls() {
        // The panel's new state is the opposite of its current visibility. The title and bottom
        // bars follow it only in landscape.
        boolean visiable = controlPanel.getVisibility() != View.VISIBLE;
        controlPanel.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (isLandscape()) {
            setControlsVisible(visiable, true);
        }
    }

    private void updateLayoutForOrientation() {
        // In portrait the top bar and title show and the bottom bar hides. In landscape every bar
        // hides until the video is tapped, and the background gradient is applied.
        if (isPortrait()) {
            topBar.setVisibility(View.VISIBLE);
            setControlsVisible(true, false);
            findViewById(R.id.video_bg).setBackgroundResource(0);
            nameText.setTextColor(getColor(R.color.black1));
            screenModeIcon.setImageResource(R.drawable.ic_screen_recover1);
        } else {
            topBar.setVisibility(View.GONE);
            setControlsVisible(false, true);
            nameText.setTextColor(getColor(R.color.white));
            screenModeIcon.setImageResource(R.drawable.ic_screen_full1);
            findViewById(R.id.video_bg).setBackgroundResource(R.drawable.video_gradient);
        }
        updateSurfaceSize();
    }

    /**
     * 更新surface的大小
     */
    private void updateSurfaceSize() {
        // In portrait the width fills the screen and the height keeps the video's ratio. Example:
        // a 1080-wide screen with a 1920x1080 video gives 1080 * 1080 / 1920 = 607. If either
        // dimension is 0, the 16:9 fallback gives the same 607. In landscape the view matches its
        // parent and the renderer gets the full display size.
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        if (isPortrait()) {
            int screenWidth = dm.widthPixels;
            lp.width = screenWidth;
            if ((0 != videoHeight) && (0 != videoWidth)) {
                lp.height = videoHeight * screenWidth / videoWidth;
            } else {
                lp.height = screenWidth * 9 / 16;
            }
            lp.topMargin = 0;
            renderer.setSurfaceSize(screenWidth, lp.height);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            renderer.setSurfaceSize(dm.widthPixels, dm.heightPixels);
        }
        textureView.setLayoutParams(lp);
        LogUtils.logVerbose(TAG, "update surfaceview size" + ",width:" + lp.width
                + ",height:" + lp.height);
    }


    /**
     * Deletes this activity's remote file on a background task, as a one-element list. The result
     * is ignored if the activity is already destroyed; on success the page leaves through
     * onActionBack.
     */
    public class DeleteFileTask extends BackgroundTask<Object, Boolean> {
        private final ICatchPlayerActivity activity;

        public DeleteFileTask(ICatchPlayerActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onPostExecute(Boolean result) {
            onDeleteResult(result);
        }

        @Override
        public Boolean doInBackground(Object o) {
            List<RemoteFile> list = new ArrayList<>();
            list.add(activity.remoteFile);
            return activity.albumService.remoteResService.deleteFile(list, false, null);
        }

        private void onDeleteResult(Boolean result) {
            if (activity.isDestroyed()) return;
            if (result) {
                activity.showToast(R.string.delete_success);
                activity.onActionBack(null);
            } else {
                activity.showToast(R.string.delete_fail);
            }
        }
    }
}
