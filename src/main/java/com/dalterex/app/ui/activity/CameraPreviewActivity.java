/*
 * Runs the live-preview screen for the device held by CameraService and the controls around it:
 * record, snapshot, microphone, mirror, camera switch, lock video, album and settings. onCreate
 * binds the views, picks a render surface from cameraType and wraps the player built by
 * PlayerFactory in a PlayerPresenter. onResume starts the stream in a BackgroundTask and onPause
 * stops it. Each device command runs in doInBackground, and the UI is updated in onPostExecute
 * once the activity is known to be still alive. User actions share the operationIdle flag,
 * playback is tracked by liveActive through the synchronized startLive/stopLive pair, and EventBus
 * and handler messages refresh the UI and drive retries.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import player.popup.TipsHelper;

import app.camera.api.NvtUtils;

import player.PlayerPresenter;

import app.config.OemUtils;

import app.util3.TimeUtils;
import app.util3.VideoUtils;
import app.util3.StringUtils;

import app.player.BasePlayer;
import app.player.PlayerListener;

import app.task.BackgroundTask;

import app.player3.PlayerFactory;

import app.datastyle.DataStyleTemplateManager;

import app.camera.hisi.HisiUtils;

import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusUtils;

import app.camera.event.ICatchHelper;

import app.launcher.AppNavigator;

import app.exit.ExitAppManager;

import app.bootstrap.AppBootstrap;

import app.comm.RemoteOptor;

import app.sysutil.DeviceTabConfig;
import app.sysutil.DialogFactory;

import app.init.ErrCodeTranslator;

import app.location5.MapUtils;

import app.phone.track.TrackViewModel;

import app.detect.DeviceRules;
import app.detect.TrackUtils;

import exif.GpsFix;


import app.viewmodel.ViewModelHelper;

import callback.VoidCallback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.ui.activity.abs.AbsPlayerUiActivity;
import com.dalterex.app.ui.widget.imageview.RecycledImageView;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.xiaojinzi.component.anno.RouterAnno;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed screen for host "app", path "device_preview". Fields are public and written from both the
 * UI thread and background tasks, so the order of writes inside each task matters more than usual.
 */
@RouterAnno(
    host = "app",
    path = "device_preview" )
