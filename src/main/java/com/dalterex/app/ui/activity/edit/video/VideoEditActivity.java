package com.dalterex.app.ui.activity.edit.video;

import app.thumb.StickerAdapter;
import app.thumb.TemplateAdapter;
import app.thumb.ThumbAdapter;
import app.thumb.ToolAdapter;
import app.player3.PlayerFactory;

import app.bootstrap.AppBootstrap;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import decoration.SpaceItemDecoration;

import app.detect.DeviceRules;
import app.detect.TrackUtils;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.imageedit.LinkViewModel;

import feature.FeatureConfig;

import app.sysutil.DeviceTabConfig;
import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;
import app.sysutil.PermissionUtils;
import app.sysutil.VipFuncChecker;

import app.launcher.MediaEditLauncher;

import app.media.util.MediaFileUtils;

import app.media2.MusicItem;
import app.media2.TextOverlay;

import app.popup3.PopupLauncher;

import app.platform.HtmlColorUtil;
import app.platform.MediaLayoutHelper;
import app.platform.WeakHandler;

import app.player.BasePlayer;

import app.overlay2.TextStyle;

import app.config3.DataStyleTemplate;

import app.task.BackgroundTask;

import app.datastyle.DataStyleTemplateManager;

import app.util3.TimeUtils;

import app.ui.spacing.EdgeSpacingDecoration;

import app.trace.TraceAnimationHelper;
import app.trace.TrackRecordVideoHelper;

import app.transcode.AbstractTranscodeListener;
import app.transcode.VideoProcessor;

import app.viewmodel.ViewModelHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.edit.video.decoration.ControlScrollableManager;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.PlayViewSimpleLayout;
import com.dalterex.app.ui.widget.seekbar.RangeSeekBar;
import com.dalterex.app.widget.PipOverlayView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.MarqueeTextView;
import com.dalterex.base.widget.gpstpl.StickControllerView;
import com.dalterex.base.widget.player.PlaySpeedView;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.player.AudioPlayer;
import com.dalterex.libs.video.VideoLib;
import com.xiaojinzi.component.anno.RouterAnno;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 视频编辑：支持裁剪、变速、地图叠加、数据叠加、增加画中画等功能
 */
@RouterAnno(
        host = "app",
        path = "local_video_edit"
)
public class VideoEditActivity extends AbsActionbarActivity implements View.OnClickListener {
    public VideoEditIntentInfo intentInfo;                             //入参数据

    public ConstraintLayout rootLayout;                                //主布局容器
    public ViewGroup pipContainer;                                     //画中画容器，包含地图或画中画视频
    public ImageView closeButton;                                      //关闭按钮
    public TextView titleText;
    public TextView maxDurationText;
    public PlayViewLayout mainPlayer;                                  //主视频视图
    public PlayViewSimpleLayout pipPlayer;                             //画中画视频播放器
    public MapView mapView;                                            //地图叠加视图
    /**
     * Set from the first element of the track-check result; when true the template lists are
     * filled and startPlayback forces the data template visible.
     */
    public boolean mapEnabled = false;
    /**
     * True only when the track check reports its second flag and both the data-overlay and
     * map-overlay feature flags are on; it decides whether the map controller is built and whether
     * export may take the map-recording path.
     */
    public boolean overlayEnabled = false;
    public LinkViewModel viewModel;

    public DataTplViewLayout dataTemplateLayout;                       //GPS 数据叠加
    /**
     * Built at most once, in onCheckTrackResult, and drives the mapView animation from the main
     * player's media player; exportWithMap reuses it with the cropped track and onDestroy resets
     * it.
     */
    public TraceAnimationHelper mapOverlayController;
    public ViewGroup lowerPanel;
    public TextView currentTimeText;                         //当前时间文本
    public TextView durationText;                             //总时长文本
    public ViewGroup trimBarContainer;                 //裁剪区间容器
    public RecyclerView timelineRecycler;                 //时间轴列表视图
    /**
     * Its start margin is recomputed every 50 ms by updateProgressIndicator to follow the playback
     * position across the timeline.
     */
    public ImageView playhead;
    public ViewGroup rangeContainer;                   //裁剪范围容器
    public RangeSeekBar rangeSeekBar;                         //裁剪范围滑动条
    public ViewGroup mainToolsPanel;                           //主工具栏
    public ViewGroup overlayPanel;
    public ViewGroup secondaryPanel;                           //二级操作面板
    public ViewGroup effectButton;
    public ViewGroup overlayButton;
    public ViewGroup audioRow;
    /**
     * templateIcon and templateName show the committed background-audio choice on the main
     * toolbar; they are refreshed by undoOverlayEdit and redoOverlayEdit.
     */
    public ImageView templateIcon;
    public MarqueeTextView templateName;
    public TextView speedText;                               //速度文本
    public TextView hintText;                                 //提示文本
    public ViewGroup pipSwitchRow;
    public ImageView pipIcon;
    public TextView pipLabel;
    public TextView linkText;                                  //链接文本
    public ImageView undoButton;                                       //撤销按钮
    public TextView panelTitle;                               //面板标题
    public ImageView doneButton;                                       //确认按钮
    /**
     * Toggles the data template overlay through setDataTemplateVisible and is hidden when no track
     * data is available.
     */
    public ImageView toggleIcon;

    /**
     * Holds toolAdapter, whose items come from MediaLayoutHelper.getSoundItems; picking one goes
     * to onTemplateSelected.
     */
    public RecyclerView filterRecycler;
    public ViewGroup editPanel;
    public View tipView;                     //提示视图
    public PlaySpeedView speedView;                                     //速度调节控件
    public View speedPanelView;
    public RecyclerView templateRecycler;                               //模板列表
    public RecyclerView stickerRecycler;

    public ViewGroup overlayOptionPanel;
    public ViewGroup sportOptionPanel;

    /**
     * Created lazily by setupPipOverlay and nulled by releasePipOverlay, so code that dereferences
     * it must call setupPipOverlay first or check for null.
     */
    public PipOverlayView pipOverlay;

    public ThumbAdapter thumbnailAdapter;                              //缩略图适配器
    public ToolAdapter toolAdapter;
    public TemplateAdapter templateAdapter;                                //模板适配器
    public StickerAdapter stickerAdapter;                                //贴图适配器

    public VideoProcessor videoEditor;
    public DataStyleTemplateManager templateList;
    public TextOverlay overlayModel;                          //叠加配置模型

    public final int cancelResultCode = 10000;                                        //取消结果码
    public boolean rtlLayout = false;                                     //布局方向
    public boolean hasPipVideo = false;                                     //是否有画中画视频
    public boolean overlayAdded = false;                                     //是否已添加叠加效果

    /**
     * True while the timeline is in a non-idle scroll state or a range-bar thumb is being moved;
     * while set, startPlayback does nothing and updateTimeText shows 00:00 elapsed.
     */
    public boolean userScrolling = false;
    /**
     * Decides which window edge the preview seeks to while a range-bar thumb moves;
     * rangeChangeListener recomputes it on each event.
     */
    public boolean draggingMaxHandle;
    /**
     * When set, the next range-bar MOVE event posts message 4 once and clears the flag.
     */
    public boolean seekPending;

    /**
     * The smaller of the screen width and height; used as the preview width and as the reference
     * width in the right-to-left branch of computeScrollX.
     */
    public int screenSizePx = 0;
    public int touchSlop;                                     //触摸滑动阈值
    /**
     * Committed index in the template list; undo puts the adapter's selection back to it and
     * confirm copies the adapter's selection into it.
     */
    public int stickerIndex;
    public float playSpeed = 1.0f;                               //当前播放速度
    public float pendingSpeed = 1.0f;                               //待应用的播放速度
    public boolean dataTemplateVisible = true;                                     //数据模板是否可见
    /**
     * Index picked in the sound list, where 0 means the default entry with no replacement audio;
     * backupOverlayIndex keeps the last confirmed value so undo can restore it.
     */
    public int overlayTypeIndex = 0;
    public int backupOverlayIndex = 0;
    /**
     * Toggled by the switch row; it mutes the preview and, at export, selects muting or audio
     * replacement of the main track.
     */
    public boolean removeSrcAudio = false;

    public float pxPerMs;                               //每毫秒对应的像素数
    public long scrollOffsetMs;                               //滚动偏移毫秒数
    public long cropDurationMs;                               //裁剪时长（毫秒）
    public long cropStartMs;                               //裁剪起始位置（毫秒）
    public long cropEndMs;                               //裁剪结束位置（毫秒）
    public float msPerPx;                               //平均每像素对应的毫秒数
    public int scrollX;                                     //时间轴列表滚动X值

    public static final int MIN_CROP_DURATION_FIX = 6 * 1000;
    public static final int MAX_CROP_DURATION_FIX = 60 * 1000;
    /**
     * Static, so checkArguments overwrites both limits on every launch and the values stay with
     * the class rather than with one screen instance.
     */
    public static int minCropDurationMs = MIN_CROP_DURATION_FIX;                               //最小裁剪时长（毫秒）
    public static int maxCropDurationMs = MAX_CROP_DURATION_FIX;                               //最大裁剪时长（毫秒）
    /**
     * Pixel sizes filled in by initData from fixed dp values; the timeline, playhead and scroll
     * math all read them.
     */
    public static int edgeMarginPx;                               //时间轴边缘边距
    public static int sidePaddingPx;                               //两侧空白区域宽度
    public static int trimBarHeightPx;                               //裁剪区间高度
    public static int trimBarPaddingPx;                                //裁剪区间内边距

    public String srcVideoPath;                               //源视频路径
    public String srcExtension;                               //源视频扩展名
    public long srcDurationMs;                               //源视频时长（毫秒）
    /**
     * Read from the intent. Value 2 hides the overlay panel, changes the title, shows the maximum
     * duration and, after export, opens cover selection instead of video sharing.
     */
    public int launchType;

    public String pipSrcPath;                               //画中画视频路径
    /**
     * Holds the extension of the picture-in-picture file; export reads it to decide whether that
     * file needs ts-to-mp4 conversion.
     */
    public String audioExtension;
    public long pipDurationMs;                               //画中画时长（毫秒）

    public String outputPath;                               //输出视频路径
    public String audioPath;                               //音频路径
    public String prevAudioPath;                              //上一次确认的音频路径（用于撤销）

    public LoadingDialog progressDialog;                      //进度对话框（导出时使用）


    @Override
    public int getLayoutResId() {
        return 2131492984;
    }

    /**
     * Returns false, so the screen cannot start, when the intent has no VideoEditIntentInfo under
     * "extra_data", the source path is empty, or the duration is zero or negative. Otherwise it
     * copies the limits, path, extension and duration into fields that initViews and initData use.
     */
    @Override
    public boolean checkArguments(Bundle bundle) {
        intentInfo = (VideoEditIntentInfo) getIntent().getParcelableExtra("extra_data");
        if (intentInfo == null) {
            Logger.logError("VideoEditActivity", "video editIntentInfo is null");
            return false;
        }
        // The view model gets the same intent info, so later calls such as getIconResIds can work
        // from it.
        viewModel = ViewModelHelper.get(this, LinkViewModel.class);
        viewModel.setIntentInfo(intentInfo);
        // The intent's long limits are narrowed to int; they are milliseconds, so a one-minute
        // limit is 60 000.
        minCropDurationMs = (int) intentInfo.getMinCropDuration();
        maxCropDurationMs = (int) intentInfo.getMaxCropDuration();
        launchType = intentInfo.getLaunchType();
        srcVideoPath = intentInfo.getSrcVideoPath();
        srcExtension = FileUtils2.getFileExtension(srcVideoPath);
        srcDurationMs = intentInfo.getSrcVideoDuration();
        if (StringUtils.isEmpty(srcVideoPath) || srcDurationMs <= 0) {
            Logger.logError("VideoEditActivity", "video source path is empty or video duration <= 0");
            return false;
        }

        // For the listed app modes the intent's maximum is replaced by MAX_CROP_DURATION_FIX, 60
        // 000 ms, while the intent's minimum still applies.
        if (OemUtils.isAppMode(AppMode.xbhk, AppMode.kaedear, AppMode.papago, AppMode.gosafe)) {
            maxCropDurationMs = MAX_CROP_DURATION_FIX;
        }

        // The right-to-left flag comes from the configured locale; it is passed to RangeSeekBar
        // and changes thumb handling and the scroll offset math.
        int mDirection = TextUtilsCompat.getLayoutDirectionFromLocale(getResources().getConfiguration().locale);
        if (mDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            rtlLayout = true;
        }

        return true;
    }

    /**
     * Finds every view, sets up the three horizontal lists and the two players, and creates the
     * adapters. bindListeners runs last because it attaches listeners to those adapters.
     */
    @Override
    public void initViews() {
        setStatusBarStyle(0, false);
        DensityUtils.adaptDensity(this);
        closeButton = (ImageView) findViewById(2131296549);
        maxDurationText = (TextView) findViewById(2131298110);
        rootLayout = (ConstraintLayout) findViewById(2131296652);
        pipContainer = (ViewGroup) findViewById(2131296884);
        mainPlayer = (PlayViewLayout) findViewById(2131297575);
        pipPlayer = (PlayViewSimpleLayout) findViewById(2131297574);
        dataTemplateLayout = (DataTplViewLayout) findViewById(2131297795);
        mapView = (MapView) findViewById(2131297421);
        lowerPanel = (ViewGroup) findViewById(2131298420);
        currentTimeText = (TextView) findViewById(2131298028);
        durationText = (TextView) findViewById(2131298029);
        trimBarContainer = (ViewGroup) findViewById(2131297613);
        timelineRecycler = (RecyclerView) findViewById(2131298452);
        timelineRecycler.setHasFixedSize(true);
        // Horizontal scrolling of the timeline is allowed only when the source is longer than the
        // maximum window; otherwise the five thumbnails already cover the whole clip.
        ControlScrollableManager manager = new ControlScrollableManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setScrollEnabled(srcDurationMs > maxCropDurationMs);
        timelineRecycler.setLayoutManager(manager);
        playhead = (ImageView) findViewById(2131297215);
        rangeContainer = (ViewGroup) findViewById(2131297355);
        filterRecycler = (RecyclerView) findViewById(2131297493);
        filterRecycler.setHasFixedSize(true);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        editPanel = (ViewGroup) findViewById(2131298434);
        tipView = findViewById(2131298427);
        speedView = (PlaySpeedView) findViewById(2131298439);
        speedPanelView = findViewById(2131298443);
        templateRecycler = (RecyclerView) findViewById(2131297915);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler = (RecyclerView) findViewById(2131297914);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pipSwitchRow = (ViewGroup) findViewById(2131298429);
        pipIcon = (ImageView) findViewById(2131298428);
        pipLabel = (TextView) findViewById(2131298430);
        linkText = (TextView) findViewById(2131298004);
        // Adds the underline flag to the text's paint so the link text draws underlined.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        undoButton = (ImageView) findViewById(2131298432);
        panelTitle = (TextView) findViewById(2131298435);
        doneButton = (ImageView) findViewById(2131298433);
        toggleIcon = (ImageView) findViewById(2131298269);
        // The secondary edit panel starts hidden; the show*Panel methods reveal it and resetPanels
        // hides it again.
        editPanel.setVisibility(View.GONE);
        overlayOptionPanel = (ViewGroup) findViewById(2131298446);
        sportOptionPanel = (ViewGroup) findViewById(2131298450);

        mainToolsPanel = (ViewGroup) findViewById(2131298423);
        overlayPanel = (ViewGroup) findViewById(2131297311);
        secondaryPanel = (ViewGroup) findViewById(2131298431);
        effectButton = (ViewGroup) findViewById(2131298424);
        overlayButton = (ViewGroup) findViewById(2131298437);
        audioRow = (ViewGroup) findViewById(2131298441);
        templateIcon = (ImageView) findViewById(2131298425);
        templateName = (MarqueeTextView) findViewById(2131298426);
        templateName.setText(getString(2131822546));
        speedText = (TextView) findViewById(2131298440);
        speedText.setText(getString(2131822420));
        hintText = (TextView) findViewById(2131298444);
        hintText.setText(getString(2131822409));
        titleText = (TextView) findViewById(2131298422);

        mainPlayer.setHwDecodeMode(true);
        mainPlayer.setPlayLoop(true);
        mainPlayer.setSupportVideoZoom(false);
        boolean flag = DeviceRules.isStickDeviceMode();
        boolean isMJPEG;
        // isMJPEG is true when DeviceRules treats the file as mov, avi or ts, or when its video
        // codec is MJPEG; those files use the IJK engine and all others use ExoPlayer.
        if (!DeviceRules.isMovAviTsFile(srcVideoPath)
                && VideoLib.getInstance().getVideoCodecId(srcVideoPath) != VideoLib.AV_CODEC_ID_MJPEG) {
            isMJPEG = false;
        } else {
            isMJPEG = true;
        }
        int playerCodec = isMJPEG ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER;
        // When isMJPEG matches the stick-device flag, the player is reconfigured only if it is an
        // IJK player in the error state. When they differ it is always reconfigured. For example,
        // an H.264 mp4 on a non-stick device gives false and false, so the existing player is kept
        // unless that IJK error case holds.
        if (isMJPEG == flag) {
            AbsPlayView absPlayView = mainPlayer;
            if (absPlayView.playerType == PlayerFactory.MP_TYPE_IJK && absPlayView.playState == AbsPlayView.PLAY_STATE_ERROR) {
                mainPlayer.configurePlayer(playerCodec, null, null);
            }
        } else {
            mainPlayer.configurePlayer(playerCodec, null, null);
        }

        pipPlayer.setCurAspectRatio(5);
        pipPlayer.setHwDecodeMode(true);
        pipPlayer.setPlayLoop(true);
        // The adapters must exist before bindListeners runs at the end of this method, because it
        // registers listeners on toolAdapter and templateAdapter.
        toolAdapter = new ToolAdapter(this);
        templateAdapter = new TemplateAdapter(this, dataTemplateLayout);
        stickerAdapter = new StickerAdapter(this, dataTemplateLayout);

        // For launch type 2 the overlay panel is hidden and the maximum-duration label shows
        // maxCropDurationMs in whole seconds, for example 60 for 60 000 ms.
        if (launchType == 2) {
            ViewUtils.setVisibleOrInvisible(false, overlayPanel);
            titleText.setText(2131820737);
            maxDurationText.setText(MessageFormat.format(getString(2131821675), Integer.valueOf(maxCropDurationMs / 1000)));
        }
        bindListeners();
    }