public class CameraPreviewActivity
        extends
            AbsPlayerUiActivity< PlayerPresenter > {
    /**
     * Handler message that hides the snapshot thumbnail and clears its tag. showSnapshotThumb
     * removes any pending copy before sending a new one 3000 ms later, so a second snapshot
     * restarts the countdown instead of hiding the new thumbnail early.
     */
    public static final int MSG_DELAY_HIDE_SNAPSHOT = 6;
    /**
     * Handler message that posts EventBus id 589835, which re-enters onDeviceMsgReceive and
     * restarts the preview. onPlayerOutput schedules it 5 minutes after each output for devices
     * matched by DeviceRules.isMeixinLx2, so a playing stream is restarted on that period.
     */
    public static final int MSG_MEIXIN_RESTAR_LIVE = 5;
    public RelativeLayout previewFrame;
    public ViewGroup previewContainer;
    public SurfaceView surfaceView;
    public GLSurfaceView glSurfaceView;
    public VideoGLSurfaceView videoGlView;
    public RecycledImageView thumbView;
    /**
     * Mirror state last read back from playerView.mirrored after a local toggle. switchCamera
     * reapplies it when moving to a camera other than the first.
     */
    public boolean rearMirrorOn;
    public Device device;
    public LinearLayout bottomBar;
    public RelativeLayout loadingLayout;
    public TextView statusText;
    public View gpsPanelFrame;
    public VerticalPanelView gpsPanel;
    public ImageView gpsIconTop;
    public ImageView gpsIconBottom;
    public ImageView micOnIcon;
    public ImageView micOffIcon;
    public ImageView recordModeIconA;
    public ImageView recordModeIconB;
    public ImageView recordModeIconC;
    public ImageView rearMirrorIcon;
    public View orientationBtnA;
    public View orientationBtnB;
    public ImageView snapshotThumb;
    public View popupAnchor;
    public View orientationButton;
    public ImageView camNumIconA;
    public ImageView camNumIconB;
    public ImageView sportOsdIcon;
    public ViewGroup controlGroupA;
    public ImageView snapIconA;
    public ViewGroup controlGroupB;
    public ImageView snapIconB;
    public ViewGroup controlGroupC;
    public ImageView snapIconC;
    public ViewGroup recordTimeGroup;
    public TextView timeText;
    public DataTplViewLayout dataTplLayout;
    public ImageView recordAnimIconA;
    public ImageView recordAnimIconB;
    public ImageView recordAnimIconC;
    public View topBar;
    public TextView bottomLabelText;
    public TextView recordTimeText;
    public ImageView stopIconAnim;
    public ImageView recordingAnimIcon;
    public ImageView sensorRecIcon;
    public TrackViewModel liveHelper;
    public CameraService cameraService;
    public ViewGroup portraitContainer;
    public RelativeLayout landscapeBar;
    /**
     * Pattern for the wall-clock text drawn by handler message 3 once a second.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
    /**
     * Gate shared by the user actions. A handler sets it to false before starting work and a
     * completion callback sets it back to true. While it is false, most onAction handlers show the
     * busy toast and return. onResume also holds it false until its start-preview task has
     * finished.
     */
    public boolean operationIdle = true;
    public PopupWindow resHintPopup;
    public SoundPool soundPool;
    /**
     * Stays -1 until setupPreview loads the shutter sound into soundPool.
     */
    public int shutterSoundId = -1;
    /**
     * True until the first start-preview task of onResume completes. While true, that task logs
     * on, may query the microphone, and may show the hint popup and the account dialog.
     */
    public boolean firstResume = true;
    public PlayerPresenter previewPresenter;
    /**
     * Set during the microphone background task so that EventBus message 589830 does not overwrite
     * the icons that onActionMicSwitch has already changed ahead of the command.
     */
    public boolean switchingMic = false;
    /**
     * Toggled by a tap on the preview in fullscreen. updateLayoutForOrientation resets it to false
     * each time fullscreen layout is applied.
     */
    public boolean controlsVisible = true;
    /**
     * Written only by updateGpsPanel: true when the device supports a GPS track and the screen is
     * portrait. updateMicUi, updateCamSwitchUi and the portrait layout read it to decide icon and
     * panel visibility.
     */
    public boolean gpsPanelOn = false;
    /**
     * Default only. bindViews replaces it with DeviceRules.getDeviceStateCode. 8 selects the
     * GLSurfaceView with the ffmpeg renderer, 10 and 12 select videoGlView, and any other value
     * selects the plain SurfaceView.
     */
    public int cameraType = 9;
    /**
     * Count of consecutive player errors with codes 1 or 2. onPlayerOutput resets it to 0 and
     * onPlayerError stops retrying once it reaches 5.
     */
    public int retryCount = 0;
    /**
     * Whether this activity has asked the presenter to play. startLive sets it before playing,
     * stopLive clears it after stopping, and onPlayerError clears it so the next retry is not
     * skipped as "already living".
     */
    public boolean liveActive = false;
    public BasePlayer playerView;
    /**
     * One-second ticker for the recording duration. It is created by updateRecordStatusUi and
     * cancelled in onPause or when recording is seen as stopped.
     */
    public NamedTimer recordTimer;
    /**
     * False for devices matched by OemUtils.isSpecialPlate. Gates whether the cached preview
     * bitmap is shown in thumbView while the stream (re)starts.
     */
    public boolean showCachedPreview = true;
    public ViewGroup rootContainer;

    /**
     * Builds the player once views are bound. It must run after bindViews, because it reads
     * cameraType and the surface views set there. It must also run before EventBus registration,
     * because message handlers use playerView and previewPresenter.
     */
    private void setupPreview() {
        showCachedPreview = !OemUtils.isSpecialPlate( device );
        // liveHelper is created only when DeviceRules.needsGpsAssistant holds. Every later use is
        // null-checked.
        if ( DeviceRules.needsGpsAssistant( device ) ) {
            this.liveHelper = ViewModelHelper.get( this, TrackViewModel.class );
        }
        String displayName;
        // In the hfkeyr app mode, a non-empty model string replaces deviceName as the title, and
        // the same text goes to both title views.
        if ( OemUtils.isAppMode( AppMode.hfkeyr ) && !TextUtils.isEmpty( device.model ) ) {
            displayName = device.model;
        } else {
            displayName = device.deviceName;
        }
        ( ( TextView ) findViewById( 2131298313 ) ).setText( displayName );
        ( ( TextView ) findViewById( 2131298322 ) ).setText( displayName );
        // Usage 1 and content type 2 are the platform constants for media usage and music content.
        // The pool allows up to 3 overlapping shutter sounds.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage( 1 ).setContentType( 2 ).build();
        soundPool = new SoundPool.Builder().setMaxStreams( 3 ).setAudioAttributes( audioAttributes ).build();
        shutterSoundId = soundPool.load( this, 2131755518, 1 );
        // Snapshot controls are hidden in all three control groups when the device cannot take
        // snapshots.
        boolean canSnap = DeviceRules.canTakeSnapshot( device, true );
        controlGroupA.setVisibility( canSnap ? View.VISIBLE : View.GONE );
        controlGroupB.setVisibility( canSnap ? View.VISIBLE : View.GONE );
        controlGroupC.setVisibility( canSnap ? View.VISIBLE : View.GONE );
        // For type 8 the player renders into the GL surface. A PIP value of 0 is sent through
        // CamWrapper, and the surface is placed in the media-overlay layer.
        if ( 8 == cameraType ) {
            this.playerView = PlayerFactory.createPlayer( glSurfaceView, this, 8 );
            playerView.fillParent = DeviceRules.isBlockedForFitcam( device );
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP( 0 );
            glSurfaceView.setZOrderMediaOverlay( true );
        } else {
            // Types 12 and 10 render into videoGlView. Only the plain SurfaceView path gets the
            // media-overlay z-order here.
            final boolean renderToGlView = 12 == cameraType || 10 == cameraType;
            if ( !renderToGlView ) {
                surfaceView.setZOrderMediaOverlay( true );
            }
            this.playerView = PlayerFactory.createPlayer( renderToGlView ? videoGlView : surfaceView, this,
                cameraType );
            playerView.scaleMode = 0;
            playerView.autoPlay = !DeviceRules.isStreamPreviewSupported( device );
            playerView.keepScreenOn = DeviceRules.isJinguang( device );
            playerView.seekable = true;
            playerView.fillParent = DeviceRules.isBlockedForFitcam( device );
            playerView.layoutEnabled = DeviceRules.isFhUpgradeNeeded( device );
            playerView.setHwDecode( DeviceRules.isHardwareDecodeEnabled( device ) );
            playerView.volume = DeviceRules.getReconnectDelay( device );
            // Buffer tiers are tried in order and the first match wins. Large buffers get cache
            // limits 8/4 with 1500000. Max buffers get 24/6 with 2000000. devType 8 gets the same
            // as large. Any other device gets 6/3, with no onStateChanged call. The casts assume
            // the factory's player also implements PlayerListener.
            if ( DeviceRules.isLargeBufferPreview( device ) ) {
                ( ( PlayerListener ) playerView ).setFrameCacheLimits( 8, 4 );
                ( ( PlayerListener ) playerView ).onStateChanged( 1500000 );
            } else if ( DeviceRules.isMaxLargeBufferPreview( device ) ) {
                ( ( PlayerListener ) playerView ).setFrameCacheLimits( 24, 6 );
                ( ( PlayerListener ) playerView ).onStateChanged( 2000000 );
                playerView.seekable = true;
            } else if ( device.devType == 8 ) {
                ( ( PlayerListener ) playerView ).setFrameCacheLimits( 8, 4 );
                ( ( PlayerListener ) playerView ).onStateChanged( 1500000 );
                playerView.seekable = true;
            } else {
                ( ( PlayerListener ) playerView ).setFrameCacheLimits( 6, 3 );
            }
            // Devices matched by DeviceRules.isDisabledDevice get fitEnabled on top of the
            // settings above.
            if ( DeviceRules.isDisabledDevice( device ) ) {
                playerView.fitEnabled = true;
            }
        }
        // The data template is attached only when the layout accepts this device. It receives the
        // player so it can draw over the stream.
        if ( dataTplLayout != null ) {
            if ( dataTplLayout.bindDevice( device ) ) {
                dataTplLayout.setDataTpl( DataStyleTemplateManager.getInstance().getCurrentTemplate(), playerView );
            }
        }
        // The presenter must exist before updateLayoutForOrientation, which passes the display
        // size to it. Without it, the first layout would skip setDisplaySize.
        this.previewPresenter = new PlayerPresenter( this, playerView, this );
        updateLayoutForOrientation();
        // Taps on the preview only matter in fullscreen, where they flip system bars and controls
        // together through the shared controlsVisible flag.
        previewContainer.setOnClickListener( v -> {
            if ( isFullscreen() ) {
                controlsVisible = !controlsVisible;
                setSystemBarsVisible( controlsVisible );
                setControlsVisible( controlsVisible );
            }
        } );
    }

    /**
     * Looks up views and sets cameraType. It requires device to be set and must run before
     * setupPreview, so that the surface made visible here is the same one the player is built on.
     */
    private void bindViews() {
        previewFrame = ( RelativeLayout ) findViewById( 2131297653 );
        previewContainer = ( ViewGroup ) findViewById( 2131297376 );
        dataTplLayout = ( DataTplViewLayout ) findViewById( 2131297795 );
        loadingLayout = ( RelativeLayout ) findViewById( 2131297654 );
        statusText = ( TextView ) findViewById( 2131297572 );
        ( ( MyLoadingView ) findViewById( 2131298475 ) ).setTextVisibility( View.GONE );
        surfaceView = ( SurfaceView ) findViewById( 2131297835 );
        glSurfaceView = ( GLSurfaceView ) findViewById( 2131296905 );
        videoGlView = ( VideoGLSurfaceView ) findViewById( 2131297892 );
        cameraType = DeviceRules.getDeviceStateCode( device );
        // Exactly one of the three surfaces is made visible, chosen by cameraType in the same way
        // as in setupPreview.
        if ( 8 == cameraType ) {
            glSurfaceView.setVisibility( View.VISIBLE );
            // The GLES 2 context version has to be set before setRenderer. The ffmpegWrapper
            // singleton then draws the decoded frames.
            glSurfaceView.setEGLContextClientVersion( 2 );
            glSurfaceView.setRenderer( ffmpegWrapper.getInstance() );
        } else if ( 12 != cameraType && 10 != cameraType ) {
            surfaceView.setVisibility( View.VISIBLE );
        } else {
            videoGlView.setVisibility( View.VISIBLE );
        }
        sportOsdIcon = ( ImageView ) findViewById( 2131298269 );
        if ( dataTplLayout != null ) {
            if ( dataTplLayout.bindDevice( device ) ) {
                // The sport OSD toggle appears only for types 9, 10 and 12 with a bound template.
                // The saved switch, which defaults to true, is applied at once.
                if ( cameraType == 9 || cameraType == 10 || cameraType == 12 ) {
                    sportOsdIcon.setVisibility( View.VISIBLE );
                    setSportOsdVisible( ( Boolean ) PrefsHelper.get( "sport_data_osd_switch_tagboolean", true ) );
                }
            }
        }
        thumbView = ( RecycledImageView ) findViewById( 2131297194 );
        bottomBar = ( LinearLayout ) findViewById( 2131297186 );
        findViewById( 2131297591 )
            .setVisibility( OemUtils.hasWatermarkLabel( device ) ? View.VISIBLE : View.GONE );
        gpsPanelFrame = findViewById( 2131297509 );
        gpsIconTop = ( ImageView ) findViewById( 2131297104 );
        gpsIconBottom = ( ImageView ) findViewById( 2131297190 );
        micOnIcon = ( ImageView ) findViewById( 2131297109 );
        micOffIcon = ( ImageView ) findViewById( 2131297108 );
        recordModeIconA = ( ImageView ) findViewById( 2131297151 );
        recordModeIconB = ( ImageView ) findViewById( 2131297146 );
        recordModeIconC = ( ImageView ) findViewById( 2131297149 );
        snapshotThumb = ( ImageView ) findViewById( 2131297188 );
        camNumIconA = ( ImageView ) findViewById( 2131297837 );
        camNumIconB = ( ImageView ) findViewById( 2131297838 );
        rearMirrorIcon = ( ImageView ) findViewById( 2131297111 );
        orientationBtnA = findViewById( 2131297110 );
        orientationButton = findViewById( 2131297069 );
        orientationBtnB = findViewById( 2131297068 );
        // Both calls need only the orientation buttons, mirror icon and mic icons bound above,
        // plus cameraService, which onCreate sets before bindViews. That is why they can run
        // before the remaining lookups.
        updateModeButtons();
        updateMicUi();
        controlGroupA = ( ViewGroup ) findViewById( 2131297249 );
        snapIconA = ( ImageView ) findViewById( 2131297183 );
        controlGroupB = ( ViewGroup ) findViewById( 2131297250 );
        snapIconB = ( ImageView ) findViewById( 2131297185 );
        controlGroupC = ( ViewGroup ) findViewById( 2131297187 );
        snapIconC = ( ImageView ) findViewById( 2131297184 );
        recordTimeGroup = ( ViewGroup ) findViewById( 2131297590 );
        timeText = ( TextView ) findViewById( 2131297589 );
        recordAnimIconA = ( ImageView ) findViewById( 2131297142 );
        recordAnimIconB = ( ImageView ) findViewById( 2131297144 );
        recordAnimIconC = ( ImageView ) findViewById( 2131297143 );
        topBar = findViewById( 2131297622 );
        stopIconAnim = ( ImageView ) findViewById( 2131297152 );
        recordingAnimIcon = ( ImageView ) findViewById( 2131297147 );
        sensorRecIcon = ( ImageView ) findViewById( 2131297148 );
        // Initial state only. EventBus messages 264449 and 264450 and a successful lock-video
        // command update it afterwards.
        sensorRecIcon.setVisibility( device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE );
        bottomLabelText = ( TextView ) findViewById( 2131298210 );
        recordTimeText = ( TextView ) findViewById( 2131298209 );
        // Four sport-only views are hidden for other models.
        if ( !OemUtils.isSportModel( device ) ) {
            findViewById( 2131297243 ).setVisibility( View.GONE );
            findViewById( 2131297244 ).setVisibility( View.GONE );
            findViewById( 2131297245 ).setVisibility( View.GONE );
            findViewById( 2131296886 ).setVisibility( View.GONE );
        }
        rootContainer = ( ViewGroup ) findViewById( 2131297672 );
        portraitContainer = ( ViewGroup ) findViewById( 2131296318 );
        landscapeBar = ( RelativeLayout ) findViewById( 2131296317 );

        // The lock-video views follow OemUtils.canLockVideo. onActionLockVideo repeats the check,
        // so the action is refused even if a view stays reachable.
        if ( OemUtils.canLockVideo( device ) ) {
            findViewById( 2131297252 ).setVisibility( View.VISIBLE );
            findViewById( 2131297251 ).setVisibility( View.VISIBLE );
            findViewById( 2131297246 ).setVisibility( View.VISIBLE );
            findViewById( 2131297100 ).setVisibility( View.VISIBLE );
        } else {
            findViewById( 2131297251 ).setVisibility( View.GONE );
            findViewById( 2131297252 ).setVisibility( View.GONE );
            findViewById( 2131297246 ).setVisibility( View.GONE );
            findViewById( 2131297100 ).setVisibility( View.GONE );
        }
        // popupAnchor is assigned only in the app-mode branch. Elsewhere it stays null, and
        // onActionShowResHit returns early.
        if ( OemUtils.isSpecialPlate( device ) ) {
            findViewById( 2131297095 ).setVisibility( View.VISIBLE );
        } else if ( OemUtils.isAppMode( AppMode.Viidure, AppMode.gocam ) ) {
            popupAnchor = findViewById( 2131297156 );
            popupAnchor.setVisibility( View.VISIBLE );
        }
        ViewUtils.setVisible( OemUtils.isUseTypeOrAiguozhe( device ), findViewById( 2131296999 ) );
    }

    /**
     * Starts or stops recording. onActionRecord, or a work-mode switch, has already set
     * operationIdle to false. Starting requires checkDeviceError to pass, but stopping is allowed
     * even with a storage error. A spinner covers the tapped button until the command returns.
     */
    public final void toggleRecord( final View v ) {
        if ( !device.recordInfo.isStarted && !checkDeviceError() ) {
            operationIdle = true;
            return;
        }
        // The tapped view's id chooses which of the three spinner icons runs. Any other id shows
        // no spinner here.
        if ( v.getId() == 2131297146 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            recordAnimIconA.setAnimation( rotateAnim );
            recordAnimIconA.setVisibility( View.VISIBLE );
        } else if ( v.getId() == 2131297151 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            recordAnimIconB.setAnimation( rotateAnim );
            recordAnimIconB.setVisibility( View.VISIBLE );
        } else if ( v.getId() == 2131297149 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            recordAnimIconC.setAnimation( rotateAnim );
            recordAnimIconC.setVisibility( View.VISIBLE );
        }
        // For devices matched by isDvrExcludingAdse, the preview is stopped around the command and
        // loadingLayout is shown. That layout is hidden again once onPlayerOutput sees frames
        // after the restart.
        final boolean stopPreview = DeviceRules.isDvrExcludingAdse( device );
        if ( stopPreview ) {
            loadingLayout.setVisibility( View.VISIBLE );
        }
        new BackgroundTask() {

            public boolean previewStopped = false;

            @Override
            public BaseMsg doInBackground( Object param ) {
                // isOperating stays true for the whole command plus about one second afterwards.
                // During that time, record-status events that isIgnoreWhenOperating filters are
                // not applied to the UI.
                device.recordInfo.isOperating = true;
                if ( stopPreview ) {
                    stopLive();
                    previewStopped = true;
                }
                // When audio recording is on and the OemUtils mode check matches, audio recording
                // is switched off before the record command.
                if ( device.params.audioRecord == 1 && OemUtils.isAiguozheMode( device ) ) {
                    cameraService.cmdSender.setAudioRecord( device, false );
                }
                // The request asks for the opposite of the current isStarted value. The toast in
                // onPostExecute then reads isStarted again to describe the new state.
                BaseMsg recResult = cameraService.cmdSender.setMediaRecordStatus( device,
                    !device.recordInfo.isStarted );
                // On success, the record UI is refreshed from the worker through runOnUiThread,
                // without waiting for onPostExecute. devType 4 skips this.
                if ( recResult.faultNo == 0 && device.devType != 4 ) {
                    runOnUiThread( () -> updateUi() );
                }
                // devApiType 3 waits 1 s after the command before the preview is restarted.
                if ( device.devApiType == 3 ) {
                    ThreadUtils.sleep( 1000 );
                }
                // The preview is restarted only if this task stopped it.
                if ( previewStopped ) {
                    startLive();
                }
                return recResult;
            }

            @Override
            public void onPostExecute( Object param ) {
                // If the screen is gone, only isOperating is released, and nothing touches views.
                if ( isDestroyed() || isFinishing() ) {
                    device.recordInfo.isOperating = false;
                    return;
                }
                final BaseMsg resposeMsg = ( BaseMsg ) param;
                // Fault 0 toasts the new state and refreshes, except for devType 4. Fault 8199 has
                // its own toast and hides the loader for devTypes 1 and 4. devType 7 with no SD
                // card gets that toast. Any other fault gets the generic failure toast unless
                // devType is 4.
                if ( resposeMsg.faultNo == 0 ) {
                    if ( device.devType != 4 ) {
                        showToast( device.recordInfo.isStarted ? 2131820790 : 2131820787 );
                        refreshRecordUi();
                    }
                } else if ( resposeMsg.faultNo == 8199 ) {
                    showToast( 2131820788 );
                    if ( device.devType == 1 || device.devType == 4 ) {
                        loadingLayout.setVisibility( View.GONE );
                    }
                } else if ( device.devType == 7 && SeldeRix.isNoSdCard ) {
                    showToast( 2131821582 );
                } else if ( device.devType != 4 ) {
                    showToast( 2131820789 );
                }
                // The final else covers the third button and any other id, so some spinner is
                // always cleared.
                if ( v.getId() == 2131297146 ) {
                    recordAnimIconA.clearAnimation();
                    recordAnimIconA.setVisibility( View.GONE );
                } else if ( v.getId() == 2131297151 ) {
                    recordAnimIconB.clearAnimation();
                    recordAnimIconB.setVisibility( View.GONE );
                } else {
                    recordAnimIconC.clearAnimation();
                    recordAnimIconC.setVisibility( View.GONE );
                }
                // The release is delayed 1 s on a separate thread, so quick repeat taps are still
                // refused by operationIdle, and status events are still filtered by isOperating,
                // for a moment after the result.
                new TaskRunnable( "clean_isAllowedOptionMenu" ) {
                    @Override
                    public void vrun() {
                        ThreadUtils.sleep( 1000 );
                        operationIdle = true;
                        device.recordInfo.isOperating = false;
                    }
                }.start();
            }

            public final void updateUi() {
                refreshRecordUi();
            }
        }.execute();
    }

    /**
     * Takes a photo on the device and animates the current frame into the thumbnail. Entry is from
     * onActionSnapshot, or a work-mode switch, with operationIdle already false.
     */
    public final void takePhoto( final View v ) {
        // Uses the presenter's current frame, or the cached preview when none is available. The
        // cache is refreshed only while no earlier snapshot thumbnail is shown.
        Bitmap bitmap = previewPresenter.getCurrentFrame();
        if ( bitmap == null ) {
            bitmap = cameraService.cachePriviewBitmap;
        } else {
            if ( snapshotThumb.getVisibility() == View.GONE ) {
                cameraService.updatePreviewCachedBitmap( bitmap );
            }
        }
        if ( v.getId() == 2131297182 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            snapIconA.setAnimation( rotateAnim );
            snapIconA.setVisibility( View.VISIBLE );
        } else if ( v.getId() == 2131297189 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            snapIconB.setAnimation( rotateAnim );
            snapIconB.setVisibility( View.VISIBLE );
        } else if ( v.getId() == 2131297187 ) {
            Animation rotateAnim = AnimationUtils.loadAnimation( this, com.dalterex.app.R.anim.rotate_forever );
            rotateAnim.setInterpolator( new LinearInterpolator() );
            snapIconC.setAnimation( rotateAnim );
            snapIconC.setVisibility( View.VISIBLE );
        }
        // When not recording on devApiType 1, a hint toast is shown unless the device or app mode
        // is excluded.
        if ( !device.recordInfo.isStarted && device.devApiType == 1 ) {
            if ( !NvtUtils.isNeoMeDevice( device ) && DalterexSDK.appMode != AppMode.papago ) {
                showToast( 2131820793 );
            }
        }
        // The shutter sound plays before the command is sent, whatever the result turns out to be.
        this.playShutterSound();
        // && binds tighter than ||, so closeLive is isPapagoB100 || (curWorkMode == 0 &&
        // isSpecialPlate). For example, a special plate in mode 1 keeps the preview running.
        final boolean closeLive = OemUtils.isPapagoB100( device ) || cameraService.curWorkMode == 0
            && OemUtils.isSpecialPlate( device );
        final Bitmap snapshot = bitmap;
        new BackgroundTask() {
            @Override
            public BaseMsg doInBackground( Object param ) {
                if ( closeLive ) {
                    stopLive();
                }
                BaseMsg resposeMsg = cameraService.takePhoto( device );
                if ( closeLive ) {
                    startLive();
                }
                return resposeMsg;
            }

            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            public void onResult( BaseMsg resposeMsg ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                // On success, the frame is placed in the still-invisible thumbnail and the tag is
                // set to true. showSnapshotThumb animates only when the tag is true, so a missing
                // or recycled frame, which sets the tag to false, skips the animation.
                if ( resposeMsg.faultNo == 0 ) {
                    showToast( 2131820799 );
                    if ( snapshot != null && !snapshot.isRecycled() ) {
                        snapshotThumb.setVisibility( View.INVISIBLE );
                        snapshotThumb.setImageBitmap( snapshot );
                        snapshotThumb.setTag( true );
                    } else {
                        snapshotThumb.setTag( false );
                    }
                    // showSnapshotThumb replaces the Boolean tag with the returned RemoteFile, or
                    // null. stopRecordAndOpenAlbum later checks for that file.
                    if ( resposeMsg.extra instanceof RemoteFile ) {
                        showSnapshotThumb( ( RemoteFile ) resposeMsg.extra );
                    } else {
                        showSnapshotThumb( null );
                    }
                    // These devices refresh the record UI after a photo.
                    if ( HisiUtils.shouldDownloadPhoto( device ) || device.devApiType == 5 ) {
                        refreshRecordUi();
                    }
                } else {
                    snapshotThumb.setVisibility( View.GONE );
                    // Fault -100 carrying a JsonRspMsg with errorInfo shows that text through a
                    // format string. Other faults only hide the thumbnail.
                    if ( resposeMsg.faultNo == -100 ) {
                        if ( resposeMsg instanceof JsonRspMsg ) {
                            JsonRspMsg jsonMsg = ( JsonRspMsg ) resposeMsg;
                            if ( !TextUtils.isEmpty( jsonMsg.errorInfo ) ) {
                                showToastText( String.format( getString( 2131822359 ),
                                    jsonMsg.errorInfo ) );
                            }
                        }
                    }
                }
                if ( v.getId() == 2131297182 ) {
                    snapIconA.clearAnimation();
                    snapIconA.setVisibility( View.GONE );
                } else if ( v.getId() == 2131297189 ) {
                    snapIconB.clearAnimation();
                    snapIconB.setVisibility( View.GONE );
                } else {
                    snapIconC.clearAnimation();
                    snapIconC.setVisibility( View.GONE );
                }
                // Released on every path, after the spinner is cleared.
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Toggles the device between work modes 0 and 1, then runs runable on success. The chained
     * action becomes responsible for releasing operationIdle. The dialog text is chosen from the
     * mode current at the time of the call.
     */
    public final void switchWorkModeThen( final Runnable runable ) {
        final LoadingDialog loading = LoadingDialog.create( this,
            getString( cameraService.curWorkMode == 0 ? 2131820785 : 2131820784 ),
            true );
        loading.show();
        loading.showForSeconds( this, 10 );
        // The storage check runs after the dialog is shown, so a failure dismisses it straight
        // away and frees the gate.
        if ( !checkDeviceError() ) {
            loading.dismiss();
            operationIdle = true;
            return;
        }
        // Every device except devType 7 has its preview stopped and restarted around the switch.
        // devType 7 keeps streaming.
        final boolean showBusy = device.devType != 7;
        new BackgroundTask() {
            @Override
            public Boolean doInBackground( Object param ) {
                if ( showBusy ) {
                    stopLive();
                }
                // The target is always the other mode: 0 becomes 1, and anything else becomes 0.
                boolean ok = cameraService.swithchWorkMode( device,
                    cameraService.curWorkMode == 0 ? 1 : 0 );
                if ( showBusy ) {
                    startLive();
                }
                return ok;
            }

            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Boolean ) param );
            }

            public void onResult( Boolean succeed ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                loading.dismiss();
                if ( succeed ) {
                    // curWorkMode is read again after the switch to pick the toast, and in mode 0
                    // the bottom label as well.
                    if ( cameraService.curWorkMode == 0 ) {
                        showToast( 2131820784 );
                        bottomLabelText.setText( 2131821496 );
                    } else {
                        showToast( 2131820785 );
                    }
                    if ( runable != null ) {
                        runable.run();
                    }
                    updateMicUi();
                } else {
                    showToast( 2131820786 );
                }
                // The gate is released here only on failure or when there is no follow-up. When
                // the follow-up is toggleRecord or takePhoto, it releases the gate itself. The
                // special-plate snapshot path passes null, so the gate is released here.
                if ( !succeed || runable == null ) {
                    operationIdle = true;
                }
            }
        }.execute();
    }

    /**
     * Returns true when DeviceTabConfig reports no storage error text. An error text is shown as a
     * toast and the method returns false.
     */
    public final boolean checkDeviceError() {
        String errerMsg = DeviceTabConfig.getStorageErrorHint( this, device );
        if ( !TextUtils.isEmpty( errerMsg ) ) {
            showToastText( errerMsg );
            return false;
        }
        return true;
    }

    /**
     * Maps the microphone state to an icon. A negative index, as with voiceMicrophone == -1 before
     * it is queried, gives -1. Index 1 picks one drawable and every other non-negative index picks
     * the other, from the "on" pair when enable is true and the "off" pair otherwise.
     */
    public final int resolveIconRes( boolean enable, int index ) {
        if ( index < 0 ) {
            return -1;
        }
        if ( enable ) {
            return index == 1 ? 2131231407 : 2131231405;
        } else {
            return index == 1 ? 2131231408 : 2131231406;
        }
    }

    /**
     * Chooses the bottom label in priority order. Mode 0 always wins. Next, while recording, the
     * timelapse text or the recording text is chosen. Otherwise, audio recording on wins, then
     * non-sport models, then the aiguozhe app mode. For example, mode 1, not recording,
     * audioRecord 1 gives 2131821489.
     */
    public final int getBottomStatusText( boolean recJustDone, boolean stopAudioOpt ) {
        if ( cameraService.curWorkMode == 0 ) {
            return 2131821496;
        }
        if ( recJustDone ) {
            if ( DeviceRules.isTimelapseEnabled( device ) ) {
                return 2131821959;
            }
            return 2131821499;
        } else {
            if ( stopAudioOpt ) {
                return 2131821489;
            }
            if ( !OemUtils.isSportModel( device ) ) {
                return 2131821497;
            }
            if ( DalterexSDK.appMode == AppMode.aiguozhe ) {
                return 2131821497;
            }
            return 2131820792;
        }
    }

    /**
     * Stops the stream through stopLive, so liveActive stays consistent, before the superclass
     * handles the stop.
     */
    @Override
    public void onPreviewStop() {
        stopLive();
        super.onPreviewStop();
    }

    /**
     * Opens the album, first asking for confirmation when DeviceRules.consumeResetPasswordPrompt
     * returns true. The continuation is the same in both cases.
     */
    public final void openAlbumWithAuth( boolean gotoCamAlbum, boolean requestSelt,
        int sdIndex ) {
        if ( DeviceRules.consumeResetPasswordPrompt( device ) ) {
            confirmPasswordThen( false, () -> stopRecordAndOpenAlbum( gotoCamAlbum, requestSelt, sdIndex ) );
        } else {
            stopRecordAndOpenAlbum( gotoCamAlbum, requestSelt, sdIndex );
        }
    }

    /**
     * Stops recording and, where needed, the preview, then opens an album. uiHistoryStatus holds 1
     * or 0 from here, which blocks record, album, mic and settings actions until onResume resets
     * it to -1 on return, or until an SD-card selection failure resets it.
     */
    public final void stopRecordAndOpenAlbum( final boolean gotoAlbum, final boolean selectIndex,
        final int selectdSdCardIndex ) {
        operationIdle = false;
        device.recordInfo.uiHistoryStatus = device.recordInfo.isStarted ? 1 : 0;
        // Uses the inherited loadingDialog field, which onResume, the settings path, lock video
        // and the retry message also reassign.
        loadingDialog = LoadingDialog.create( this, getString( 2131820812 ), true );
        loadingDialog.showForSeconds( this, 10 );
        device.recordInfo.isOperating = true;
        new BackgroundTask() {

            public boolean recStopped = false;
            public boolean previewStopped = false;

            @Override
            public Object doInBackground( Object param ) {
                int faultNo = 0;
                // devType 7 stops recording before the preview. Other devices first drop audio
                // recording when the OemUtils mode check matches, then stop the preview, then stop
                // recording.
                if ( device.devType == 7 ) {
                    if ( device.recordInfo.isStarted ) {
                        faultNo = cameraService.cmdSender.setMediaRecordStatus( device, false ).faultNo;
                        if ( faultNo == 0 ) {
                            recStopped = true;
                        } else {
                            Logger.logError( logTag, "into album stop rec failed." );
                        }
                    }
                    if ( DeviceRules.isAlwaysSupported( device ) ) {
                        Logger.logVerbose( logTag, "into album stop preview first." );
                        stopLive();
                        previewStopped = true;
                    }
                } else {
                    if ( device.params.audioRecord == 1 && OemUtils.isAiguozheMode( device ) ) {
                        cameraService.cmdSender.setAudioRecord( device, false );
                    }
                    if ( DeviceRules.isAlwaysSupported( device ) ) {
                        Logger.logVerbose( logTag, "into album stop preview first." );
                        stopLive();
                        previewStopped = true;
                    }
                    if ( device.recordInfo.isStarted ) {
                        faultNo = cameraService.cmdSender.setMediaRecordStatus( device, false ).faultNo;
                        if ( faultNo == 0 ) {
                            recStopped = true;
                        } else {
                            Logger.logError( logTag, "into album stop rec failed." );
                        }
                    }
                }
                // Selecting an SD card replaces faultNo. On -13 the earlier steps are undone:
                // recording restarts if this task stopped it, uiHistoryStatus returns to -1, and
                // the preview restarts. Without selection, the returned value is the record-stop
                // fault.
                if ( gotoAlbum ) {
                    if ( selectIndex ) {
                        faultNo = cameraService.cmdSender
                            .setSelectSdCard( cameraService.curConnectedDevice, selectdSdCardIndex ).faultNo;
                        if ( faultNo == -13 ) {
                            if ( recStopped ) {
                                cameraService.cmdSender.setMediaRecordStatus( device, true );
                                device.recordInfo.uiHistoryStatus = -1;
                            }
                            if ( previewStopped ) {
                                startLive();
                            }
                        }
                    }
                }
                return faultNo;
            }

            @Override
            public void onPostExecute( Object param ) {
                if ( isDestroyed() || isFinishing() ) {
                    device.recordInfo.isOperating = false;
                    return;
                }
                final int trySelectFaultNo = ( ( Integer ) param ).intValue();
                // A -13 from card selection only shows a toast. Any other outcome opens an album,
                // even when stopping recording failed.
                if ( trySelectFaultNo == -13 && selectIndex ) {
                    showToastText( getString( 2131822137 ) );
                    device.recordInfo.uiHistoryStatus = -1;
                } else {
                    // From the snapshot thumbnail (gotoAlbum false), a RemoteFile tag puts that
                    // single file into the shared temporary download list and opens the download
                    // screen. Without such a tag, album 1 opens. The album button opens album 0.
                    if ( !gotoAlbum ) {
                        AlbumService albumModule = DalterexSDK.getModule( AlbumService.class );
                        if ( snapshotThumb.getTag() instanceof RemoteFile ) {
                            RemoteFile photoFile = ( RemoteFile ) snapshotThumb.getTag();
                            photoFile.datetime = getString( 2131821138 );
                            albumModule.remoteResService.tmpDownFileList.clear();
                            albumModule.remoteResService.tmpDownFileList.add( photoFile );
                            Intent intent = new Intent( CameraPreviewActivity.this, FileDownloadActivity.class );
                            Bundle extras = new Bundle();
                            intent.putExtras( extras );
                            startActivity( intent );
                        } else {
                            AppNavigator.openAlbum( CameraPreviewActivity.this, 1 );
                        }
                    } else {
                        AppNavigator.openAlbum( CameraPreviewActivity.this, 0 );
                    }
                    if ( recStopped ) {
                        showToast( 2131820787 );
                    }
                }
                // Cleanup runs on every live path, including the -13 case.
                loadingDialog.dismiss();
                operationIdle = true;
                device.recordInfo.isOperating = false;
            }
        }.execute();
    }

    /**
     * Stops the preview, and on devType 7 stops recording, then opens the settings screen. A
     * non-empty hintKey is passed as a boolean extra set to true. Like the album path, it freezes
     * uiHistoryStatus until onResume.
     */
    public final void stopPreviewForSettings( final String hintKey ) {
        operationIdle = false;
        device.recordInfo.uiHistoryStatus = device.recordInfo.isStarted ? 1 : 0;
        loadingDialog = LoadingDialog.create( this, getString( 2131820812 ), true );
        loadingDialog.showForSeconds( this, 10 );
        new BackgroundTask( "stop_preview_icatch" ) {

            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Boolean ) param );
            }

            @Override
            public Boolean doInBackground( Object param ) {
                if ( device.params.audioRecord == 1 && OemUtils.isAiguozheMode( device ) ) {
                    cameraService.cmdSender.setAudioRecord( device, false );
                }
                if ( device.devType == 7 ) {
                    cameraService.cmdSender.setMediaRecordStatus( device, false );
                }
                Logger.logVerbose( logTag, "into setting stop preview first." );
                stopLive();
                // For these devices, the work mode is moved to 1 before settings open, unless it
                // is already 1.
                if ( HisiUtils.shouldDownloadPhoto( device ) && cameraService.curWorkMode != 1 ) {
                    cameraService.swithchWorkMode( device, 1 );
                }
                return true;
            }

            public void onResult( Boolean succee ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                loadingDialog.dismiss();
                if ( succee ) {
                    Intent intent = new Intent( CameraPreviewActivity.this, CameraSettingActivity.class );
                    if ( !TextUtils.isEmpty( hintKey ) ) {
                        intent.putExtra( hintKey, true );
                    }
                    startActivity( intent );
                } else {
                    showToast( 2131820796 );
                }
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Returns true, after showing a toast, when the action must be refused because recording is
     * running. Only devType 8 can conflict. Snapshots are allowed when capacity.snapScreen is 3,
     * and one app-mode, sp and model combination is always allowed. Any other devType, or a device
     * that is not recording, returns false.
     */
    public final boolean checkRecordingConflict( final Device dev, boolean isSnapshot ) {
        if ( !dev.recordInfo.isStarted ) {
            return false;
        }
        if ( dev.devType == 8 ) {
            if ( isSnapshot && dev.capacity.snapScreen == 3 ) {
                return false;
            }
            if ( OemUtils.isAppMode( AppMode.gkugo )
                && OemUtils.isSpIn( dev, "GKUVISION" ) && OemUtils.isModelIn( dev, "D900", "D1000" ) ) {
                return false;
            }
            showToastText( getString( 2131820791 ) );
            return true;
        }
        return false;
    }

    /**
     * Moves the device to its next camera. busy is true when CGI is supported or the caller asked
     * for loading. Busy switches stop and restart the preview around the command. Other switches
     * only wait 500 ms after it.
     */
    public final void switchCamera( final boolean showLoading ) {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        final boolean busy = OemUtils.isCgiSupported( device ) || showLoading;
        if ( busy ) {
            loadingLayout.setVisibility( View.VISIBLE );
        }
        // Mirroring is set for the camera about to be shown. For example, with 2 options, index 0
        // leads to 1, and 1 % 2 = 1 reapplies rearMirrorOn. Index 1 leads to 2 % 2 = 0, and the
        // mirror is cleared for the first camera.
        if ( device.params.camNumOptions != null ) {
            playerView.unfreeze();
            if ( ( device.params.camNumIndex + 1 ) % device.params.camNumOptions.length <= 0 ) {
                playerView.clearMirror();
            } else {
                if ( playerView.mirrored != rearMirrorOn ) {
                    playerView.toggleMirror();
                }
            }
            // thumbView's selected state follows the player mirror. It stays visible only for busy
            // switches in the listed app modes.
            ViewUtils.setSelected( playerView.mirrored, thumbView );
            ViewUtils.setVisible(
                busy && OemUtils.isAppMode( AppMode.pelseedashcam, AppMode.vycol, AppMode.rpgcam ), thumbView );
        }
        new BackgroundTask( "switchCamera" ) {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Integer ) param );
            }

            @Override
            public Integer doInBackground( Object param ) {
                if ( busy ) {
                    stopLive();
                }
                int ret = cameraService.switchCamera( device );
                if ( device.devType == 3 ) {
                    OemUtils.isSpIn( device, "HUIYING" );
                }
                if ( busy ) {
                    startLive();
                } else {
                    ThreadUtils.sleep( 500 );
                }
                return ret;
            }

            public void onResult( Integer code ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                // On result code 0, the mode buttons and both camera-number icons move to the new
                // camNumIndex. The gate is released on every result.
                if ( code.intValue() == 0 ) {
                    updateModeButtons();
                    camNumIconA.setImageLevel( device.params.camNumIndex );
                    camNumIconB.setImageLevel( device.params.camNumIndex );
                }
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Left and right volume 1.0, priority 0, no loop, normal rate. Without a loaded sound id
     * nothing audible is expected.
     */
    public final void playShutterSound() {
        soundPool.play( shutterSoundId, 1.0f, 1.0f, 0, 0, 1.0f );
    }

    /**
     * Asks the device to flip its rear-camera mirror, and falls back to mirroring the local player
     * when that is not possible. The loader and the preview restart apply only when rearMirror is
     * known and the sp string matches. operationIdle was taken by onActionMirror and is released
     * in onResult.
     */
    public final void toggleRearMirror() {
        boolean showLoading = device.params.rearMirror != -1 && "HUAXIN".equalsIgnoreCase( device.sp );
        if ( showLoading ) {
            loadingLayout.setVisibility( View.VISIBLE );
        }
        new BackgroundTask() {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            @Override
            public BaseMsg doInBackground( Object param ) {
                // In stick-device mode, -1 is returned at once, which leads to the local fallback.
                if ( DeviceRules.isStickDeviceMode() ) {
                    return new BaseMsg( -1 );
                }
                int mirrorTarget = -1;
                // The target is the opposite of a known rearMirror. For devType 3 it falls back to
                // the opposite of a known horizontalMirrorMode. With neither known it stays -1,
                // and the task returns BaseMsg(-1).
                if ( device.params.rearMirror != -1 ) {
                    mirrorTarget = device.params.rearMirror == 0 ? 1 : 0;
                }
                if ( mirrorTarget == -1 ) {
                    if ( device.devType == 3 ) {
                        if ( device.params.horizontalMirrorMode != -1 ) {
                            mirrorTarget = device.params.horizontalMirrorMode == 0 ? 1 : 0;
                        }
                    }
                }
                if ( mirrorTarget != -1 ) {
                    if ( showLoading ) {
                        stopLive();
                    }
                    BaseMsg ret = cameraService.cmdSender.setPreviewRearMirror( device, mirrorTarget );
                    if ( showLoading ) {
                        startLive();
                    }
                    return ret;
                }
                return new BaseMsg( -1 );
            }

            public void onResult( BaseMsg msg ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                // Any fault, including the -1 for an unknown mirror parameter, toggles the local
                // player mirror instead and records the result in rearMirrorOn.
                if ( msg.faultNo != 0 ) {
                    playerView.toggleMirror();
                    rearMirrorOn = playerView.mirrored;
                    ViewUtils.setSelected( rearMirrorOn, thumbView );
                    Logger.logVerbose( logTag, "rearMirrorStatus2 = " + rearMirrorOn );
                }
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Adds a log line and delegates. EventBus message 264449 calls it.
     */
    public final void updateRecStatusUi() {
        Logger.logVerbose( logTag, "--updateRecStatus--" );
        updateRecordStatusUi();
    }

    /**
     * Retries playback for error codes 1 and 2 only. Every other code is ignored. After retryCount
     * reaches 5, the next error hides the loader and shows the status text instead, so at most 5
     * retries run between two outputs.
     */
    @Override
    public void onPlayerError( int errno ) {
        if ( errno != 1 && errno != 2 ) {
            return;
        }
        liveActive = false;
        if ( retryCount >= 5 ) {
            loadingLayout.setVisibility( View.GONE );
            statusText.setVisibility( View.VISIBLE );
            return;
        }
        // The count is raised before the transport change and the log, so the logged try count is
        // already the new value.
        ++retryCount;
        // For devType 7, each retry flips SeldeRix.previewMode between 0 and 1. autoPlay follows
        // the new mode, so successive retries alternate between the two preview transports.
        if ( device.devType == 7 ) {
            // switch the preview transport before retrying
            int newPreviewMode = SeldeRix.previewMode == 0 ? 1 : 0;
            SeldeRix.previewMode = newPreviewMode;
            playerView.autoPlay = newPreviewMode == 1;
            Logger.logInfo( logTag, "onPlayerError.isUnsupport, change to udp:"
                + ( SeldeRix.previewMode == 0 ) );
        }
        Logger.logInfo( logTag, "onPlayerError: " + errno + ", try count :" + retryCount
            + ", set isLiving :" + liveActive );
        // Code 2 also turns hardware decoding off before retrying. Both codes mark the service
        // preview as not running and send handler message 2 after 300 ms, which runs startLive
        // again about 1 s later.
        if ( errno == 2 ) {
            cameraService.isPreviewRunning = false;
            playerView.setHwDecode( false );
            handler.sendEmptyMessageDelayed( 2, 300 );
        } else if ( errno == 1 ) {
            cameraService.isPreviewRunning = false;
            handler.sendEmptyMessageDelayed( 2, 300 );
        } else {
            loadingLayout.setVisibility( View.GONE );
            statusText.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Returns null. The player used by this screen is created in setupPreview.
     */
    @Override
    public BasePlayer getPlayerConfig() {
        return null;
    }

    /**
     * Restarts the stream through the presenter with a loader shown. It bypasses startLive and
     * stopLive, so liveActive keeps its current value.
     */
    public final void restartPreview() {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        loadingLayout.setVisibility( View.VISIBLE );
        new BackgroundTask() {

            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Boolean ) param );
            }

            @Override
            public Boolean doInBackground( Object param ) {
                previewPresenter.restartLiveSync( device );
                return true;
            }

            public void onResult( Boolean succeed ) {
                loadingLayout.setVisibility( View.GONE );
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Shown on the first resume for devices accepted by DeviceRules.isAcceptedByProtocol. The
     * second button opens settings with the "key_modify_password" hint, after a password
     * confirmation when consumeResetPasswordPrompt asks for one. The first button only releases
     * the gate.
     */
    public final void showAccountDialog() {
        String messageStr = getString( 2131822339 );
        DefaultDialog defaultDialog = DialogFactory.createTwoButtonDialog( getActivityContext(), messageStr,
            "dlg_confirm_setting_account" );
        defaultDialog.setSecondButtonText( getString( 2131820733 ) );
        defaultDialog.setSecondButtonListener( v -> {
            defaultDialog.dismiss();
            if ( DeviceRules.consumeResetPasswordPrompt( device ) ) {
                confirmPasswordThen( true,
                    () -> stopPreviewForSettings( "key_modify_password" ) );
            } else {
                stopPreviewForSettings( "key_modify_password" );
            }
        } );
        defaultDialog.setFirstButtonListener( v -> {
            defaultDialog.dismiss();
            operationIdle = true;
        } );
        defaultDialog.showOn( this );
    }

    /**
     * Animates the snapshot thumbnail from full preview size down to its own size. It returns
     * early unless takePhoto set the tag to Boolean true. The animation lasts 350 ms in portrait
     * and 200 ms otherwise.
     */
    public final void showSnapshotThumb( final RemoteFile resFile ) {
        if ( snapshotThumb.getTag() == null || !( ( Boolean ) snapshotThumb.getTag() ) ) {
            return;
        }
        AnimationSet as = new AnimationSet( false );
        as.setDuration( isPortrait() ? 350 : 200 );
        int thumbWidth = snapshotThumb.getWidth();
        int thumbHeight = snapshotThumb.getHeight();
        // A thumbnail that has not been laid out yet reports 0, so 88x49 dp is used to keep the
        // scale ratios finite.
        if ( thumbWidth == 0 || thumbHeight == 0 ) {
            thumbWidth = DensityUtils.dpToPx( this, 88.0f );
            thumbHeight = DensityUtils.dpToPx( this, 49.0f );
        }
        if ( isPortrait() ) {
            // In portrait, the free height left by the preview and the portrait container, as a
            // fraction of the preview height, sets the vertical start offset. For example, root
            // 1600, preview 600 and container 700 give 300 / 600 = 0.5.
            float yRate = ( rootContainer.getHeight() - previewContainer.getHeight()
                - portraitContainer.getHeight() ) * 1.0f / previewContainer.getHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -yRate,
                Animation.RELATIVE_TO_SELF, 0f );
            as.addAnimation( translateAnimation );
        }
        // The scale starts at preview/thumbnail size and shrinks to 1, pivoting on the thumbnail's
        // bottom-left corner. For example, a 1080x608 preview over a 264x147 thumbnail starts at
        // about 4.09 by 4.14.
        float xRate = previewContainer.getWidth() * 1.0f / thumbWidth;
        float yRate = previewContainer.getHeight() * 1.0f / thumbHeight;
        Animation animation = new ScaleAnimation( xRate, 1.0f, yRate, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f );
        animation.setDuration( isPortrait() ? 350 : 200 );
        as.addAnimation( animation );
        as.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation ) {

            }

            @Override
            public void onAnimationEnd( Animation animation ) {
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {

            }
        } );
        // The tag switches from the Boolean to the RemoteFile, or null, so album navigation can
        // find the photo. The delayed hide clears it back to null.
        snapshotThumb.setTag( resFile );
        snapshotThumb.setAnimation( as );
        snapshotThumb.setVisibility( View.VISIBLE );
        handler.removeMessages( MSG_DELAY_HIDE_SNAPSHOT );
        handler.sendEmptyMessageDelayed( MSG_DELAY_HIDE_SNAPSHOT, 3000 );
    }

    /**
     * Shows a two-button dialog whose text depends on resetPwD. The second button runs the
     * callback, which takes over responsibility for operationIdle. The first button cancels and
     * releases the gate.
     */
    public final void confirmPasswordThen( final boolean resetPwD, final VoidCallback callBack ) {
        final String temp = getString( resetPwD ? 2131822263 : 2131822262 );
        DefaultDialog defaultDialog = DialogFactory.createTwoButtonDialog( getActivityContext(), temp,
            "showConfirmDialog" );
        defaultDialog.setFirstButtonText( getString( 2131820718 ) );
        defaultDialog.setSecondButtonText( getString( 2131820721 ) );
        defaultDialog.setSecondButtonListener( v -> {
            defaultDialog.dismiss();
            callBack.invoke();
        } );
        defaultDialog.setFirstButtonListener( v -> {
            defaultDialog.dismiss();
            operationIdle = true;
        } );
        defaultDialog.showOn( this );
    }

    /**
     * The order matters: device comes from CameraService before bindViews reads it, views exist
     * before setupPreview builds the player, and EventBus registration comes last so that no event
     * reaches null views or a missing presenter.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( 2131492924 );
        setupActionbar( 0, !StringUtils.isBlank( getString( 2131822133 ) ) );
        gpsPanel = ( VerticalPanelView ) findViewById( 2131297793 );
        gpsPanel.setCycleSpeedVisible( View.GONE );
        cameraService = DalterexSDK.getModule( CameraService.class );
        device = cameraService.getStickDevice();
        device.recordInfo.isOperating = false;
        bindViews();
        setupPreview();
        EventBus.getDefault().register( this );
    }

    /**
     * Resets the recording time and logs out on a separate thread. It also stops the live GPS
     * feed, drops queued handler messages, unregisters from EventBus, frees the sound pool and
     * releases the presenter. isArValid returns to true, undoing the false set on the first
     * resume.
     */
    @Override
    public void onDestroy() {
        if ( device != null ) {
            device.recordInfo.times = 0;
        }
        new TaskRunnable( "log_out" ) {
            @Override
            public void vrun() {
                cameraService.cmdSender.logout( device );
                EdgoBzServices.getInstance().fetchLiveGpsData( false );
            }
        }.start();
        if ( liveHelper != null ) {
            liveHelper.stopLocating( this );
        }
        handler.removeCallbacksAndMessages( null );
        ExitAppManager.getInstance().removeActivity( this );
        EventBus.getDefault().unregister( this );
        super.onDestroy();
        if ( soundPool != null ) {
            soundPool.autoPause();
            soundPool.unload( shutterSoundId );
            soundPool.release();
            soundPool = null;
        }
        previewPresenter.release();
        previewPresenter = null;
        cameraService.isArValid = true;
    }

    /**
     * Runs on the main thread and ignores events once the activity is finishing. Two frequent ids
     * are excluded from the log.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onDeviceMsgReceive( CameraEBusMsg<?> cmsg ) {
        if ( isDestroyed() || isFinishing() ) {
            return;
        }
        if ( cmsg.msgId != 265737 && cmsg.msgId != 265729 ) {
            Logger.logVerbose( logTag, "rev msg1:" + cmsg.msgId );
        }
        switch ( cmsg.msgId ) {
        // The device has gone away: the player is marked as errored and the screen closes.
        case 263426:
            playerView.setState( BasePlayer.PlayerState.PLAYER_ERR );
            finish();
            break;
        // Record-status change. The sensor icon always follows recordInfo, but the record UI is
        // refreshed only in the foreground and when the change is not filtered during an
        // operation.
        case 264449: {
            sensorRecIcon.setVisibility( device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE );
            if ( isForeground() && !device.recordInfo.isIgnoreWhenOperating( device ) ) {
                updateRecStatusUi();
            }
            break;
        }
        // The parameter is a Boolean for the sensor-recording icon. Any other type would fail the
        // cast.
        case 264450: {
            boolean opt = ( Boolean ) cmsg.param;
            sensorRecIcon.setVisibility( opt ? View.VISIBLE : View.GONE );
            break;
        }
        case 264452:
        case 264453:
        case 264454:
            updateBatteryUi();
            break;
        // Recording-time tick. While recording, minutes:seconds are shown. Otherwise the
        // placeholder is set and the text is hidden.
        case 265490:
            if ( isForeground() ) {
                if ( device.recordInfo.isStarted ) {
                    recordTimeText.setVisibility( View.VISIBLE );
                    recordTimeText.setText( TimeUtils.formatMinutesSeconds( device.recordInfo.times ) );
                } else {
                    recordTimeText.setText( "--:--" );
                    recordTimeText.setVisibility( View.GONE );
                }
            }
            break;
        case 265731:
        case 265736:
        case 589831: {
            // The GPS tag shows only for a fix from source 2 on a device without its own GPS part.
            // When it is hidden, panel mode 1 drops to 2 before the panel is refreshed.
            GpsFix gpsFix = cmsg.param instanceof GpsFix ? ( ( GpsFix ) cmsg.param ) : null;
            boolean showGpsTag = gpsFix != null && gpsFix.source == 2;
            if ( showGpsTag ) {
                showGpsTag = !device.isGpsPart();
            }
            if ( !showGpsTag ) {
                if ( cameraService.gpsPanelMode == 1 ) {
                    cameraService.gpsPanelMode = 2;
                }
            }
            refreshGpsPanel();
            ViewUtils.setVisible( showGpsTag, gpsIconTop, gpsIconBottom );
            break;
        }
        case 589830: {
            // Skipped while the microphone task runs, so its pending icons are not overwritten.
            if ( isForeground() && !switchingMic ) {
                updateMicUi();
            }
            break;
        }
        case 589832: {
            updateErrorText();
            break;
        }
        case 589833:
            if ( isForeground() ) {
                // A plugin camera change on devType 10 with a null parameter switches camera with
                // a loader and leaves camNeedSwitchByPlugin set. Any other case restarts the
                // preview and clears the flag. The icons refresh either way.
                if ( device.params.camNeedSwitchByPlugin ) {
                    boolean noBack = cmsg.param == null;
                    if ( device.devType == 10 && noBack ) {
                        switchCamera( true );
                    } else {
                        restartPreview();
                        device.params.camNeedSwitchByPlugin = false;
                    }
                }
            }
            updateCamSwitchUi();
            updateModeButtons();
            refreshGpsPanel();
            break;
        case 589834:
        case 589835: {
            Logger.logVerbose( logTag,
                "DEVICE_NEED_RESTART_PREVIEW msg come." + liveActive );
            // Restart requests act only in the foreground while live. They take the gate, wait 500
            // ms, and restart through the presenter without touching liveActive.
            if ( isForeground() && liveActive ) {
                Logger.logVerbose( logTag, "DEVICE_NEED_RESTART_PREVIEW msg come, do it" );
                operationIdle = false;
                loadingLayout.setVisibility( View.VISIBLE );
                new BackgroundTask() {
                    @Override
                    public void onPostExecute( Object param ) {
                        onResult( ( Boolean ) param );
                    }

                    @Override
                    public Boolean doInBackground( Object param ) {
                        ThreadUtils.sleep( 500 );
                        previewPresenter.restartLiveSync( device );
                        return true;
                    }

                    public void onResult( Boolean succeed ) {
                        loadingLayout.setVisibility( View.GONE );
                        operationIdle = true;
                    }
                }.execute();
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows battery state in the portrait and landscape pairs. A negative status hides both
     * containers. The percentage is written only when OemUtils.hasBattery holds and is hidden for
     * state 5. States 0 to 5 and 8 pick icons, and other states keep the previous icon.
     */
    public final void updateBatteryUi() {
        if ( device.status.getBatteryStatus() < 0 ) {
            findViewById( 2131297278 ).setVisibility( View.GONE );
            findViewById( 2131297277 ).setVisibility( View.GONE );
            return;
        }
        findViewById( 2131297278 ).setVisibility( View.VISIBLE );
        findViewById( 2131297277 ).setVisibility( View.VISIBLE );
        TextView portraitDesc = ( TextView ) findViewById( 2131297980 );
        TextView landscapeDesc = ( TextView ) findViewById( 2131297976 );
        TextView portraitValue = ( TextView ) findViewById( 2131297979 );
        TextView landscapeValue = ( TextView ) findViewById( 2131297978 );
        ImageView portraitIcon = ( ImageView ) findViewById( 2131297015 );
        ImageView landscapeIcon = ( ImageView ) findViewById( 2131297014 );
        portraitDesc.setText( 2131821880 );
        landscapeDesc.setText( 2131821880 );
        if ( OemUtils.hasBattery( device ) ) {
            portraitValue.setText( device.status.batteryCapactiy + "%" );
            landscapeValue.setText( device.status.batteryCapactiy + "%" );
        }
        int batteryState = device.status.getBatteryStatus();
        ViewUtils.setVisible( batteryState != 5, portraitValue, landscapeValue );
        switch ( batteryState ) {
        case 0:
            portraitIcon.setImageResource( 2131230841 );
            landscapeIcon.setImageResource( 2131230842 );
            break;
        case 1:
            portraitIcon.setImageResource( 2131230847 );
            landscapeIcon.setImageResource( 2131230848 );
            break;
        case 2:
            portraitIcon.setImageResource( 2131230845 );
            landscapeIcon.setImageResource( 2131230846 );
            break;
        case 3:
            portraitIcon.setImageResource( 2131230838 );
            landscapeIcon.setImageResource( 2131230839 );
            break;
        case 4:
            portraitIcon.setImageResource( 2131230840 );
            landscapeIcon.setImageResource( 2131230840 );
            break;
        case 5:
            portraitIcon.setImageResource( 2131230837 );
            landscapeIcon.setImageResource( 2131230837 );
            // State 5 also replaces the description text on both pairs.
            portraitDesc.setText( 2131821881 );
            landscapeDesc.setText( 2131821881 );
            break;
        case 8:
            portraitIcon.setImageResource( 2131230843 );
            landscapeIcon.setImageResource( 2131230844 );
            break;
        default:
            break;
        }
    }

    /**
     * The GL surface is paused only when it is the visible one. The presenter's handler is
     * detached from EventHandler.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ( glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE ) {
            glSurfaceView.onPause();
        }
        EventHandler.getInstance().removeHandler( previewPresenter.handler );
        // The stream is stopped on a separate thread unless the device is always-supported and
        // already not live. For example, an always-supported device whose preview was stopped for
        // settings skips the stop. devType 6 also sends Media_Start_Live with 0 first.
        if ( !DeviceRules.isAlwaysSupported( device ) || liveActive ) {
            new TaskRunnable( "onPause_stop_player" ) {
                @Override
                public void vrun() {
                    if ( device.devType == 6 ) {
                        RemoteOptor.sendCommandWithParam( device, AbsApi.Media_Start_Live, 0 );
                    }
                    stopLive();
                }
            }.start();
        }
        if ( device.devType == 7 ) {
            HeartbeatMgr.isPaused = true;
        }
        // The duration ticker stops with the screen. updateRecordStatusUi recreates it after
        // resume.
        if ( recordTimer != null ) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordTimeText.setText( "--:--" );
        HeartbeatMgr.isGpsPaused = true;
        MapUtils.liveCheckGpsPointList.clear();
        if ( liveHelper != null ) {
            liveHelper.startTracking();
        }
    }

    /**
     * Takes the gate until the start task finishes and resets uiHistoryStatus to -1, which
     * unblocks actions after returning from the album or settings. It re-attaches handlers,
     * resumes heartbeats and GPS, and restarts the stream.
     */
    @Override
    public void onResume() {
        super.onResume();
        operationIdle = false;
        device.recordInfo.uiHistoryStatus = -1;
        EventHandler.getInstance().addHandler( previewPresenter.handler );
        ExitAppManager.getInstance().addActivity( this );
        DensityUtils.attach( this );
        HeartbeatMgr.isGpsPaused = false;
        if ( device.devType == 7 ) {
            HeartbeatMgr.isPaused = false;
        }
        if ( glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE ) {
            glSurfaceView.onResume();
        }
        // On the first resume in the listed app modes, and only once per install flag, the hint
        // popup appears after 300 ms and message 4 dismisses it after 10 s. onStop cancels that
        // dismissal.
        if ( firstResume
            && OemUtils.isAppMode( AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.gocam )
            && ( Boolean ) PrefsHelper.get( "res_hit_first_tagboolean", true ) ) {
            PrefsHelper.put( "res_hit_first_tagboolean", false );
            this.handler.postDelayed( () -> onActionShowResHit( popupAnchor ), 300 );
            handler.sendEmptyMessageDelayed( 4, 10000 );
        }
        if ( firstResume && DeviceRules.isAcceptedByProtocol( device ) ) {
            showAccountDialog();
        }
        // The cached bitmap covers the surface until onPlayerOutput hides thumbView, 200 ms after
        // the first output.
        Bitmap localBitmap = cameraService.cachePriviewBitmap;
        if ( localBitmap != null && !localBitmap.isRecycled() && showCachedPreview ) {
            thumbView.setVisibility( View.VISIBLE );
            thumbView.setImageBitmap( localBitmap );
        }
        loadingDialog = LoadingDialog.create( this, getString( 2131820812 ), true );
        loadingDialog.showForSeconds( this, 10 );
        new BackgroundTask( "start_preview_iCatch" ) {

            // Read when the task is created, before any query, so onResult knows whether the
            // microphone state was unknown on entry.
            public boolean needQueryMic = device.params.voiceMicrophone == -1;

            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Boolean ) param );
            }

            @Override
            public Boolean doInBackground( Object param ) {
                // Only the first resume logs on, starts the live GPS feed, closes the RTSP
                // demuxer, clears isArValid and queries the microphone. Later resumes only send
                // Media_Start_Live with 1 and start playback.
                if ( firstResume ) {
                    EdgoBzServices.getInstance().fetchLiveGpsData( true );
                    cameraService.closeRtspDemuxer();
                    cameraService.isArValid = false;
                    cameraService.cmdSender.logon( device );
                    if ( needQueryMic ) {
                        cameraService.deviceRouter.queryMicStatus( device );
                    }
                }
                Logger.logVerbose( logTag, "start preview first." );
                RemoteOptor.sendCommandWithParam( device, AbsApi.Media_Start_Live, 1 );
                startLive();
                return true;
            }

            public void onResult( Boolean succeed ) {
                if ( isDestroyedOrFinishing() ) {
                    return;
                }
                if ( liveHelper != null ) {
                    if ( firstResume ) {
                        liveHelper.startLocating( CameraPreviewActivity.this, true );
                    } else {
                        liveHelper.pauseTracking();
                    }
                }
                // The gate is opened before a pending record request, because onActionRecord
                // refuses to run while operationIdle is false. The record button chosen matches
                // the current orientation.
                firstResume = false;
                operationIdle = true;
                if ( device.recordInfo.previewResumeRecord ) {
                    device.recordInfo.previewResumeRecord = false;
                    Logger.logInfo( logTag, "previewResumeRecord..." );
                    onActionRecord( isFullscreen() ? recordModeIconB : recordModeIconA );
                }
                loadingDialog.dismiss();
                if ( needQueryMic ) {
                    updateMicUi();
                }
            }
        }.execute();
        // devType 1 reads all config items before updating the camera-switch icons. Other devices
        // update them at once from cached params.
        if ( device.devType == 1 ) {
            fetchConfig();
        } else {
            updateCamSwitchUi();
        }
        refreshRecordUi();
        updateMicUi();
        refreshGpsPanel();
    }

    /**
     * Fetches every config item and then refreshes the camera-switch icons, if the screen is still
     * alive.
     */
    public final void fetchConfig() {
        new BackgroundTask() {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            @Override
            public BaseMsg doInBackground( Object param ) {
                return RemoteOptor.sendCommand( device, AbsApi.Config_All_Items_Value );
            }

            public void onResult( BaseMsg msg ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                updateCamSwitchUi();
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops a pending hint-popup dismissal.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages( 4 );
    }

    @Override
    public void onPlayerEnd( String fileName ) {
        Logger.logInfo( logTag, "onPlayerEnd.fileName: " + fileName );
    }

    /**
     * Buffering shows the loader except for always-supported devices. onPlayerOutput hides it
     * again.
     */
    @Override
    public void onPlayerBuffering( int cache ) {
        if ( !DeviceRules.isAlwaysSupported( device ) ) {
            loadingLayout.setVisibility( View.VISIBLE );
        }
        Logger.logInfo( logTag, "onPlayerBuffering.cache: " + cache );
    }

    /**
     * Dispatches timer and delayed messages on the UI thread. The very frequent message 1 is
     * excluded from the log.
     */
    @Override
    public void handleMessage( Message msg ) {
        super.handleMessage( msg );
        if ( msg.what != 1 ) {
            Logger.logVerbose( logTag, "handleMsg:" + msg.what );
        }
        switch ( msg.what ) {
        case 1:
            recordTimeText.setText( TimeUtils.formatMinutesSeconds(
                device.recordInfo.times ) );
            break;
        case 2:
            // Retry of an errored stream. It runs only when the base class allows live, takes the
            // gate and shows the loader, waits 1 s off the UI thread, and calls startLive.
            // onPlayerError has already cleared liveActive, so startLive does not skip.
            if ( isLiveAllowed() ) {
                Logger.logVerbose( logTag, "retry toPlayLive" );
                operationIdle = false;
                loadingDialog = LoadingDialog.create( this, getString( 2131820812 ), true );
                loadingDialog.showForSeconds( this, 10 );
                new BackgroundTask( "retry_toPlayLive" ) {
                    @Override
                    public void onPostExecute( Object param ) {
                        onResult( ( Boolean ) param );
                    }

                    @Override
                    public Boolean doInBackground( Object param ) {
                        ThreadUtils.sleep( 1000 );
                        startLive();
                        return true;
                    }

                    public void onResult( Boolean succeed ) {
                        if ( isDestroyedOrFinishing() ) {
                            return;
                        }
                        loadingDialog.dismiss();
                        operationIdle = true;
                    }
                }.execute();
            }
            break;
        case 3: {
            // The clock re-arms itself every second while the status text is hidden and live is
            // allowed. Otherwise the chain ends until onPlayerOutput sends 3 again.
            if ( statusText.getVisibility() != View.VISIBLE ) {
                if ( isLiveAllowed() ) {
                    timeText.setText( timeFormat.format( System.currentTimeMillis() ) );
                    handler.sendEmptyMessageDelayed( 3, 1000 );
                }
            }
            break;
        }
        case 4: {
            if ( resHintPopup != null ) {
                resHintPopup.dismiss();
                resHintPopup = null;
            }
            break;
        }
        case MSG_MEIXIN_RESTAR_LIVE: {
            EventBus.getDefault()
                .post( new CameraEBusMsg<>( 589835, true ) );
            break;
        }
        // Hides the snapshot and clears its tag only if it is still visible.
        case MSG_DELAY_HIDE_SNAPSHOT: {
            if ( snapshotThumb.getVisibility() == View.VISIBLE ) {
                snapshotThumb.setVisibility( View.GONE );
                snapshotThumb.setTag( null );
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Panel mode 1 survives only for devices that need the GPS assistant. For example, with mode 1
     * on any other device, updateGpsPanel(2) runs, and that also stores 2 back into the service.
     */
    public final void refreshGpsPanel() {
        if ( DeviceRules.needsGpsAssistant( device ) ) {
            updateGpsPanel( cameraService.gpsPanelMode );
        } else {
            int gpsPanelMode = cameraService.gpsPanelMode;
            if ( gpsPanelMode == 1 ) {
                updateGpsPanel( 2 );
            } else {
                updateGpsPanel( gpsPanelMode );
            }
        }
    }

    /**
     * In portrait, while the guide preference is unset, the album hint bounces ±5 px.
     * CycleInterpolator(6) over 6000 ms gives six oscillations, after which onActionGuideAlbum
     * clears the preference and hides the hint. Every orientation change re-evaluates this.
     */
    public final void showGuideAnim() {
        if ( isPortrait() && ( Boolean ) PrefsHelper.get( "need_guide_into_camera_album_tagboolean", true ) ) {
            Animation animation = new TranslateAnimation( 0.0f, 0.0f, -5.0f, 5.0f );
            animation.setInterpolator( new CycleInterpolator( 6.0f ) );
            animation.setDuration( 6000 );
            findViewById( 2131297271 ).setAnimation( animation );
            findViewById( 2131297271 ).setVisibility( View.VISIBLE );
            postDelayedToHandler( new Runnable() {
                @Override
                public void run() {
                    onActionGuideAlbum( findViewById( 2131297271 ) );
                }
            }, 6000 );
        } else {
            findViewById( 2131297271 ).setVisibility( View.GONE );
        }
    }

    /**
     * Microphone icons show only when the device has a voice mic and is not in work mode 0. The
     * "off" icon appears in fullscreen, or in portrait beside the GPS panel when the panel mode is
     * not 1. The "on" icon appears only outside fullscreen.
     */
    public final void updateMicUi() {
        boolean fullscreen = isFullscreen();
        if ( OemUtils.hasVoiceMic( device ) && cameraService.curWorkMode != 0 ) {
            boolean isP3 = cameraService.gpsPanelMode == 1;
            boolean hasGpsPart = gpsPanelOn && !isP3 && !OemUtils.isAppMode( AppMode.seemopen );
            micOffIcon.setVisibility( fullscreen || hasGpsPart ? View.VISIBLE : View.GONE );
            micOnIcon.setVisibility( fullscreen ? View.GONE : View.VISIBLE );
            ViewUtils.setImageRes( resolveIconRes( true, device.params.voiceMicrophone ),
                micOnIcon );
            ViewUtils.setImageRes( resolveIconRes( false, device.params.voiceMicrophone ),
                micOffIcon );
        } else {
            micOffIcon.setVisibility( View.GONE );
            micOnIcon.setVisibility( View.GONE );
        }
    }

    /**
     * Each button pair splits by orientation: the first member of each pair shows in fullscreen
     * and the second outside it, and each pair requires its own DeviceRules check.
     */
    public final void updateModeButtons() {
        boolean fullscreen = isFullscreen();
        orientationBtnA.setVisibility( DeviceRules.isFrontViewMissing( device ) && fullscreen ? View.VISIBLE
            : View.GONE );
        rearMirrorIcon.setVisibility( DeviceRules.isFrontViewMissing( device ) && !fullscreen ? View.VISIBLE
            : View.GONE );
        orientationBtnB.setVisibility( DeviceRules.isMiliOrTerunsoul( device ) && fullscreen ? View.VISIBLE
            : View.GONE );
        orientationButton.setVisibility( DeviceRules.isMiliOrTerunsoul( device ) && !fullscreen ? View.VISIBLE
            : View.GONE );
    }

    /**
     * Applies the portrait or fullscreen layout. It runs from setupPreview and on each
     * configuration change, and it refreshes every icon group that depends on orientation.
     */
    private void updateLayoutForOrientation() {
        final boolean fullscreen = isFullscreen();
        DisplayMetrics metrics = DensityUtils.getDisplayMetrics( this );
        portraitContainer.setVisibility( fullscreen ? View.GONE : View.VISIBLE );
        landscapeBar.setVisibility( fullscreen ? View.VISIBLE : View.GONE );
        bottomBar.setVisibility( fullscreen ? View.VISIBLE : View.GONE );
        findViewById( 2131297121 ).setVisibility( fullscreen ? View.GONE : View.VISIBLE );
        findViewById( 2131297120 ).setVisibility( fullscreen ? View.VISIBLE : View.GONE );
        updateModeButtons();
        updateMicUi();
        updateCamSwitchUi();
        findViewById( 2131297645 ).setVisibility( fullscreen ? View.GONE : View.VISIBLE );
        setSystemBarsVisible( !fullscreen );
        setupActionbar( 0,
            !StringUtils.isBlank( getString( 2131822133 ) ) && !fullscreen );
        RelativeLayout.LayoutParams playerParams = ( RelativeLayout.LayoutParams ) previewFrame
            .getLayoutParams();
        RelativeLayout.LayoutParams topParams = ( RelativeLayout.LayoutParams ) topBar.getLayoutParams();
        RelativeLayout.LayoutParams thumbParams = ( RelativeLayout.LayoutParams ) snapshotThumb
            .getLayoutParams();
        if ( !fullscreen ) {
            // Portrait uses the shorter screen side at 16:9. For example, 1080x2340 gives 1080 x
            // 607, because 1080 * 9 / 16 = 607 in integer division.
            playerParams.width = Math.min( metrics.widthPixels, metrics.heightPixels );
            playerParams.height = playerParams.width * 9 / 16;
            topParams.setMarginStart( getResources().getDimensionPixelSize( 2131165710 ) );
            topParams.topMargin = topParams.getMarginStart();
            thumbParams.bottomMargin = getResources().getDimensionPixelSize(
                2131165711 );
            ViewUtils.setVisible( gpsPanelOn && cameraService.gpsPanelMode != 1,
                gpsPanel );
            ViewUtils.setVisible( false, findViewById( 2131297000 ) );
            rootContainer.setBackgroundResource( 2131230810 );
        } else {
            // Fullscreen stores MATCH_PARENT (-1), so the presenter receives the display metrics
            // instead of the layout size further down.
            playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            topParams.setMarginStart( getResources().getDimensionPixelSize( 2131165670 ) );
            topParams.topMargin = getResources().getDimensionPixelSize( 2131165654 );
            thumbParams.bottomMargin = getResources().getDimensionPixelSize(
                2131165469 );
            micOnIcon.setVisibility( View.GONE );
            gpsPanel.setVisibility( View.GONE );
            rootContainer.setBackgroundColor( ContextCompat.getColor( this, 2131099713 ) );
            // Entering fullscreen always starts with the controls hidden. A tap on the preview
            // brings them back.
            controlsVisible = false;
            setControlsVisible( false );
        }
        previewFrame.setLayoutParams( playerParams );
        topBar.setLayoutParams( topParams );
        snapshotThumb.setLayoutParams( thumbParams );
        // Non-positive layout sizes fall back to the screen size. previewPresenter is still null
        // on the first call from setupPreview only if the construction order changes.
        if ( previewPresenter != null ) {
            previewPresenter.setDisplaySize(
                playerParams.width > 0 ? playerParams.width : metrics.widthPixels,
                playerParams.height > 0 ? playerParams.height : metrics.heightPixels,
                isPortrait() );
        }
        refreshRecordUi();
        updateBatteryUi();
        showGuideAnim();
    }

    /**
     * Applies the record state to the label, icons, animations and duration timer. While recording
     * in the foreground on long-record devices, a timer is started if none exists and the device
     * gives no long-connection duration.
     */
    public final void updateRecordStatusUi() {
        recordTimeText.setVisibility( View.GONE );
        boolean isStarted = device.recordInfo.isStarted;
        if ( isStarted && isForeground() ) {
            if ( DeviceRules.isLongRecordCapable( device ) ) {
                recordTimeText.setVisibility( View.VISIBLE );
                if ( recordTimer == null && !device.status.hasLongConnectRecDurationInfo ) {
                    recordTimer = new NamedTimer( "rec_duration" );
                    recordTimer.schedule( new TimerTask() {
                        @Override
                        public void run() {
                            // count locally, query the device every 10 seconds
                            if ( device.recordInfo.times / 1000 % 10 != 0
                                && !DeviceRules.alwaysQueryRecDuration( device ) ) {
                                device.recordInfo.times += 1000;
                            } else {
                                cameraService.cmdSender.getMediaRecordDuration( device );
                            }
                            handler.sendEmptyMessage( 1 );
                        }
                    }, 0, 1000 );
                }
            }
            // Stopping before starting restarts the frame animation from its first frame on each
            // refresh.
            AnimationDrawable recordingDrawable = ( AnimationDrawable ) recordingAnimIcon.getDrawable();
            recordingDrawable.stop();
            recordingDrawable.start();
        } else {
            if ( recordTimer != null ) {
                recordTimer.cancel();
                recordTimer = null;
            }
            recordTimeText.setText( "--:--" );
        }
        // The animated recording icon is replaced by the label and stop icon in the aiguozhe app
        // mode or with timelapse on. In that case the stop icon animates only while recording.
        boolean showRecordingAnim = isStarted && DalterexSDK.appMode != AppMode.aiguozhe
            && !DeviceRules.isTimelapseEnabled( device );
        ViewUtils.setVisible( showRecordingAnim, recordingAnimIcon );
        ViewUtils.setVisible( !showRecordingAnim, bottomLabelText, stopIconAnim );
        bottomLabelText.setText( getBottomStatusText( isStarted, device.params.audioRecord == 1 ) );
        AnimationDrawable drawable = ( AnimationDrawable ) stopIconAnim.getDrawable();
        drawable.stop();
        if ( !showRecordingAnim && isStarted ) {
            drawable.start();
        }
        recordModeIconA.setImageDrawable( ContextCompat.getDrawable( this, isStarted ? 2131230925 : 2131230917 ) );
        recordModeIconB.setImageDrawable( ContextCompat.getDrawable( this, isStarted ? 2131230926 : 2131230918 ) );
        recordModeIconC.setImageDrawable( ContextCompat.getDrawable( this, isStarted ? 2131230927 : 2131230916 ) );
        ViewUtils.setActivated( device.params.audioRecord == 1, findViewById( 2131296999 ),
            findViewById( 2131297000 ) );
        ViewUtils.setVisible( device.params.audioRecord == 1, findViewById( 2131297001 ) );
    }

    public final void refreshRecordUi() {
        updateRecordStatusUi();
        updateErrorText();
    }

    /**
     * The error text comes from DeviceTabConfig. The first view is shown only in fullscreen and
     * the second only outside it, and both receive the same text.
     */
    public final void updateErrorText() {
        final TextView portraitErrorTv = ( TextView ) findViewById( 2131298237 );
        final TextView landscapeErrorTv = ( TextView ) findViewById( 2131298238 );
        String errerMsg = DeviceTabConfig.getStorageErrorHint( this, device );
        ViewUtils.setVisible( !TextUtils.isEmpty( errerMsg ) && isFullscreen(),
            portraitErrorTv );
        ViewUtils.setVisible( !TextUtils.isEmpty( errerMsg ) && !isFullscreen(),
            landscapeErrorTv );
        if ( !TextUtils.isEmpty( errerMsg ) ) {
            portraitErrorTv.setText( errerMsg );
            landscapeErrorTv.setText( errerMsg );
        }
    }

    /**
     * Camera-number icons appear only when the device reports more than one camera. The first
     * shows in fullscreen or beside the portrait GPS panel, and the second outside fullscreen.
     * Both take camNumIndex as image level.
     */
    public final void updateCamSwitchUi() {
        boolean fullscreen = isFullscreen();
        int count = device.params.getCamCount( device );
        if ( count > 1 ) {
            boolean isP3 = cameraService.gpsPanelMode == 1;
            boolean showCamSw = gpsPanelOn && !isP3 && !OemUtils.isAppMode( AppMode.seemopen );
            camNumIconA.setVisibility( fullscreen || showCamSw ? View.VISIBLE : View.GONE );
            camNumIconB.setVisibility( fullscreen ? View.GONE : View.VISIBLE );
            camNumIconA.setImageLevel( device.params.camNumIndex );
            camNumIconB.setImageLevel( device.params.camNumIndex );
        } else {
            camNumIconA.setVisibility( View.GONE );
            camNumIconB.setVisibility( View.GONE );
        }
    }

    /**
     * Synchronized with stopLive on the activity, so worker threads from onPause, retries and
     * commands cannot interleave. liveActive is set before the blocking play call, so a concurrent
     * start returns early.
     */
    public final synchronized void startLive() {
        if ( liveActive ) {
            Logger.logVerbose( logTag, "already living." );
            return;
        }
        liveActive = true;
        this.previewPresenter.playLiveSync( device );
    }

    /**
     * The first output resets the retry count and refreshes the cached preview frame while no
     * snapshot thumbnail is shown. For a 4:3 stream on devices matched by isArkPapago, a fixed
     * rect is drawn without filling.
     */
    @Override
    public void onPlayerOutput() {
        retryCount = 0;
        Logger.logInfo( logTag, "onPlayerOutput..." );
        if ( DeviceRules.isArkPapago( device ) ) {
            if ( VideoUtils.isFourThree( playerView.videoWidth, playerView.videoHeight ) ) {
                playerView.setSurfaceRect( new Rect( 0, 60, 720, 465 ) );
                playerView.fillParent = false;
            }
        }
        Bitmap bitmap = previewPresenter.getCurrentFrame();
        if ( bitmap != null ) {
            if ( snapshotThumb.getVisibility() == View.GONE ) {
                cameraService.updatePreviewCachedBitmap( bitmap );
            }
        }
        if ( DeviceRules.isMeixinLx2( device ) ) {
            handler.removeMessages( MSG_MEIXIN_RESTAR_LIVE );
            handler.sendEmptyMessageDelayed( MSG_MEIXIN_RESTAR_LIVE, 5 * 60 * 1000 );
        }
        // After 200 ms the cached image, loader and status text are hidden. The live clock starts
        // only when OemUtils enables the live OSD.
        postDelayedToHandler( () -> {
            thumbView.setVisibility( View.GONE );
            loadingLayout.setVisibility( View.GONE );
            statusText.setVisibility( View.GONE );
            if ( OemUtils.isLiveOsdEnabled( device ) ) {
                recordTimeGroup.setVisibility( View.VISIBLE );
                handler.sendEmptyMessage( 3 );
            } else {
                recordTimeGroup.setVisibility( View.GONE );
            }
        }, 200 );
    }

    /**
     * The flag is cleared only after the presenter has stopped, so a concurrent startLive waits on
     * the monitor instead of starting twice.
     */
    public final synchronized void stopLive() {
        if ( !liveActive ) {
            Logger.logVerbose( logTag, "already not living." );
            return;
        }
        this.previewPresenter.stopLiveSync();
        liveActive = false;
    }

    /**
     * Stores showType into the service, so it is shared with later screens, and recomputes
     * gpsPanelOn. Mode 1 shows the frame and hides the panel and its companion icons. Modes 2 and
     * 3 show the panel in portrait when supported, with 3 selecting the map view. Any other value
     * only updates the two fields.
     */
    public void updateGpsPanel( int showType ) {
        boolean gpsPanelSupported = TrackUtils.supportsGpsTrack( device );
        boolean showPanel = gpsPanelSupported && isPortrait();
        gpsPanelOn = showPanel;
        cameraService.gpsPanelMode = showType;
        if ( showType == 1 ) {
            ViewUtils.setVisible( true, gpsPanelFrame );
            ViewUtils.setVisible( false, gpsPanel, camNumIconA, micOffIcon );
            ViewUtils.setVisible( gpsPanelSupported && !device.isGpsPart(),
                gpsIconTop, gpsIconBottom );
        } else if ( showType == 2 || showType == 3 ) {
            ViewUtils.setVisible( !showPanel, gpsPanelFrame );
            ViewUtils.setVisible( gpsPanelOn, gpsPanel );
            if ( gpsPanelOn ) {
                gpsPanel.setViewMode( showType == 3 );
                camNumIconA.setVisibility( device.params.getCamCount( device ) > 1
                    && !OemUtils.isAppMode( AppMode.seemopen ) ? View.VISIBLE
                        : View.GONE );
                micOffIcon.setVisibility(
                    !OemUtils.hasVoiceMic( device ) || OemUtils.isAppMode( AppMode.seemopen ) ? View.GONE
                        : View.VISIBLE );
            }
        }
    }

    /**
     * Used for the fullscreen tap and by the layout. Each icon keeps its own capability check, so
     * visible = true never shows an unsupported control.
     */
    public final void setControlsVisible( boolean visible ) {
        landscapeBar.setVisibility( visible ? View.VISIBLE : View.GONE );
        bottomBar.setVisibility( visible ? View.VISIBLE : View.GONE );
        micOffIcon.setVisibility( OemUtils.hasVoiceMic( device ) && visible ? View.VISIBLE
            : View.GONE );
        orientationBtnA.setVisibility( DeviceRules.isFrontViewMissing( device ) && visible ? View.VISIBLE
            : View.GONE );
        orientationBtnB.setVisibility( DeviceRules.isMiliOrTerunsoul( device ) && visible ? View.VISIBLE
            : View.GONE );
        if ( device.params.getCamCount( device ) > 1 ) {
            camNumIconA.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
        ViewUtils.setVisible( OemUtils.isUseTypeOrAiguozhe( device ) && visible,
            findViewById( 2131297000 ) );
    }

    /**
     * Speed view: panel mode 2.
     */
    public void onActionSwitchSpeedPanel( View view ) {
        updateGpsPanel( 2 );
    }

    /**
     * Map view: panel mode 3.
     */
    public void onActionSwitchMapPanel( View view ) {
        updateGpsPanel( 3 );
    }

    /**
     * Clicks within 1000 ms are ignored. The freeze toggle is local and synchronous, so the gate
     * is taken and released around it.
     */
    public void onActionFlip( View view ) {
        if ( ViewUtils.isFastClick( view, 1000 ) ) {
            return;
        }
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        playerView.toggleFrozen();
        operationIdle = true;
    }

    public void onActionSwitchCamera( View view ) {
        switchCamera( false );
    }

    /**
     * Refused while busy or while an album/settings trip is pending, and refused on a recording
     * conflict. Always-supported devices stop the preview first through stopPreviewForSettings,
     * which keeps the gate until it is done. Other devices open settings directly.
     */
    public void onActionGotoSetting( View view ) {
        if ( !operationIdle || device.recordInfo.uiHistoryStatus != -1 ) {
            showToast( 2131820812 );
            return;
        }
        if ( checkRecordingConflict( device, false ) ) {
            return;
        }
        if ( DeviceRules.isAlwaysSupported( device ) ) {
            if ( DeviceRules.consumeResetPasswordPrompt( device ) ) {
                confirmPasswordThen( true, () -> stopPreviewForSettings( null ) );
            } else {
                stopPreviewForSettings( null );
            }
        } else {
            startActivity( new Intent( this, CameraSettingActivity.class ) );
            operationIdle = true;
        }
    }

    public void onActionOrientationSwitch( View view ) {
        if ( isFullscreen() ) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * Refused while busy, or when the card is unplugged and there is no multi-storage. A
     * non-working, non-full card toasts and, for the listed app modes, devTypes 8 and 7, and
     * devApiTypes 1 and 4, stops there. Any other device continues.
     */
    public void onActionGotoAlbum( View view ) {
        if ( !operationIdle || device.recordInfo.uiHistoryStatus != -1 ) {
            showToast( 2131820812 );
            return;
        }
        final boolean multiSdIndex = device.params.hasMultiStorage();
        if ( device.status.isTFUnPlugin() && !multiSdIndex ) {
            showToast( 2131822137 );
            return;
        }
        if ( !device.status.isStorageCanWork() && !device.status.isTFCardFullNoRec() ) {
            if ( device.status.isTFExpNeedFormat() ) {
                showToast( 2131820766 );
            } else {
                showToast( 2131821582 );
            }
            if ( OemUtils.isAppMode( AppMode.papago, AppMode.gocam, AppMode.gosafe ) ) {
                return;
            }
            if ( device.devType == 8 || device.devType == 7 ) {
                return;
            }
            if ( device.devApiType == 1 || device.devApiType == 4 ) {
                return;
            }
        }
        if ( findViewById( 2131297271 ).getVisibility() == View.VISIBLE ) {
            onActionGuideAlbum( null );
        }
        if ( checkRecordingConflict( device, false ) ) {
            return;
        }
        // Coming from the snapshot thumbnail means "not the camera album". That choice later picks
        // the download screen or album 1.
        final boolean maybeToCamAlbum = view != snapshotThumb;
        if ( maybeToCamAlbum && multiSdIndex && !device.params.unSelectSdIndex ) {
            int availabCount = 0;
            int lastIndex = 0;
            // Entries whose status is not 2 count as available. For example, statuses [0, 2] give
            // one available entry at index 0, which opens directly, while two or more open the
            // selection dialog.
            for ( int i = 0; i < device.params.storageList.size(); ++i ) {
                if ( device.params.storageList.get( i ).getStatus( device ) != 2 ) {
                    availabCount++;
                    lastIndex = i;
                }
            }
            if ( availabCount > 1 ) {
                // The dialog lists translated sdcardLabels, and the chosen position is sent as the
                // SD-card index.
                String[] sdcardLabels = new String[device.params.sdcardLabels.length];
                for ( int i = 0; i < device.params.sdcardLabels.length; i++ ) {
                    sdcardLabels[i] = ErrCodeTranslator.translate( device.params.sdcardLabels[i] );
                }
                new BottomSelectDialog( this, ( dialog, list, index ) -> {
                    dialog.dismiss();
                    openAlbumWithAuth( true, true, index );
                }, -1, sdcardLabels ).showInActivity();
                return;
            }
            openAlbumWithAuth( true, true, lastIndex );
        } else if ( !multiSdIndex || device.params.unSelectSdIndex ) {
            openAlbumWithAuth( maybeToCamAlbum, false, -1 );
        }
    }

    public void onActionGuideAlbum( View view ) {
        PrefsHelper.put( "need_guide_into_camera_album_tagboolean", false );
        findViewById( 2131297271 ).setVisibility( View.GONE );
    }

    /**
     * Toggles audio recording on the device. Devices matched by OemUtils.isDsjDevice stop
     * recording first. The worker waits 1 s after the command, and a successful result refreshes
     * the record UI.
     */
    public void onActionAudioRecord( final View view ) {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        showWaitDialog( 10 );
        operationIdle = false;
        final boolean enable = device.params.audioRecord == 1;
        new BackgroundTask( "switchAudioRecord" ) {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            @Override
            public BaseMsg doInBackground( Object param ) {
                device.recordInfo.isOperating = true;
                if ( device.recordInfo.isStarted && OemUtils.isDsjDevice( device ) ) {
                    cameraService.cmdSender.setMediaRecordStatus( device, false );
                }
                BaseMsg result = cameraService.cmdSender.setAudioRecord( device, !enable );
                ThreadUtils.sleep( 1000 );
                return result;
            }

            public void onResult( BaseMsg succeed ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                if ( succeed.isNoFault() ) {
                    updateRecordStatusUi();
                } else {
                    showToast( 2131820796 );
                }
                hideWaitDialog();
                operationIdle = true;
                device.recordInfo.isOperating = false;
            }
        }.execute();
    }

    /**
     * Shows the resolution hint under popupAnchor. It does nothing when the anchor was never
     * assigned in bindViews.
     */
    public void onActionShowResHit( View view ) {
        if ( isDestroyedOrFinishing() ) {
            return;
        }
        if ( null == popupAnchor ) {
            return;
        }
        resHintPopup = TipsHelper.createTipWindow( this, 2131493280, 2131821584 );
        resHintPopup.showAsDropDown( popupAnchor );
    }

    /**
     * Toggles the device microphone. It is refused while busy, for devType 7 outside mode 0, and
     * for devType 8 while recording unless the sp matches. OemUtils.isSpecialDevType devices stop
     * the preview around the command, with the cached frame shown.
     */
    public void onActionMicSwitch( View view ) {
        if ( !operationIdle || device.recordInfo.uiHistoryStatus != -1 ) {
            showToast( 2131820812 );
            return;
        }
        if ( device.devType == 7 && SeldeRix.curMode != 0 ) {
            showToast( 2131821470 );
            return;
        }
        if ( device.devType == 8 && device.recordInfo.isStarted && !OemUtils.isSpIn( device, "GKUVISION" ) ) {
            showToastText( getString( 2131820791 ) );
            return;
        }
        final boolean showLoading = OemUtils.isSpecialDevType( device );
        operationIdle = false;
        Bitmap bitmap = previewPresenter.getCurrentFrame();
        if ( bitmap == null ) {
            bitmap = cameraService.cachePriviewBitmap;
        } else {
            if ( snapshotThumb.getVisibility() == View.GONE ) {
                cameraService.updatePreviewCachedBitmap( bitmap );
            }
        }
        if ( showLoading ) {
            if ( bitmap != null && !bitmap.isRecycled() && showCachedPreview ) {
                thumbView.setVisibility( View.VISIBLE );
                thumbView.setImageBitmap( bitmap );
            }
            loadingLayout.setVisibility( View.VISIBLE );
        }
        final boolean wasRecording = device.recordInfo.isStarted;
        // The icons switch to the target state before the command. For example, with micOn true,
        // both use index 0. A failure in onResult puts back the index for the original state.
        final boolean micOn = device.params.voiceMicrophone == 1;
        ViewUtils.setImageRes( resolveIconRes( true, micOn ? 0 : 1 ), micOnIcon );
        ViewUtils.setImageRes( resolveIconRes( false, micOn ? 0 : 1 ), micOffIcon );
        new BackgroundTask( "switchMic" ) {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            @Override
            public BaseMsg doInBackground( Object param ) {
                switchingMic = true;
                device.recordInfo.isOperating = true;
                if ( wasRecording && OemUtils.isStopRecWhenMicOff( device ) ) {
                    cameraService.cmdSender.setMediaRecordStatus( device, false );
                }
                if ( showLoading ) {
                    stopLive();
                }
                if ( DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam ) {
                    Logger.logVerbose( logTag, "acme before set mic, sleep 100ms." );
                    ThreadUtils.sleep( 200 );
                }
                BaseMsg resposeMsg = cameraService.cmdSender.setVoiceMicrophone( device, !micOn );
                // If the recording state changed during the command, it is set back to
                // wasRecording, which also covers the explicit stop above.
                if ( wasRecording != device.recordInfo.isStarted ) {
                    cameraService.cmdSender.setMediaRecordStatus( device, wasRecording );
                }
                if ( showLoading ) {
                    startLive();
                }
                ThreadUtils.sleep( 1000 );
                return resposeMsg;
            }

            public void onResult( BaseMsg succeed ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                operationIdle = true;
                switchingMic = false;
                device.recordInfo.isOperating = false;
                if ( succeed.isNoFault() ) {
                    showToast( !micOn ? 2131820783 : 2131820782 );
                } else {
                    ViewUtils.setImageRes( resolveIconRes( true, micOn ? 1 : 0 ), micOnIcon );
                    ViewUtils.setImageRes( resolveIconRes( false, micOn ? 1 : 0 ), micOffIcon );
                    showToast( 2131820796 );
                }
            }
        }.execute();
    }

    /**
     * Offers the live-mode choices that fit the work mode and model. When no list applies, nothing
     * happens. The selected position and a loading dialog go to SwitchLiveModeTask, and the
     * current index is preselected.
     */
    public void onActionLiveModeSwitch( View v ) {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        String[] items = null;
        if ( cameraService.curWorkMode == 0 ) {
            if ( OemUtils.isJgSargoA7( device ) ) {
                items = new String[]{
                    getString( 2131822099 ),
                    getString( 2131822100 ),
                    getString( 2131822101 ) };
            } else if ( OemUtils.isSargoModel( device ) ) {
                items = new String[]{
                    getString( 2131822099 ),
                    getString( 2131822100 ) };
            }
        } else if ( cameraService.curWorkMode == 1 ) {
            if ( OemUtils.isJgPlateModel( device ) ) {
                items = new String[]{ getString( 2131821636 ),
                    getString( 2131821637 ),
                    getString( 2131821638 ),
                    getString( 2131821640 ),
                    getString( 2131821641 ) };
            } else if ( OemUtils.isJgSargoA7( device ) ) {
                items = new String[]{ getString( 2131821636 ),
                    getString( 2131821637 ),
                    getString( 2131821638 ),
                    getString( 2131821639 ),
                    getString( 2131821640 ),
                    getString( 2131821641 ) };
            } else if ( OemUtils.isSargoModel( device ) ) {
                items = new String[]{ getString( 2131821636 ),
                    getString( 2131821637 ),
                    getString( 2131821638 ),
                    getString( 2131821639 ) };
            }

        }
        if ( null == items ) {
            return;
        }
        new BottomSelectDialog( this, ( dialogInterface, position, itemPosition ) -> {
            dialogInterface.dismiss();
            operationIdle = false;
            LoadingDialog loadingDialog = LoadingDialog.create( this,
                getString( 2131820812 ), true );
            loadingDialog.showForSeconds( this, 10 );
            new SwitchLiveModeTask( this, itemPosition,
                loadingDialog ).execute();
        }, cameraService.curLiveModeIndex, items ).showInActivity();
    }

    /**
     * Checks run in order: support, storage error, recording, gate. On success only the
     * sensor-recording icon is refreshed.
     */
    public void onActionLockVideo( final View view ) {
        if ( !OemUtils.canLockVideo( device ) ) {
            showToast( 2131820757 );
            return;
        }
        if ( !checkDeviceError() ) {
            return;
        }
        if ( !device.recordInfo.isStarted ) {
            showToast( 2131821498 );
            return;
        }
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        loadingDialog = LoadingDialog.create( this, getString( 2131820812 ), true );
        loadingDialog.showForSeconds( this, 10 );
        new BackgroundTask() {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( BaseMsg ) param );
            }

            @Override
            public BaseMsg doInBackground( Object param ) {
                return cameraService.cmdSender.setLockVideo( device );
            }

            public void onResult( BaseMsg succeed ) {
                // The gate and the loader are released before the lifecycle check, so they are
                // freed even when the screen is finishing.
                operationIdle = true;
                if ( loadingDialog != null && loadingDialog.isShowing() ) {
                    loadingDialog.dismiss();
                }
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                if ( succeed.faultNo == 0 ) {
                    sensorRecIcon.setVisibility( device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE );
                } else if ( succeed.faultNo == -99 ) {
                    showToast( 2131820801 );
                } else {
                    showToast( 2131820801 );
                }
            }
        }.execute();
    }

    /**
     * Clicks within 1000 ms are ignored. A rear camera, with camNumIndex > 0 and at least two
     * cameras, is mirrored on the device through toggleRearMirror. Any other case toggles the
     * local player at once.
     */
    public void onActionMirror( final View view ) {
        if ( ViewUtils.isFastClick( view, 1000 ) ) {
            return;
        }
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        boolean rearMircorAble = device != null && device.params.camNumIndex > 0;
        if ( rearMircorAble && device.params.getCamCount( device ) >= 2 ) {
            toggleRearMirror();
        } else {
            playerView.toggleMirror();
            rearMirrorOn = playerView.mirrored;
            ViewUtils.setSelected( rearMirrorOn, thumbView );
            operationIdle = true;
            Logger.logVerbose( logTag, "rearMirrorStatus1 = " + rearMirrorOn );
        }
    }

    /**
     * Records directly when (none of the three model checks match and devType is not 8) or the
     * device is already in mode 1. For example, devType 8 in mode 0 switches mode first and then
     * toggles.
     */
    public void onActionRecord( final View view ) {
        if ( !operationIdle || device.recordInfo.uiHistoryStatus != -1 ) {
            showToast( 2131820812 );
            return;
        }
        operationIdle = false;
        if ( !HisiUtils.shouldDownloadPhoto( device ) && !GoPlusUtils.needsSnapScreenFix( device )
            && !NvtUtils.isNeoMeDevice( device ) && device.devType != 8 || cameraService.curWorkMode == 1 ) {
            toggleRecord( view );
        } else {
            switchWorkModeThen( () -> toggleRecord( view ) );
        }
    }

    /**
     * Ignored silently while audio recording is on. Devices needing a mode change go to mode 0
     * first. In mode 0, or when no change is needed, the photo is taken directly. A special plate
     * only switches mode and takes no photo.
     */
    public void onActionSnapshot( final View view ) {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        } else if ( device.params.audioRecord == 1 ) {
            return;
        }
        if ( !checkDeviceError() ) {
            return;
        }
        if ( checkRecordingConflict( device, true ) ) {
            return;
        }
        operationIdle = false;
        final boolean shouldSwitch = HisiUtils.shouldDownloadPhoto( device )
            || GoPlusUtils.needsSnapScreenFix( device ) || NvtUtils.isNeoMeDevice( device )
            || ICatchHelper.isSnapNeeded( device );
        if ( !shouldSwitch || cameraService.curWorkMode == 0 ) {
            takePhoto( view );
        } else {
            Runnable callBack = OemUtils.isSpecialPlate( device ) ? null
                : ( () -> takePhoto( view ) );
            switchWorkModeThen( callBack );
        }
    }

    /**
     * Opens the album for the thumbnail's photo and hides the thumbnail whatever the album path
     * decided.
     */
    public void onActionSnapshotThumb( View view ) {
        onActionGotoAlbum( snapshotThumb );
        snapshotThumb.setVisibility( View.GONE );
    }

    /**
     * Flips the saved sport-OSD switch, which defaults to true.
     */
    public void onActionSportOSDSwitch( View view ) {
        setSportOsdVisible( !( Boolean ) PrefsHelper.get( "sport_data_osd_switch_tagboolean", true ) );
    }

    /**
     * Saves the choice, shows or hides the data overlay when present, and swaps the icon.
     */
    public final void setSportOsdVisible( boolean visible ) {
        PrefsHelper.put( "sport_data_osd_switch_tagboolean", visible );
        if ( null != dataTplLayout ) {
            dataTplLayout.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
        sportOsdIcon.setImageResource(
            visible ? 2131231757 : 2131231756 );
    }

    /**
     * Refused while busy. In fullscreen it first leaves fullscreen. Otherwise the stream is
     * stopped on a worker, and the activity closes only after that completes.
     */
    @Override
    public void onBackPressed() {
        if ( !operationIdle ) {
            showToast( 2131820812 );
            return;
        }
        if ( isFullscreen() ) {
            exitFullscreen();
            return;
        }
        final LoadingDialog loading = LoadingDialog.create( this, getString( 2131820812 ), true );
        loading.showForSeconds( this, 10 );
        new BackgroundTask( "stop_preview_icath" ) {
            @Override
            public void onPostExecute( Object param ) {
                onResult( ( Boolean ) param );
            }

            @Override
            public Boolean doInBackground( Object param ) {
                Logger.logVerbose( logTag, "leave page stop preview first." );
                stopLive();
                return true;
            }

            public void onResult( Boolean succeed ) {
                if ( isDestroyed() || isFinishing() ) {
                    return;
                }
                loading.dismiss();
                CameraPreviewActivity.super.onBackPressed();
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Rebuilds the layout for the new orientation. isFullscreen() decides which branch applies.
     */
    @Override
    public void onConfigurationChanged( Configuration configuration ) {
        super.onConfigurationChanged( configuration );
        updateLayoutForOrientation();
    }

}