    /**
     * Sizes the preview and timeline, sets the first crop window, starts thumbnail extraction and
     * applies the feature flags. It depends on srcDurationMs and the limits from checkArguments
     * and on the views from initViews.
     */
    @Override
    public void initData() {
        // Output of an earlier crop of this source is removed, and the temp directory is created
        // so the export steps can write their intermediate files there.
        videoEditor = VideoProcessor.getInstance();
        videoEditor.deleteCropDir(srcVideoPath);
        FileUtils2.createDirectory(getTempCacheDir());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The preview is a 16:9 box as wide as the shorter screen side; on a 1080x2340 screen that
        // is 1080 wide and 1080*9/16 = 607 high after integer division.
        int halfPixels = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenSizePx = halfPixels;
        int heightPixels = halfPixels * 9 / 16;
        ViewGroup.LayoutParams mainLayout = mainPlayer.getLayoutParams();
        mainLayout.width = halfPixels;
        mainLayout.height = heightPixels;
        mainPlayer.setLayoutParams(mainLayout);
        mainPlayer.setVideoSize(true, metrics.widthPixels, metrics.heightPixels);
        edgeMarginPx = DensityUtils.dip2px(this, 42.0F);
        sidePaddingPx = DensityUtils.dip2px(this, 20.0F);
        trimBarHeightPx = DensityUtils.dip2px(this, 44.0F);
        trimBarPaddingPx = DensityUtils.dip2px(this, 4.0F);
        ViewGroup.LayoutParams layoutParams = trimBarContainer.getLayoutParams();
        // The container is the bar height plus padding above and below; thumbnails are the bar
        // height minus that same padding twice.
        layoutParams.height = trimBarHeightPx + trimBarPaddingPx * 2;
        trimBarContainer.setLayoutParams(layoutParams);
        // The usable width is the screen width minus the edge margin and side padding on both
        // sides, and five thumbnails fill it. For example, with 1080 px, a 120 px margin and 60 px
        // padding, it is 1080 - 240 - 120 = 720 and each thumbnail is 144 px.
        int usableWidth = metrics.widthPixels - edgeMarginPx * 2 - sidePaddingPx * 2;
        int itemWidth = usableWidth / 5;
        int itemHeight = trimBarHeightPx - trimBarPaddingPx * 2;
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        thumbnailAdapter = new ThumbAdapter(this, itemWidth, itemHeight);
        timelineRecycler.setAdapter(thumbnailAdapter);
        int thumbnailCount;
        int totalWidth;
        // A source shorter than the maximum gets exactly five thumbnails across the usable width;
        // one equal to or longer than the maximum goes to the proportional branch below.
        if (srcDurationMs < maxCropDurationMs) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) timelineRecycler.getLayoutParams();
            if (frameLayoutParams != null) {
                frameLayoutParams.topMargin = trimBarPaddingPx * 2;
                frameLayoutParams.height = itemHeight;
                timelineRecycler.setLayoutParams(frameLayoutParams);
            }
            thumbnailCount = 5;
            totalWidth = usableWidth;
        } else {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) timelineRecycler.getLayoutParams();
            if (frameLayoutParams != null) {
                frameLayoutParams.topMargin = trimBarPaddingPx * 2;
                frameLayoutParams.height = itemHeight;
                timelineRecycler.setLayoutParams(frameLayoutParams);
            }
            // The thumbnail count grows with the length of the source, five per maximum window.
            // For a 150 000 ms source and a 60 000 ms maximum: 2.5 * 5 = 12.5, truncated to 12,
            // and the total width is 720 * 12 / 5 = 1728 px.
            thumbnailCount = (int) (srcDurationMs * 1.0F / (maxCropDurationMs * 1.0F) * 5.0F);
            totalWidth = usableWidth * thumbnailCount / 5;
        }
        int decorSpace = edgeMarginPx + sidePaddingPx;
        // The decoration gets the combined edge margin and side padding along with the thumbnail
        // count; computeScrollX and the scroll listener rely on that same combined offset.
        timelineRecycler.addItemDecoration(new EdgeSpacingDecoration(decorSpace, thumbnailCount));
        long seekMax = this.srcDurationMs;
        long initialMax;
        // The first window starts at 0 and spans the whole source, capped at the maximum; for
        // example a 150 000 ms source gets 0 to 60 000.
        if (seekMax > maxCropDurationMs) {
            initialMax = maxCropDurationMs;
        } else {
            initialMax = seekMax;
        }
        rangeSeekBar = new RangeSeekBar(this, 0L, initialMax, rtlLayout);
        rangeSeekBar.setSelectedMinValue(0L);
        rangeSeekBar.setSelectedMaxValue(initialMax);
        cropStartMs = 0L;
        cropEndMs = initialMax;
        // When the source is exactly the minimum length, the window cannot shrink without breaking
        // the minimum, so the bar is disabled.
        if (srcDurationMs == minCropDurationMs) {
            rangeSeekBar.setEnabled(false);
        }

        rangeSeekBar.setMin_cut_time(minCropDurationMs);
        rangeContainer.removeAllViews();
        rangeContainer.addView(rangeSeekBar);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        // msPerPx spreads the whole source over the full timeline width and turns scroll pixels
        // into a time offset, for example 150 000 / 1728 ≈ 86.8 ms per px. pxPerMs maps the first
        // window onto the usable width to place the playhead, for example 720 / 60 000 = 0.012 px
        // per ms. Neither value is recomputed later.
        msPerPx = srcDurationMs * 1.0F / totalWidth;
        pxPerMs = usableWidth * 1.0F / (cropEndMs - cropStartMs);
        cropDurationMs = cropEndMs - cropStartMs;
        updateTimeText();
        thumbnailAdapter.startAnalysis(srcVideoPath, srcDurationMs, thumbnailCount);
        filterRecycler.setAdapter(toolAdapter);
        toolAdapter.setData(MediaLayoutHelper.getSoundItems(this));
        // The local names do not follow the getters they read; each flag is used below exactly as
        // named here.
        FeatureConfig config = AppBootstrap.getInstance().moduleManager.featureConfig;
        boolean checkOsd = config.isDataOverlayEnabled();
        boolean sportMode = config.isSportDataEnabled();
        boolean enableMapOverlay = config.isMapOverlayEnabled();
        boolean checkTrack = config.isTemplateEnabled();
        boolean forceSport = config.isTrackCheckEnabled();

        ViewUtils.setVisible(sportMode, sportOptionPanel);
        // The overlay button depends on canUseMapOverlay, which checks both a feature flag and the
        // source extension.
        ViewUtils.setVisible(canUseMapOverlay(), overlayButton);
        ViewUtils.setVisible(checkOsd, pipContainer, overlayOptionPanel);
        mainPlayer.setForceShowSportData(sportMode);

        // Posted, so the overlay is created after the container visibility set just above has
        // taken effect.
        pipPlayer.post(this::setupPipOverlay);

        // With track checking on, the main player reports a boolean array once through
        // onCheckTrackResult. Without it the data template is marked hidden and its toggle and
        // audio row are removed.
        if (forceSport) {
            mainPlayer.setCheckTrackAction(result -> onCheckTrackResult(checkOsd, enableMapOverlay, checkTrack, (boolean[]) result));
        } else {
            dataTemplateVisible = false;
            toggleIcon.setVisibility(View.GONE);
            audioRow.setVisibility(View.GONE);
        }
    }

    /**
     * 画中画叠加 显示 与创建
     */
    public final void setupPipOverlay() {
        // Runs only when the container is visible and no overlay exists yet, so it can be called
        // many times. Putting the PiP surface on top makes it draw over the main player's surface.
        // The three callbacks add a video (VIP check, then album), create a new model, and swap
        // between the stacked layouts.
        if (pipContainer.getVisibility() == View.VISIBLE && pipOverlay == null) {
            SurfaceView surfaceView = (SurfaceView) pipPlayer.surfaceView;
            surfaceView.setZOrderOnTop(true);
            pipOverlay = PopupLauncher.showPipOverlay(this, pipContainer, overlayModel, true, () -> checkOverlayVip(), () -> createOverlay(), () -> toggleOverlay());
        }
    }

    /**
     * 叠加移除
     */
    public final void releasePipOverlay() {
        // Safe to call when no overlay exists; clearing the field lets setupPipOverlay build a new
        // one later.
        if (pipOverlay != null) {
            pipOverlay.release();
            pipOverlay = null;
        }
    }

    /**
     * Returns true only when the speed feature flag is on and the source extension is mp4, mov or
     * ts, ignoring case.
     */
    public final Boolean canUseMapOverlay() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isSpeedEnabled()
                && (srcExtension.equalsIgnoreCase("mp4") || srcExtension.equalsIgnoreCase("mov") || srcExtension.equalsIgnoreCase("ts"));
    }

    /**
     * Clearing the callback first makes this run only once per check, which also keeps the
     * template list from getting a second item decoration. Map setup runs only if no controller
     * exists yet; it shows the map in place of the PiP player and switches the overlay to
     * non-video mode.
     */
    public final void onCheckTrackResult(boolean checkOsd, boolean enableMapOverlay, boolean checkTrack, boolean[] result) {
        mainPlayer.setCheckTrackAction(null);
        mapEnabled = result[0];
        overlayEnabled = result[1] && checkOsd && enableMapOverlay;
        if (mapOverlayController == null && overlayEnabled) {
            mapOverlayController = new TraceAnimationHelper(this, mapView, mainPlayer.getMediaPlayer());
            mapOverlayController.setFollowCamera(false);
            mapOverlayController.setTrack(dataTemplateLayout.dataSource.track);
            mapOverlayController.startAnimation();
            ViewUtils.setVisible(true, mapView);
            ViewUtils.setVisible(false, pipPlayer);
            if (pipOverlay != null) {
                pipOverlay.setVideoMode(false);
            }
        }

        if (mapEnabled) {
            toggleIcon.setVisibility(View.VISIBLE);
            ViewUtils.setVisible(checkTrack, audioRow);
            templateList = DataStyleTemplateManager.getInstance();
            List data = templateList.getTemplates();
            int position = templateList.getCurrentIndex();
            templateRecycler.setAdapter(templateAdapter);
            templateRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtils.dip2px(this, 12.0F)));
            stickerRecycler.setAdapter(stickerAdapter);
            // A negative current index leaves the template list empty. If the template named in
            // the intent is found, it becomes the committed index and the template panel opens;
            // otherwise the manager's current index is used.
            if (position >= 0) {
                templateAdapter.setData(data);
                int index = templateList.indexOfTemplate(intentInfo.getAiTemplateInfo());
                if (index >= 0) {
                    stickerIndex = index;
                    showTextPanel();
                    templateAdapter.setSelectedIndex(index);
                } else {
                    stickerIndex = position;
                    templateAdapter.setSelectedIndex(position);
                }
                RecyclerView.LayoutManager layoutManager = templateRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // Centers the selected item, assuming items 132 dp wide; on a 1080 px screen
                    // where 132 dp is 363 px, the offset is (1080 - 363) / 2 = 358.
                    int itemWidth = DensityUtils.dip2px(this, 132.0F);
                    int centerOffset = (ScreenUtils.getScreenWidth(this) - itemWidth) / 2;
                    manager.scrollToPositionWithOffset(stickerIndex, centerOffset);
                }
            }
        } else {
            dataTemplateVisible = false;
            toggleIcon.setVisibility(View.GONE);
            audioRow.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the preview sticker and its saved state; this is the callback the sticker popup calls
     * when it closes.
     */
    public final void refreshDataTemplate() {
        dataTemplateLayout.removePreviewSticker();
        dataTemplateLayout.resetPreviewState();
    }

    /**
     * Stores the model chosen in the position popup, then lays out the PiP area to match.
     */
    public final void onOverlayModelChanged(TextOverlay data) {
        overlayModel = data;
        applyOverlayModel(data);
    }

    /**
     * Tapping a placed sticker removes it from the data template layout.
     */
    public final void onStickViewClicked(StickControllerView view) {
        dataTemplateLayout.removeSticker(view);
    }


    /**
     * 图标被选择，定位预览
     *
     * @param data
     */
    public final void onStickerAdded(TextStyle data) {
        // The preview state is saved before the preview sticker is removed and restored after the
        // new sticker is placed, so adding a sticker does not lose it. A null style clears every
        // sticker instead.
        dataTemplateLayout.savePreviewState();
        dataTemplateLayout.removePreviewSticker();
        if (data == null) {
            dataTemplateLayout.clearStickers();
            dataTemplateLayout.resetPreviewState();
            return;
        }
        dataTemplateLayout.applyPreviewState(data);
        StickControllerView view = dataTemplateLayout.createStickerView(data);
        if (view != null) {
            // Each new sticker view removes itself when tapped, through onStickViewClicked.
            view.setStickData(data, () -> onStickViewClicked(view));
        }
        dataTemplateLayout.resetPreviewState();
    }

    /**
     * Despite the name, a non-null style is previewed on the layout; only null removes the preview
     * sticker.
     */
    public final void onStickerRemoved(TextStyle data) {
        if (data != null) {
            dataTemplateLayout.previewSticker(data);
        } else {
            dataTemplateLayout.removePreviewSticker();
        }
    }

    /**
     * Restarts playback at the window start; onResume posts it with a delay.
     */
    public final void restartPlayback() {
        startPlayback(cropStartMs);
    }

    /**
     * 地图轨迹录制完成后，作为画中画视频参与导出
     *
     * @param durationMs        录制时长
     * @param path              录制输出的文件路径
     */
    public final void onAudioPicked(int durationMs, float duration, boolean isCrop, boolean removeAudio, boolean changePlaySpeed, boolean canCallHttpInterface, String path) {
        // Called when the map recording finishes. A non-empty output becomes the
        // picture-in-picture source, and the export chain continues with the caller's flags. An
        // empty path returns without exporting.
        if (!HtmlColorUtil.isEmpty(path)) {
            pipDurationMs = durationMs;
            pipSrcPath = path;
            audioExtension = FileUtils2.getFileExtension(path);
            hasPipVideo = true;
            exportWithProcessing(duration, isCrop, removeAudio, changePlaySpeed, canCallHttpInterface);
        }
    }

    /**
     * Opens the album picker for a second video with request code 1000; onActivityResult handles
     * the result.
     */
    public final void openAlbum() {
        AlbumSelectIntentInfo intentInfo = new AlbumSelectIntentInfo.Builder()
                .launchType(0)
                .supportSelectSystemAlbum(false).build();
        Intent intent = new Intent(this, AlbumSimpleActivity.class);
        intent.putExtra("extra_data", intentInfo);
        startActivityForResult(intent, 1000);
    }

    /**
     * 检测画中画操作是否支持
     */
    public final void checkOverlayVip() {
        // The album opens only after the VIP check lets the overlay feature through.
        VipFuncChecker.checkVipFunc(this, Func.VIP_VIDEO_OVERLAY, () -> openAlbum());
    }

    /**
     * Builds a new overlay model whose enabled flag follows overlayEnabled and applies it right
     * away.
     */
    public final void createOverlay() {
        overlayModel = new TextOverlay(0, 0, "", overlayEnabled, true);
        applyOverlayModel(overlayModel);
    }

    public final void toggleOverlay() {
        TextOverlay model = overlayModel;
        // Only the two stacked positions swap: 5 puts the PiP below the main video and 6 puts it
        // above. Corner positions are left as they are.
        if (model != null && model.isVerticalPosition()) {
            int type = overlayModel.getPosition() == 5 ? 6 : 5;
            overlayModel.setPosition(type);
            applyOverlayModel(overlayModel);
        }
    }

    /**
     * Opens the position popup over the main toolbar; the chosen model goes through
     * onOverlayModelChanged.
     */
    private void showOverlayLayoutPanel() {
        PopupLauncher.showPipPositionSelect(this, overlayModel, overlayEnabled, mainToolsPanel, model -> onOverlayModelChanged(model));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick with a non-empty path sets up the PiP source and length, and the
        // player shows it on the next startPlayback. A cancelled pick clears an existing PiP.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String videoPath = data.getStringExtra("path");
                if (!StringUtils.isEmpty(videoPath)) {
                    pipDurationMs = data.getLongExtra("duration", 0L);
                    pipPlayer.setVisibility(View.VISIBLE);
                    pipSrcPath = videoPath;
                    audioExtension = FileUtils2.getFileExtension(videoPath);
                    hasPipVideo = true;
                }
            } else if (hasPipVideo) {
                pipPlayer.stop();
                pipDurationMs = 0L;
                pipSrcPath = "";
                audioExtension = "";
                hasPipVideo = false;
            }
        }
    }

    /**
     * Every clickable view goes to onClick. The three adapter or control listeners go to
     * onTemplateSelected, setPlaybackSpeed and onStickerSelected.
     */
    public void bindListeners() {
        closeButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        audioRow.setOnClickListener(this);
        titleText.setOnClickListener(this);
        pipSwitchRow.setOnClickListener(this);
        linkText.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);
        overlayOptionPanel.setOnClickListener(this);
        sportOptionPanel.setOnClickListener(this);
        timelineRecycler.addOnScrollListener(scrollListener);
        toolAdapter.setOnMusicSelectedListener(data -> onTemplateSelected((Pair) data));
        speedView.setOnSpeedChangedListener(speed -> setPlaybackSpeed(speed));
        templateAdapter.setOnTemplateSelectedListener(data -> onStickerSelected((DataStyleTemplate) data));
    }

    /**
     * Does nothing while the main player has no media player.
     */
    public final void setMediaPlayerMute(boolean mute) {
        BasePlayer mediaPlayer = mainPlayer.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    /**
     * 依次执行格式转换、裁剪、变速、混音、叠加，并保存导出结果
     */
    public final void exportWithProcessing(final float duration, final boolean isCrop, final boolean removeAudio, final boolean changePlaySpeed, final boolean canCallHttpInterface) {
        // The dialog cannot be cancelled and appears only after 300 ms; the dialog's progress text
        // is updated through uiHandler message 5.
        progressDialog = LoadingDialog.newInstance(this, MessageFormat.format(getString(2131820962), getString(2131820963)), Boolean.TRUE);
        progressDialog.setNotCancelable();
        progressDialog.showDelayed(this, 300);
        // The album service is captured on the UI thread; the background task uses it to save the
        // final file.
        final LocalResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
        new BackgroundTask<Void, Integer>() {
            // The output extension starts as the source's and becomes mp4 only when a ts source is
            // converted; the final file name uses it.
            public String outputExt = FileUtils2.getFileExtension(srcVideoPath);

            @Override
            public Integer doInBackground(Void data) {
                // The steps below keep the current file in originVideoPath and the PiP file in
                // pipPath. Each step writes a new timestamped file in the cache directory and
                // swaps the path, and any failing step returns its non-zero status right away.
                Logger.logVerbose("VideoEditActivity", "=====================");
                Logger.logVerbose("VideoEditActivity", "- duration：" + duration);
                Logger.logVerbose("VideoEditActivity", "- isCrop：" + isCrop + ",mStartProgressMs=" + cropStartMs + ",mEndProgressMs=" + cropEndMs);
                Logger.logVerbose("VideoEditActivity", "- isRemoveSrcAudiod：" + removeSrcAudio + ",isMixAudio:" + removeAudio);
                Logger.logVerbose("VideoEditActivity", "- curSpeed：" + playSpeed);
                Logger.logVerbose("VideoEditActivity", "- isHasPip：" + hasPipVideo);
                Logger.logVerbose("VideoEditActivity", "- isAddOverlay：" + overlayAdded);
                Logger.logVerbose("VideoEditActivity", "=====================");

                String originVideoPath = srcVideoPath;
                String pipPath = pipSrcPath;
                float effectiveDuration = duration;
                String cacheDir = getTempCacheDir();

                try {
                    boolean needConvert = false;
                    int status = 0;
                    //如果原视频是ts格式，需要转换成mp4格式
                    if (srcExtension.equalsIgnoreCase("ts")) {
                        // A ts source is converted to mp4 first; needConvert then skips the re-mux
                        // step below.
                        String converted = cacheDir + System.currentTimeMillis() + "_ts.mp4";
                        status = VideoProcessor.convertToMp4(originVideoPath, converted);
                        if (status != 0) {
                            Logger.logError("VideoEditActivity", "to mp4 failed:" + originVideoPath);
                            return status;
                        }
                        outputExt = "mp4";
                        originVideoPath = converted;
                        needConvert = true;
                    }
                    // 画中画是ts格式，需要转换成mp4格式
                    if (hasPipVideo && audioExtension.equalsIgnoreCase("ts")) {
                        // A ts PiP file is converted the same way. The log line on failure prints
                        // the main path.
                        String converted = cacheDir + System.currentTimeMillis() + "_pip_ts.mp4";
                        status = VideoProcessor.convertToMp4(pipPath, converted);
                        if (status != 0) {
                            Logger.logError("VideoEditActivity", "to mp4 failed:" + originVideoPath);
                            return status;
                        }
                        pipPath = converted;
                    }
                    //原视频未转换且保留原声时，转换成mp4
                    if (!needConvert && !removeSrcAudio) {
                        // Runs when the source was not converted and its audio is kept. The flag
                        // passed here is !isAlwaysEnabled() || changePlaySpeed, so it is false
                        // only when isAlwaysEnabled() is true and the speed is unchanged.
                        String outputPath = cacheDir + System.currentTimeMillis() + ".mp4";
                        boolean keepOriginAudio = !OemUtils.isAlwaysEnabled() || changePlaySpeed;
                        status = VideoProcessor.convertToMp4Muted(originVideoPath, outputPath, keepOriginAudio);
                        if (status != 0) {
                            Logger.logError("VideoEditActivity", "to mp4 failed:" + originVideoPath);
                            return status;
                        }

                        // 画中画
                        if (hasPipVideo && !canCallHttpInterface) {
                            // Skipped on the map-recording path, where canCallHttpInterface is
                            // true. There the PiP file was recorded for the trimmed window only,
                            // so this re-mux and the trim below are skipped. The flag computed
                            // here has the same value as the main video's flag above.
                            String pipOutput = cacheDir + System.currentTimeMillis() + "_pip.mp4";
                            boolean crash = OemUtils.isAlwaysEnabled() && !changePlaySpeed;

                            boolean mute = !crash;
                            status = VideoProcessor.convertToMp4Muted(pipPath, pipOutput, mute);
                            if (status != 0) {
                                Logger.logError("VideoEditActivity", "pip to mp4 failed:" + pipPath);
                                return status;
                            }
                            pipPath = pipOutput;
                        }
                        originVideoPath = outputPath;
                    }

                    //是否需要裁剪
                    if (isCrop) {
                        // Cuts the window out of the current file using the source duration. The
                        // PiP is cut with the same start and end against pipDurationMs.
                        String converted = cacheDir + System.currentTimeMillis() + "." + FileUtils2.getFileExtension(originVideoPath);
                        status = VideoProcessor.cutVideo(cropStartMs, cropEndMs, srcDurationMs, originVideoPath, converted, true);
                        if (status != 0) {
                            Logger.logError("VideoEditActivity", "crop failed:" + originVideoPath);
                            return status;
                        }

                        if (hasPipVideo && !canCallHttpInterface) {
                            String output = cacheDir + System.currentTimeMillis() + "_pip." + FileUtils2.getFileExtension(pipPath);
                            status = VideoProcessor.cutVideo(cropStartMs, cropEndMs, pipDurationMs, pipPath, output, true);
                            if (status != 0) {
                                Logger.logError("VideoEditActivity", "crop failed:" + converted);
                                return status;
                            }
                            pipPath = output;
                        }
                        originVideoPath = converted;
                    }

                    //是否需要变速
                    if (changePlaySpeed) {
                        // Speed change returns -4 on failure. Afterwards effectiveDuration is the
                        // window length divided by the speed, for example 30 s at 2.0x gives 15 s;
                        // it is used for audio replacement and the output name. The PiP is
                        // re-timed on every path, the map path included.
                        String converted = cacheDir + System.currentTimeMillis() + "." + FileUtils2.getFileExtension(originVideoPath);
                        boolean success = VideoProcessor.changePlaySpeed(originVideoPath, converted, playSpeed);
                        if (!success) {
                            Logger.logError("VideoEditActivity", "change speed failed:" + originVideoPath);
                            return -4;
                        }

                        effectiveDuration = duration / playSpeed;
                        if (hasPipVideo) {
                            String pipOutput = cacheDir + System.currentTimeMillis() + "_pip." + FileUtils2.getFileExtension(pipPath);
                            success = VideoProcessor.changePlaySpeed(pipPath, pipOutput, playSpeed);
                            if (!success) {
                                Logger.logError("VideoEditActivity", "change speed failed:" + converted);
                                return -4;
                            }
                            pipPath = pipOutput;
                        }
                        originVideoPath = converted;
                        status = 0;
                    }


                    //混合音频处理
                    String converted = cacheDir + System.currentTimeMillis() + "." + FileUtils2.getFileExtension(originVideoPath);
                    // Four cases: source audio removed and a track chosen means replace; removed
                    // only means mute; a track only means replace; neither leaves the file and
                    // status unchanged. The removeAudio parameter is true when a background track
                    // is chosen.
                    if (removeSrcAudio) {
                        if (removeAudio) {
                            status = VideoLib.getInstance().replaceAudio(originVideoPath, audioPath, converted, effectiveDuration);
                        } else {
                            status = VideoLib.getInstance().muteVideo(originVideoPath, converted);
                        }
                        originVideoPath = converted;
                    } else if (removeAudio) {
                        status = VideoLib.getInstance().replaceAudio(originVideoPath, audioPath, converted, effectiveDuration);
                        originVideoPath = converted;
                    }


                    // Earlier steps return on failure, so only the audio step can make status
                    // non-zero here.
                    if (status != 0) {
                        Logger.logError("VideoEditActivity", "audio mix failed:" + originVideoPath);
                        return status;
                    }


                    // The OSD segment for the window and speed is written before transcoding, and
                    // OverlayFrameCallback then supplies overlay bitmaps by timestamp. With a PiP
                    // the two videos are merged using the layout from overlayModel; without one
                    // only the main video is processed.
                    if (overlayAdded) {
                        dataTemplateLayout.writeOsdSegment(cropStartMs, cropEndMs, playSpeed);
                        String overlayOutput = cacheDir + System.currentTimeMillis() + "." + FileUtils2.getFileExtension(originVideoPath);
                        AbstractTranscodeListener daoChuListener = new OverlayFrameCallback();
                        if (hasPipVideo) {
                            videoEditor.mergeVideos(originVideoPath, pipPath,
                                    overlayOutput, true, MediaLayoutHelper.createLayoutStrategy(overlayModel), daoChuListener);
                        } else {
                            videoEditor.zipVideos(originVideoPath,
                                    overlayOutput, OemUtils.isDebugAllowed(), true, daoChuListener);
                        }
                        // The background thread polls every 500 ms until the listener reports
                        // error, finish or interruption; only the finished flag counts as success,
                        // and anything else returns -4.
                        while (true) {
                            if (daoChuListener.error || daoChuListener.finished || daoChuListener.interrupted) {
                                break;
                            }

                            TimeUtils.sleep(500L);
                        }

                        if (!daoChuListener.finished) {
                            Logger.logError("VideoEditActivity", "overlay failed:" + originVideoPath);
                            return -4;
                        }
                        originVideoPath = overlayOutput;
                        status = 0;
                    }

                    // 叠加画中画
                    if (!overlayAdded && hasPipVideo) {
                        // A PiP without data overlay is merged with the overlay flag false, using
                        // the same layout strategy and polling as above.
                        String overlayOutput = cacheDir + System.currentTimeMillis() + "." + FileUtils2.getFileExtension(originVideoPath);
                        AbstractTranscodeListener daoChuListener = new OverlayFrameCallback();
                        videoEditor.mergeVideos(originVideoPath, pipPath, overlayOutput, false, MediaLayoutHelper.createLayoutStrategy(overlayModel), daoChuListener);
                        while (true) {
                            if (daoChuListener.error || daoChuListener.finished || daoChuListener.interrupted) {
                                break;
                            }

                            TimeUtils.sleep(500L);
                        }

                        if (!daoChuListener.finished) {
                            Logger.logError("VideoEditActivity", "overlay failed:" + originVideoPath);
                            return -4;
                        }

                        originVideoPath = overlayOutput;
                        status = 0;
                    }
                    // The result is copied out only if some step produced a new file. It is named
                    // as an overlay video when an overlay was added or the source already was one,
                    // otherwise as an edit video, and the extension is switched to outputExt.
                    if (status == 0 && !originVideoPath.equals(srcVideoPath)) {
                        String newPath = overlayAdded || MediaFileUtils.isOverlayFile(srcVideoPath) ?
                                MediaFileUtils.buildOverlayVideoPath(srcVideoPath, (long) effectiveDuration) :
                                MediaFileUtils.buildEditVideoPath(srcVideoPath, (long) effectiveDuration);
                        newPath = FileUtils2.removeExtension(newPath) + "." + outputExt;
                        FileUtils2.copyFile(originVideoPath, newPath);
                        // The copy is registered with the album service and announced on the
                        // EventBus, so other album screens can pick it up.
                        VBaseFile videoFile = resService.newFileSave(newPath);
                        EventBus.getDefault().post(new AlbumEBusMsg(197637, videoFile));
                        //保存文件路径，后面需要用到
                        VideoEditActivity.this.outputPath = newPath;
                    }
                    return status;
                } catch (Exception e) {
                    Logger.logErrorException("VideoEditActivity", e);
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Integer result) {
                Logger.logVerbose("VideoEditActivity", "end edit video...");
                progressDialog.dismiss();

                if (result != 0) {
                    //输出失败
                    showToast(getString(2131820811));
                } else {
                    //成功
                    if (result != cancelResultCode) {
                        showToast(2131820964);
                        if (launchType == 2) {
                            // 跳转到封面设置
                            MediaEditLauncher.openCoverSelect(VideoEditActivity.this, outputPath);
                        } else {
                            // 跳转到视频分享
                            MediaEditLauncher.openVideoShare(VideoEditActivity.this, outputPath, cropEndMs - cropStartMs);
                        }
                        finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * The pair comes from the sound list: the index first and its MusicItem second. Index 0 is the
     * default entry; it brings the source-audio switch back and mutes only when source audio is
     * removed. Other entries hide the switch, mute the main video and use the item's cover path as
     * audioPath. The choice is not committed until confirm, and undo restores prevAudioPath.
     */
    public final void onTemplateSelected(Pair data) {
        int index = (Integer) data.first;
        MusicItem item = (MusicItem) data.second;
        if (index == 0) {//默认
            pipSwitchRow.setVisibility(View.VISIBLE);
            setMediaPlayerMute(removeSrcAudio);
        } else {
            pipSwitchRow.setVisibility(View.GONE);
            setMediaPlayerMute(true);
        }
        overlayTypeIndex = index;
        audioPath = index == 0 ? null : item.getCoverPath();
        startPlayback(cropStartMs);
    }

    /**
     * The sticker list shows only the template's widget types that DeviceTabConfig supports for
     * the current data source.
     */
    public final void onStickerSelected(DataStyleTemplate data) {
        stickerAdapter.setData(DeviceTabConfig.filterSupportedBzTypes(dataTemplateLayout.dataSource, data.listWidgetStates()));
    }

    /**
     * The dialog's second button dismisses it and closes the editor, dropping all edits.
     */
    private void onPermissionDialogCancel(DefaultDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * Ids match the views found in initViews. The close button opens the leave dialog, the link
     * text opens a URL from a string resource, and the title text starts export.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131296549) {
            showPermissionDialog();
        } else if (id == 2131298004) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(2131821422)));
            startActivity(intent);
        } else if (id == 2131298269) {
            setDataTemplateVisible(!dataTemplateVisible);
        } else if (id == 2131298422) {
            // A template tagged "vip" needs the VIP check to pass before export starts.
            DataStyleTemplate data = templateAdapter.getSelectedTemplate();
            if (data != null && Objects.equals(data.tplTag, "vip")) {
                VipFuncChecker.checkVipFunc(this, Func.VIP_AR_SKIN, () -> startExport());
            } else {
                startExport();
            }
        } else if (id == 2131298424) {
            // The effect button opens the sound list panel; the pip switch row toggles removal of
            // the source audio.
            showFilterPanel();
        } else if (id == 2131298429) {
            removeSrcAudio = !removeSrcAudio;
            setRemoveAudioIcon(removeSrcAudio);
            // The main video stays muted while source audio is removed or a non-default sound is
            // selected, matching startPlayback.
            setMediaPlayerMute(removeSrcAudio || overlayTypeIndex != 0);
            toolAdapter.setMuteSource(removeSrcAudio);
        } else if (id == 2131298432) {
            // The undo button discards the panel's changes and the done button commits them; the
            // overlay button opens the speed panel and the audio row opens the template panel.
            undoOverlayEdit();
        } else if (id == 2131298433) {
            redoOverlayEdit();
        } else if (id == 2131298437) {
            showSpeedPanel();
        } else if (id == 2131298441) {
            showTextPanel();
        } else if (id == 2131298446) {
            VipFuncChecker.checkVipFunc(this, Func.VIP_VIDEO_OVERLAY, () -> showOverlayLayoutPanel());
        } else if (id == 2131298450) {
            // The sport panel opens the sticker popup with icons from the view model; its three
            // callbacks add, preview and refresh stickers on the data template layout.
            List iconResIds = viewModel.getIconResIds();
            PopupLauncher.showVideoStickSelect(this, mainToolsPanel, null, iconResIds,
                    data -> onStickerAdded(data),
                    data -> onStickerRemoved(data), () -> refreshDataTemplate());
        }
    }

    /**
     * Only the second button gets a listener here, and its action leaves the editor.
     */
    private void showPermissionDialog() {
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(2131820718), "needPermission_DLG");
        dialog.setDescriptionTitle(getString(2131821031));
        dialog.setSecondButtonText(getString(2131820730));
        dialog.setSecondButtonListener(view -> onPermissionDialogCancel(dialog, view));
        dialog.showOn(this);
    }

    /**
     * The three show*Panel methods reveal the same secondary panel with a different inner view.
     * undoOverlayEdit and redoOverlayEdit test whether speedPanelView is visible to tell the
     * template panel from the others, so that visibility must stay unique to showTextPanel.
     */
    public final void showSpeedPanel() {
        panelTitle.setText(2131822420);
        mainToolsPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        speedView.setVisibility(View.VISIBLE);
        speedPanelView.setVisibility(View.GONE);
        lowerPanel.setVisibility(View.VISIBLE);
        lowerPanel.setPadding(0, 0, 0, 0);
    }


    /**
     * The sound panel hides the lower timeline panel and selects the current sound index, and
     * stops the toolbar label's animation and marquee while it is open.
     */
    public final void showFilterPanel() {
        mainToolsPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        speedView.setVisibility(View.GONE);
        speedPanelView.setVisibility(View.GONE);
        panelTitle.setText(2131822404);
        lowerPanel.setVisibility(View.GONE);
        toolAdapter.setSelectedIndex(overlayTypeIndex);
        templateIcon.clearAnimation();
        templateName.setSelected(false);
        templateName.setScrollEnable(false);
    }

    /**
     * Despite the name, this opens the template list panel, the only one that makes speedPanelView
     * visible.
     */
    public final void showTextPanel() {
        panelTitle.setText(2131822409);
        mainToolsPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.VISIBLE);
        lowerPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        speedPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the main toolbar and stops any sound preview started from the list.
     */
    public final void resetPanels() {
        mainToolsPanel.setVisibility(View.VISIBLE);
        secondaryPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        lowerPanel.setVisibility(View.VISIBLE);
        toolAdapter.stopPreview();
        templateIcon.clearAnimation();
        templateName.setSelected(false);
        templateName.setScrollEnable(false);
    }

    /**
     * Puts the template selection back to the committed index if the template panel was open, then
     * re-applies playSpeed, which also resets pendingSpeed. It restores the last confirmed audio
     * and index, refreshes the toolbar label and restarts playback so the preview matches.
     */
    public final void undoOverlayEdit() {
        if (speedPanelView.getVisibility() == View.VISIBLE &&
                templateAdapter.getSelectedIndex() != stickerIndex) {
            templateAdapter.setSelectedIndex(stickerIndex);
        }
        setPlaybackSpeed(playSpeed);
        resetPanels();
        audioPath = prevAudioPath;
        overlayTypeIndex = backupOverlayIndex;

        if (overlayTypeIndex == 0) {
            templateIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231740));
            templateName.setText(getString(2131822546));
        } else {
            MusicItem item = toolAdapter.getSelectedMusic();
            if (item != null) {
                GlideImageLoader.loadObject(this, item.getThumbImage(), templateIcon);
                templateName.setText(item.getTitle());
                templateIcon.setAnimation(toolAdapter.getIconAnimation());
                templateName.setSelected(true);
                templateName.setScrollEnable(true);
            }
        }
        startPlayback(cropStartMs);
    }

    /**
     * Commits the panel: from the template panel the selected template becomes current. The audio,
     * sound index and speed are copied into their committed fields, and the speed label shows
     * either the default text or a value such as "1.5x".
     */
    public final void redoOverlayEdit() {
        if (speedPanelView.getVisibility() == View.VISIBLE) {
            stickerIndex = templateAdapter.getSelectedIndex();
            templateList.setCurrentTemplate(templateAdapter.getSelectedTemplate());
        }

        resetPanels();

        prevAudioPath = audioPath;
        backupOverlayIndex = overlayTypeIndex;
        if (overlayTypeIndex != 0) {
            MusicItem item = toolAdapter.getSelectedMusic();
            if (item != null) {
                GlideImageLoader.loadObject(this, item.getThumbImage(), templateIcon);
                templateName.setText(item.getTitle());
                templateIcon.setAnimation(toolAdapter.getIconAnimation());
                templateName.setSelected(true);
                templateName.setScrollEnable(true);
            }
        } else {
            templateIcon.setImageDrawable(getDrawable(2131231740));
            templateName.setText(getString(2131822546));
        }

        playSpeed = pendingSpeed;
        setPlaybackSpeed(playSpeed);
        if (playSpeed == 1.0f) {
            speedText.setText(getString(2131822420));
        } else {
            speedText.setText(playSpeed + "x");
        }
        startPlayback(cropStartMs);
    }

    /**
     * 设置数据模板显示
     *
     * @param show
     */
    public final void setDataTemplateVisible(boolean show) {
        // Sets the flag and the layout visibility together, and switches the toggle icon.
        dataTemplateVisible = show;
        dataTemplateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        toggleIcon.setImageResource(show ? 2131231757 : 2131231756);
    }

    /**
     * 设置去除原声开关的状态
     *
     * @param mute
     */
    public final void setRemoveAudioIcon(Boolean mute) {
        // Icon and label color both follow the mute state.
        pipIcon.setImageDrawable(ContextCompat.getDrawable(this, mute ? 2131231739 : 2131231738));
        pipLabel.setTextColor(getResources().getColor(mute ? 2131100461 : 2131099845));
    }

    /**
     * Rebuilds the root constraints for the chosen PiP position. Stacked positions make the root
     * twice the preview height, with the PiP and map the same size as the preview; corner
     * positions use a 140x79 dp PiP and a 100x100 dp map. It reads the main player's measured
     * size, so it must run after layout.
     */
    public final void applyOverlayModel(TextOverlay model) {
        if (model == null) {
            return;
        }
        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        ViewGroup.LayoutParams pipParams = pipPlayer.getLayoutParams();
        ViewGroup.LayoutParams mapParams = mapView.getLayoutParams();
        int pipId = pipContainer.getId();
        int mainId = mainPlayer.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.clear(pipId);
        set.constrainWidth(pipId, ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(pipId, ConstraintSet.WRAP_CONTENT);
        set.connect(mainId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        if (model.isVerticalPosition()) {
            rootParams.height = mainPlayer.getHeight() * 2;
            pipParams.width = mainPlayer.getWidth();
            pipParams.height = mainPlayer.getHeight();
            mapParams.width = mainPlayer.getWidth();
            mapParams.height = mainPlayer.getHeight();
        } else {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pipParams.width = DensityUtils.dip2px(this, 140.0F);
            pipParams.height = DensityUtils.dip2px(this, 79.0F);
            mapParams.width = DensityUtils.dip2px(this, 100.0F);
            mapParams.height = DensityUtils.dip2px(this, 100.0F);
        }
        // Position 0 removes the PiP and clears its source, returning before any constraint is
        // applied. Positions 1 to 4 pin the PiP to the top-right, bottom-right, top-left and
        // bottom-left corners.
        switch (model.getPosition()) {
            case 0:
                releasePipOverlay();
                pipContainer.setVisibility(View.GONE);
                pipSrcPath = "";
                audioExtension = "";
                hasPipVideo = false;
                return;
            case 1:
                set.connect(pipId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(pipId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                break;
            case 2:
                set.connect(pipId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.connect(pipId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                break;
            case 3:
                set.connect(pipId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(pipId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                break;
            case 4:
                set.connect(pipId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.connect(pipId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                break;
            case 5:
                // 画中画位于主视频下方
                set.connect(pipId, ConstraintSet.TOP, mainId, ConstraintSet.BOTTOM);
                break;
            case 6:
                // 主视频位于画中画下方
                set.clear(mainId, ConstraintSet.TOP);
                set.connect(pipId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(mainId, ConstraintSet.TOP, pipId, ConstraintSet.BOTTOM);
                break;
            default:
                break;
        }
        // The model's enabled flag picks map or video. The container is made visible before
        // setupPipOverlay, so the overlay exists by the time it is dereferenced below.
        boolean isMap = model.isEnabled();
        ViewUtils.setVisible(isMap, mapView);
        ViewUtils.setVisible(!isMap, pipPlayer);
        ViewUtils.setVisible(true, pipContainer);
        setupPipOverlay();
        pipOverlay.setVideoMode(!isMap);
        pipOverlay.setOverlayModel(model);
        set.applyTo(rootLayout);
        pipPlayer.setLayoutParams(pipParams);
        pipPlayer.setVideoSize(true, pipParams.width, pipParams.height);
        mapView.setLayoutParams(mapParams);
        rootLayout.setLayoutParams(rootParams);
    }

    /**
     * Stops the UI loops and empties the temp cache directory, which is safe because a finished
     * export has already been copied out. It then releases the overlay, players, map controller,
     * data layout and shared audio player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(3);

        FileUtils2.clearDirectoryExcept(getTempCacheDir(), null);
        releasePipOverlay();
        if (thumbnailAdapter != null) {
            thumbnailAdapter.clearItems();
        }
        if (uiHandler != null) {
            uiHandler.cancelAll();
            uiHandler = null;
        }

        if (mainPlayer != null) {
            mainPlayer.destroy();
            mainPlayer = null;
        }
        if (pipPlayer != null) {
            pipPlayer.destroy();
            pipPlayer = null;
        }

        if (mapOverlayController != null) {
            mapOverlayController.reset();
            mapOverlayController = null;
        }
        if (dataTemplateLayout != null) {
            dataTemplateLayout.destroy();
        }
        AudioPlayer.getInstance().release();
    }

    /**
     * Pauses when either player is active; pausePlayback handles both players and stops the tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePlayer player = mainPlayer.getMediaPlayer();
        if (player != null && player.isPlaybackActive()) {
            pausePlayback();
        }
        if (hasPipVideo) {
            BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
            if (pipMediaPlayer != null && pipMediaPlayer.isPlaybackActive()) {
                pausePlayback();
            }
        }

    }

    /**
     * Playback restarts at the window start 200 ms after every resume, the first one included.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHandler.postDelayed(() -> restartPlayback(), 200L);
    }

    /**
     * Stops the shared audio player and both video players when the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance().stop();
        stopPlayback();
    }

    /**
     * 从指定位置开始播放主视频、画中画视频和音频
     * @param startMs
     */
    private void startPlayback(long startMs) {
        // Does nothing while the user is scrolling or dragging, so playback resumes only from the
        // idle or release handlers. It starts the main video, the PiP if present and the
        // background audio at startMs, then starts both uiHandler loops.
        if (userScrolling) return;
        if (mapEnabled) {
            setDataTemplateVisible(true);
        }
        mainPlayer.playVideo(srcVideoPath, startMs, null);
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        if (mPlayer != null) {
            // The main video is muted when source audio is removed or any background track is set.
            mPlayer.setMute(removeSrcAudio || !StringUtils.isEmpty(audioPath));
        }
        if (hasPipVideo) {
            pipPlayer.playVideo(pipSrcPath, startMs, null);
            BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
            pipMediaPlayer.setLooping2(true);
        }
        AudioPlayer.getInstance().play(audioPath, true);
        uiHandler.sendEmptyMessage(1);
        updateProgressIndicator();
    }

    /**
     * Clears userScrolling so a later startPlayback is not blocked, pauses any active player and
     * stops the tick loop.
     */
    private void pausePlayback() {
        userScrolling = false;
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        if (mPlayer != null && mPlayer.isPlaybackActive()) {
            mPlayer.pause();
        }
        if (hasPipVideo) {
            BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
            if (pipMediaPlayer != null && pipMediaPlayer.isPlaybackActive()) {
                pipMediaPlayer.pause();
            }
        }
        uiHandler.removeMessages(1);
    }

    /**
     * Stops both video players and the shared audio player, and cancels the tick loop.
     */
    private void stopPlayback() {
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        if (hasPipVideo) {
            BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
            if (pipMediaPlayer != null) {
                pipMediaPlayer.stopPlayback();
            }
        }
        AudioPlayer.getInstance().stop();
        uiHandler.removeMessages(1);
    }

    /**
     * 更新播放指示器位置和播放时间显示
     */
    public final void updateProgressIndicator() {
        // Reschedules itself every 50 ms through message 3. It stops when the screen is finishing
        // or the main player has no media player, until startPlayback starts it again.
        if (isFinishing()) return;
        updateTimeText();
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        if (mPlayer == null) return;

        if (playhead.getVisibility() == View.GONE) {
            playhead.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playhead.getLayoutParams();
        if (params != null) {
            // The player's reported value is clamped to the window. The margin is the combined
            // edge offset plus (value - scrollOffsetMs) * pxPerMs; with an offset of 180, scroll
            // offset 0, value 30 000 and 0.012 px/ms it is 180 + 360 = 540. While scrolling, the
            // playhead stays at the window start.
            long currentMs = mPlayer.getDuration();
            if (currentMs <= cropStartMs) {
                currentMs = cropStartMs;
            }
            if (currentMs > cropEndMs) {
                currentMs = cropEndMs;
            }
            if (userScrolling) {
                float offset = (cropStartMs - scrollOffsetMs) * pxPerMs;
                params.setMarginStart((int) (edgeMarginPx + sidePaddingPx + offset));
            } else {
                float offset = (currentMs - scrollOffsetMs) * pxPerMs;
                params.setMarginStart((int) (edgeMarginPx + sidePaddingPx + offset));
            }
            playhead.setLayoutParams(params);
            uiHandler.sendEmptyMessageDelayed(3, 50L);
        }
    }

    /**
     * Shows time elapsed since the window start, never below zero and 00:00 while the user is
     * scrolling, followed by the window length.
     */
    public final void updateTimeText() {
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        long whileCurrentMs = 0L;
        if (mPlayer != null) {
            whileCurrentMs = mPlayer.getDuration() - cropStartMs;
            if (whileCurrentMs <= 0L) {
                whileCurrentMs = 0L;
            }
        }
        long currentMs = !userScrolling ? whileCurrentMs : 0L;
        currentTimeText.setText(formatDuration(currentMs));
        durationText.setText("/" + formatDuration(cropEndMs - cropStartMs));
    }

    /**
     * Formats as mm:ss using the absolute value, with minutes taken modulo 60. For example 75 000
     * gives "01:15", and 3 725 000 gives "02:05" because the hour is dropped.
     */
    public final String formatDuration(long milliseconds) {
        long totalSeconds = Math.abs(milliseconds) / 1000L;
        int seconds = (int) (totalSeconds % 60L);
        int minutes = (int) (totalSeconds / 60L % 60L);
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 设置播放速度
     *
     * @param font
     */
    public final void setPlaybackSpeed(float font) {
        // Passes the speed to isSpeedSupported on each available player and stores it as pending;
        // only redoOverlayEdit copies it into playSpeed, which export uses.
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        if (mPlayer != null) {
            mPlayer.isSpeedSupported(font);
        }
        if (hasPipVideo) {
            BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
            if (pipMediaPlayer != null) {
                pipMediaPlayer.isSpeedSupported(font);
            }
        }
        pendingSpeed = font;
    }

    /**
     * 定时检查播放位置，到达裁剪终点时从起点重新播放
     */
    public final void onPlaybackTick() {
        // Reschedules itself every second. When playback is within 500 ms of the window end, both
        // players seek to the window start and the audio restarts; with an end of 60 000, a
        // reading of 59 600 triggers this. The immediate message re-runs this method, whose
        // removeMessages(1) drops the delayed duplicate.
        uiHandler.removeMessages(1);
        BasePlayer mPlayer = mainPlayer.getMediaPlayer();
        long currentMs = mPlayer.getDuration();
        long endTime = cropEndMs;
        uiHandler.sendEmptyMessageDelayed(1, 1000L);
        if (currentMs >= endTime - 500L) {
            Logger.logVerbose("VideoEditActivity", "currentPosition " + currentMs + ", restart");
            mPlayer.seekTo(cropStartMs);
            if (hasPipVideo) {
                BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
                pipMediaPlayer.seekTo(cropStartMs);
            }
            AudioPlayer.getInstance().play(audioPath, true);
            uiHandler.sendEmptyMessage(1);
            updateProgressIndicator();
        }
    }

    /**
     * Holds its owner through WeakHandler and returns if it has gone. Codes: 1 runs the playback
     * tick, 3 moves the playhead, 4 resets the time text color, and 5 shows export progress.
     */
    public WeakHandler uiHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {

            VideoEditActivity videoEditActivity = (VideoEditActivity) getOwner();
            if (videoEditActivity == null) return;

            TextView tvMsg;
            switch (msg.what) {
                case 1:
                    videoEditActivity.onPlaybackTick();
                    break;
                case 3:
                    videoEditActivity.updateProgressIndicator();
                    break;
                case 4:
                    removeMessages(4);
                    tvMsg = videoEditActivity.currentTimeText;
                    tvMsg.setTextColor(videoEditActivity.getColor(2131100482));
                    break;
                case 5:
                    int progress = msg.arg1;
                    // Progress arrives from OverlayFrameCallback as a message, so the dialog is
                    // updated on this handler's thread.
                    if (progressDialog != null) {
                        progressDialog.setMessage(progress + "%");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns timeline scrolling into a time offset for the crop window, so scrolling shifts the
     * window across the source while the range-bar values stay relative to the visible part.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reaching idle clears the scrolling flag and resumes from the new window start; any
            // other state blocks playback.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolling = false;
                startPlayback(cropStartMs);
            } else {
                userScrolling = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            userScrolling = false;
            int currentScroll = computeScrollX();
            // Moves smaller than the touch slop return before scrollX is updated, so small moves
            // add up until they pass the slop.
            boolean isScrolling = Math.abs(scrollX - currentScroll) < touchSlop;
            if (isScrolling) return;

            int maxEndPoint = -DensityUtils.dip2px(getBaseContext(), edgeMarginPx + sidePaddingPx);
            if (currentScroll == maxEndPoint) {
                scrollOffsetMs = 0L;
            } else {
                BasePlayer mPlayer = mainPlayer.getMediaPlayer();
                if (mPlayer != null && mPlayer.isPlaybackActive() && scrollX != 0) {
                    pausePlayback();
                }

                // At rest computeScrollX returns minus the combined edge offset, so adding it back
                // gives the pixels scrolled, and msPerPx turns those into ms. With an offset of
                // 180, a scroll value of 520 and 86.8 ms/px, that is 700 * 86.8 ≈ 60 760 ms, which
                // is added to both range-bar values.
                scrollOffsetMs = (long) (msPerPx * (edgeMarginPx + sidePaddingPx + currentScroll));
                cropStartMs = (rangeSeekBar.getSelectedMinValue() + scrollOffsetMs) >= 0L ? (rangeSeekBar.getSelectedMinValue() + scrollOffsetMs) : 0L;
                cropEndMs = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                Logger.logVerbose("VideoEditActivity", "-----mAverageMsPx----->>>>>>" + msPerPx +
                        "\n-----scrollX----->>>>>>" + currentScroll + "\n-----scrollPos----->>>>>>" + scrollOffsetMs
                        + "\n-----mRangeSeekBar.getSelectedMinValue()----->>>>>>" + rangeSeekBar.getSelectedMinValue() + "\n-----mRangeSeekBar.getSelectedMaxValue()----->>>>>>" + rangeSeekBar.getSelectedMaxValue()
                        + "\n-----scroll leftProgress----->>>>>>" + cropStartMs + "\n-----scroll rightProgress----->>>>>>" + cropEndMs + "\n-----cropDuration----->>>>>>" + (cropEndMs - cropStartMs));
                // Seeks even while paused so the preview shows the new window start.
                if (mPlayer != null) mPlayer.seekTo(cropStartMs); // the first layout comes before playback starts
                updateTimeText();
            }
            scrollX = currentScroll;
        }
    };

    /**
     * Range-bar values are relative to the visible part of the timeline, so the scroll offset is
     * added to get source times, with the start clamped at 0.
     */
    public final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar mRangeSeekBar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            cropStartMs = (scrollOffsetMs + minValue) >= 0L ? (minValue + scrollOffsetMs) : 0L;
            cropEndMs = scrollOffsetMs + maxValue;
            // In left-to-right layout, pressing the MIN thumb sets this true, and while moving the
            // preview seeks to cropStartMs; otherwise it seeks to cropEndMs. In right-to-left
            // layout the MAX thumb plays that role.
            draggingMaxHandle = pressedThumb == (rtlLayout ? RangeSeekBar.Thumb.MAX : RangeSeekBar.Thumb.MIN);

            Logger.logVerbose("VideoEditActivity", "-----drag minValue----->>>>>>" + minValue + "\n-----drag maxValue----->>>>>>" + maxValue + "\n-----drag leftProgress----->>>>>>" + cropStartMs +
                    "\n-----drag rightProgress----->>>>>>" + cropEndMs + "\n");
            switch (action) {
                // Release resumes from the new start and records the window length; press pauses
                // so seeking during the drag is not fought by playback.
                case MotionEvent.ACTION_UP:
                    userScrolling = false;
                    startPlayback(cropStartMs);
                    updateTimeText();
                    cropDurationMs = cropEndMs - cropStartMs;
                    Logger.logVerbose("VideoEditActivity", "-----cropDuration----->>>>>>" + cropDurationMs);
                    break;
                case MotionEvent.ACTION_DOWN:
                    userScrolling = false;
                    pausePlayback();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (seekPending) {
                        uiHandler.removeMessages(4);
                        uiHandler.sendEmptyMessage(4);
                        seekPending = false;
                    }
                    userScrolling = true;

                    BasePlayer mPlayer = mainPlayer.getMediaPlayer();
                    if (mPlayer != null) {
                        mPlayer.seekTo(draggingMaxHandle ? cropStartMs : cropEndMs);
                    }

                    if (hasPipVideo) {
                        BasePlayer pipMediaPlayer = pipPlayer.getMediaPlayer();
                        if (pipMediaPlayer != null) {
                            pipMediaPlayer.seekTo(draggingMaxHandle ? cropStartMs : cropEndMs);
                        }
                    }
                    updateTimeText();
                    break;
            }
        }
    };

    /**
     * Only sources whose extension is exactly mp4, mov, avi or ts are exported. The window must
     * lie between the limits; with a 6 000 ms minimum, a 5 000 ms window is rejected with the
     * minimum shown in seconds. Playback stops before the permission request, and export runs only
     * once storage permission is granted.
     */
    public final void startExport() {
        String extension = FileUtils2.getFileExtension(srcVideoPath);
        if (!extension.equals("mp4") && !extension.equals("mov") && !extension.equals("avi") && !extension.equals("ts")) {
            showToast(getString(2131820811));
            return;
        }
        long endMs = cropEndMs;
        long startMs = cropStartMs;
        if (endMs - startMs < minCropDurationMs) {
            showToast(MessageFormat.format(getString(2131822096), Integer.valueOf(minCropDurationMs / 1000)));
            return;
        }
        if (endMs - startMs > maxCropDurationMs) {
            showToast(MessageFormat.format(getString(2131821675), Integer.valueOf(maxCropDurationMs / 1000)));
            return;
        }
        stopPlayback();
        PermissionUtils.requestStoragePermission(this, () -> exportVideo(), null);
    }

    /**
     * Decides what export needs from the current state: overlay when the data template is visible
     * with map data or any sticker exists, trimming when the window is shorter than the source,
     * audio replacement when a track is set, and speed change when playSpeed is not 1.
     */
    public final void exportVideo() {
        overlayAdded = (dataTemplateVisible && mapEnabled) || dataTemplateLayout.getFirstStickStyle() != null;
        float duration = (cropEndMs - cropStartMs) / 1000.0F;
        boolean isCrop = cropEndMs - cropStartMs < srcDurationMs;
        boolean removeAudio = !StringUtils.isEmpty(audioPath);
        boolean changePlaySpeed = playSpeed != 1.0F;

        if (overlayEnabled) {
            TextOverlay model = overlayModel;
            // The map path needs the VIP map feature and either no model or a model with a
            // non-zero position and its enabled flag set; && binds tighter than ||, so a null
            // model qualifies alone.
            if ((model == null || model.getPosition() != 0 && overlayModel.isEnabled()) && OemUtils.hasVipFunc(Func.VIP_3D_MAP_OVERLAY)) {
                exportWithMap(duration, isCrop, removeAudio, changePlaySpeed, true);
                return;
            }
        }
        exportWithProcessing(duration, isCrop, removeAudio, changePlaySpeed, false);
    }

    /**
     * Records the map animation for the window and uses the recording as the PiP video. It falls
     * back to plain processing with the same flags when no track points fall inside the window or
     * no overlay exists.
     */
    public final void exportWithMap(final float duration, final boolean isCrop, final boolean removeAudio, final boolean changePlaySpeed, final boolean canCallHttpInterface) {
        List trackPoints = TrackUtils.filterTrackPoints(dataTemplateLayout.dataSource.track.getGnrmcs(false), cropStartMs, cropEndMs);
        if (!trackPoints.isEmpty()) {
            if (pipOverlay != null) {
                pipOverlay.setRecording(true);
                VTrack track = new VTrack(srcVideoPath);
                track.setGnrmcs(trackPoints, false);
                mapOverlayController.setTrack(track);
                mapOverlayController.setFollowCamera(true);
                // The recording lasts the window length divided by the speed, truncated to int; 30
                // at 2.0x gives 15. The finished file goes through onAudioPicked into
                // exportWithProcessing.
                mapOverlayController.setPlaybackParams((int) duration, playSpeed);
                mapOverlayController.startAnimation();
                int sourceDuration = (int) (duration / playSpeed);
                String mapRecordOutput = getTempCacheDir() + System.currentTimeMillis() + "_pip_map.mp4";
                new TrackRecordVideoHelper(this, mapRecordOutput)
                        .setOnRecordFinished(output ->
                                onAudioPicked(sourceDuration, duration, isCrop, removeAudio, changePlaySpeed, canCallHttpInterface, output))
                        .startRecord(mapView, sourceDuration);
                return;
            }
        }
        exportWithProcessing(duration, isCrop, removeAudio, changePlaySpeed, canCallHttpInterface);
    }

    /**
     * Connects the transcoder to the data template layout: it supplies overlay frames by timestamp
     * and reports progress back to the UI.
     */
    public class OverlayFrameCallback extends AbstractTranscodeListener {

        @Override
        public Bitmap getFrame(String tag, int type, long timeMs) {
            return dataTemplateLayout.getFrameBitmap(timeMs);
        }

        @Override
        public void onSampleReady(String tag, int progress, long pts, long totalTimeMs, Object extra) {
            Log.v("VideoEditActivity", "pts: " + pts + " progress:" + progress + " maxTime:" + totalTimeMs);
            if (overlayAdded && !hasPipVideo) {
                Bitmap frame = dataTemplateLayout.getFrameBitmap(pts);
                if (frame != null) {
                    videoEditor.cacheCover(frame);
                }
            }

            Message msg = Message.obtain();
            msg.arg1 = Math.min(progress, 100);
            msg.what = 5;
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Derives the horizontal scroll from the first visible item, assuming all thumbnails are the
     * same width. In left-to-right layout it is position * width - left; with 144 px items, item 3
     * at left -40 gives 432 + 40 = 472, and item 0 at left 180 gives -180. Right-to-left measures
     * from the right edge using screenSizePx. It returns 0 when no item is laid out.
     */
    public final int computeScrollX() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) timelineRecycler.getLayoutManager();
        if (layoutManager == null) return 0;

        int position = layoutManager.findFirstVisibleItemPosition();
        View child = layoutManager.findViewByPosition(position);
        if (child == null) return 0;

        int childWidth = child.getWidth();

        if (!rtlLayout) {
            return position * childWidth - child.getLeft();
        }

        int offsetRight = screenSizePx - child.getRight();
        return -offsetRight + position * childWidth;
    }

    /**
     * Every intermediate export file goes here; initData creates the directory and onDestroy
     * empties it.
     */
    public static String getTempCacheDir() {
        return StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
    }

}
