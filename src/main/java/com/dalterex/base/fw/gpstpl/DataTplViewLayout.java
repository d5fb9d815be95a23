/*
 * Draws data widgets and draggable stickers over a player's video surface, and can render that
 * overlay frame by frame into a temporary file to be read back later. A data source is set through
 * bindVideoSource, bindDevice or attachDataSource, and setDataTpl then links a player and a style
 * template. Size changes reach rebuildWidgets through onSizeChanged, onLayout and
 * updateLayoutSize, which refill a child root layout from the template. A main-looper handler runs
 * two loops: one refreshes widget data on a period given by the data source mode, and the other
 * captures the root layout into the file while writeOsdSegment waits. getFrameBitmap scans that
 * file forward for a frame, and preview-sticker fields keep rotation, scale and position across
 * preview replacements.
 */
package com.dalterex.base.fw.gpstpl;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;
import app.ar.datasource.FileArTplDataSource;
import app.ar.datasource.FileRtArTplDataSource;
import app.ar.datasource.RtTplDataSource;
import app.config.OemUtils;
import app.config3.DataStyleTemplate;
import app.config3.WidgetState;
import app.datastyle.DataStyleTemplateManager;
import app.maps.layer.MapLayer;
import app.overlay.WidgetFactory;
import app.overlay2.TextStyle;
import app.overlay2.WidgetConfig;
import app.player.BasePlayer;
import app.util3.CollectionUtils;
import app.util3.ImageUtils;
import ar.pridelia.CarDetUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.widget.gpstpl.StickControllerView;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.HashUtils;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataTplViewLayout extends AbsoluteLayout {
    private TextView statusText;
    /**
     * Prefix that writeOsdSegment joins directly with a generated file name to form tempFilePath.
     */
    private static final String tempCacheVideoPath = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
    /**
     * Template widgets currently placed in rootLayout; rebuildWidgets empties and refills it, and
     * updateOsd pushes data only to these.
     */
    private final List<MapLayer> widgetViews = new ArrayList<>();
    /**
     * Regular stickers made by createStickerView, in creation order; the single preview sticker is
     * kept apart in stickerView and is never added here.
     */
    private final List<StickControllerView> stickerViews = new ArrayList<>();
    private DataStyleTemplate tplData;
    /**
     * Size of this view, delivered by onRootSizeKnown 200 ms after onSizeChanged; -1 until the
     * first size arrives.
     */
    private int rootWidth = -1, rootHeight = -1;
    /**
     * Bounds of the player's surfaceView as read by updateLayoutSize; they feed template video
     * scaling and the resampling of captured frames.
     */
    private int rootVideoWidth = -1, rootVideoHeight = -1;
    private int posX = -1, posY = -1;
    /**
     * Player linked by setDataTpl; its surface sets the video bounds, and its getDuration value is
     * the data time used by the refresh message.
     */
    private BasePlayer timeSynchronizer;
    private BufferedInputStream readStream;
    private BufferedOutputStream writeStream;
    /**
     * Step added to currentTime and writeOffset per captured frame; writeOsdSegment replaces it
     * with dataSource.getMode(), the same value the refresh loop uses as its delay in
     * milliseconds.
     */
    private int timeStep = 1000;
    /**
     * Factor applied to requested times in getFrameBitmap; at speed 1.5 a request for 2000 looks
     * for a frame whose offset is at least 3000.
     */
    private float playbackSpeed = 1.0f;
    /**
     * currentTime is the data time of the next frame to capture; cachedBitmapTime is the file
     * offset of the frame held in cachedBitmap, with 0 forcing a new read.
     */
    private long currentTime = 0, cachedBitmapTime;
    /**
     * Offset of each written frame relative to the segment start, beginning at 0; this is what
     * getFrameBitmap compares against, not the absolute data time.
     */
    private int writeOffset = 0;
    private long endTime = 0;
    private String videoUrl;
    public AbsTplDataSource dataSource;
    private Context context;
    /**
     * destroyed makes updateOsd do nothing; detached stops the capture loop and ends
     * writeOsdSegment's wait; writing makes updateOsd ignore refresh-message calls during capture.
     */
    private boolean destroyed = false, detached = false, writing = false;
    private Bitmap cachedBitmap;
    private String tempFilePath;
    /**
     * Reused for each resampled frame; setBitmap points it at the new target before drawing.
     */
    private final Canvas canvas = new Canvas();
    /**
     * Child layout holding widgets and stickers; rebuildWidgets creates it on its first run with a
     * usable size, so methods touching it check for null first.
     */
    private AbsoluteLayout rootLayout;
    /**
     * Set by bindDevice; when true outside camaster mode, rebuildWidgets keeps only widgets of
     * type 7 or 6.
     */
    private boolean bound = false;
    /**
     * Message 23423 captures one frame and reposts itself until currentTime passes endTime;
     * message 23425 performs one data refresh, and updateOsd schedules the next.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 23423) {
                try {
                    // Shifts rootLayout down by the real screen height and hides sticker controls
                    // before the frame is drawn; resetRootOffset moves it back once the segment
                    // ends or fails.
                    applyStatusBarOffset();
                    updateOsd(currentTime, 23423);
                    // May yield null, in which case no record is written for this step but both
                    // counters still advance.
                    Bitmap bmp = ImageUtils.captureView(rootLayout);
                    if (bmp != null && writeStream != null) {
                        // When surface and root sizes differ, the frame is redrawn at surface
                        // size, centered horizontally and aligned to the bottom. For root
                        // 1080x1920 and surface 1080x608 it is drawn at (0, -1312), so only the
                        // bottom 608 rows remain.
                        if (rootVideoWidth != rootWidth || rootVideoHeight != rootHeight) {
                            if (rootVideoWidth > 0 && rootVideoHeight > 0) {
                                Bitmap resampledBitmap = Bitmap.createBitmap(rootVideoWidth, rootVideoHeight, Bitmap.Config.ARGB_8888);
                                canvas.setBitmap(resampledBitmap);
                                canvas.drawBitmap(bmp, (rootVideoWidth - rootWidth) / 2f, rootVideoHeight - rootHeight, null);
                                bmp.recycle();
                                bmp = resampledBitmap;
                            }
                        }
                        // Each record is a 4-byte offset, a 4-byte length and the PNG bytes, the
                        // same 8-byte header getFrameBitmap reads back.
                        byte[] bytes = compressPng(bmp);
                        writeStream.write(ParseUtils.intToBytes(writeOffset));
                        writeStream.write(ParseUtils.intToBytes(bytes.length));
                        writeStream.write(bytes);
                        bmp.recycle();
                    }
                    currentTime += timeStep;
                    writeOffset += timeStep;
                    // With start 0, end 3000 and step 1000, frames go out at offsets 0, 1000, 2000
                    // and 3000 (end is inclusive), then the offset is restored; after detach
                    // nothing is reposted.
                    if (!detached) {
                        if (currentTime <= endTime) {
                            handler.sendEmptyMessage(23423);
                        } else {
                            resetRootOffset();
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException("DadaTplViewLayout", e);
                    // Moving currentTime past endTime on any failure lets writeOsdSegment's wait
                    // loop end instead of polling forever.
                    currentTime = endTime + 1;
                    resetRootOffset();
                }
            } else if (msg.what == 23425) {
                // Uses the player's duration as the data time, or 0 when no player is linked.
                updateOsd(timeSynchronizer == null ? 0 : timeSynchronizer.getDuration(), 23425);
            }
        }
    };
    // 预览贴图的状态
    private float previewRotation = 0f; // 预览旋转角度
    /**
     * Ratio of the preview sticker's layout width to previewWidth: a width of 188 over a
     * previewWidth of 94 gives 2.0.
     */
    private float previewScale = 1f; // 预览缩放比例
    /**
     * -1 means no saved position; previewSticker and applyPreviewState test savedX only.
     */
    private int savedX = -1, savedY = -1; // 保存的位置
    private int previewWidth = 0, previewHeight = 0; // 预览的宽度高度

    /**
     * Takes rotation from the preview sticker's style and scale and position from its layout
     * params, as the first part of previewSticker does; scale and position are read only once
     * previewSticker has set previewWidth above 0.
     */
    public void savePreviewState() {
        // 保存当前贴图的预览状态（旋转、缩放、位置）
        if (stickerView != null) {
            WidgetConfig currentStyle = stickerView.getStickStyleInfo();
            if (currentStyle != null) {
                // 保存指定UI状态
                this.previewRotation = currentStyle.rotation;
            }
    
            // 从LayoutParams获取缩放比例和位置
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) stickerView.getLayoutParams();
            if (params != null && previewWidth > 0) {
                // 用previewWidth作为基准计算缩放比例
                this.previewScale = (float) params.width / previewWidth;
                this.savedX = params.x;
                this.savedY = params.y;
            }
            
            Logger.logDebug("StickController", 
                    "savePreviewState: previewScale=" + previewScale + 
                    ", previewRotation=" + previewRotation + 
                    ", previewWidth=" + previewWidth);
        }
    }
    /**
     * PNG is lossless, so the quality argument of 100 does not change the output.
     */
    private byte[] compressPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Reads the surface bounds relative to its parent and rebuilds only when the surface size
     * changed or force is set; posX and posY are refreshed only then. Does nothing without a
     * player or surface.
     */
    private void updateLayoutSize(boolean force) {
        if (timeSynchronizer != null && timeSynchronizer.surfaceView != null) {
            int left = timeSynchronizer.surfaceView.getLeft();
            int top = timeSynchronizer.surfaceView.getTop();
            int right = timeSynchronizer.surfaceView.getRight();
            int bottom = timeSynchronizer.surfaceView.getBottom();
            int vw = right - left;
            int vh = bottom - top;
            if (rootVideoWidth != vw || rootVideoHeight != vh || force) {
                rootVideoWidth = vw;
                rootVideoHeight = vh;
                posX = left;
                posY = top;
                Logger.logVerbose("DadaTplViewLayout", "timeSynchronizer on layout size changed: left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
                Logger.logVerbose("DadaTplViewLayout", "rootWidth:" + rootWidth + ",rootHeight:" + rootHeight);
                Logger.logVerbose("DadaTplViewLayout", "rootVideoWidth:" + rootVideoWidth + ",rootVideoHeight:" + rootVideoHeight + ",posX:" + posX + ",posY:" + posY);
                rebuildWidgets(rootWidth, rootHeight);
            }
        }
    }

    /**
     * Discards the previous segment: closes the reader, deletes the temp file, recycles the cached
     * frame and restores speed 1, so getFrameBitmap starts fresh.
     */
    private void releaseResources() {
        if (readStream != null) {
            IoUtils.closeQuietly(readStream);
            readStream = null;
        }
        FileUtils2.deleteFileByPath(tempFilePath);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        cachedBitmapTime = 0;
        playbackSpeed = 1;
    }

    /**
     * The single preview sticker; it has no removal callback and is left alone by clearStickers
     * and refreshStickerStyles.
     */
    private StickControllerView stickerView;
    public void removePreviewSticker() {
        if (stickerView != null && rootLayout != null) {
            rootLayout.removeView(stickerView);
            stickerView = null;
        }
    }

    /**
     * Removes every regular sticker and unpauses the data source, which createStickerView paused.
     */
    public void clearStickers() {
        CollectionUtils.forEach(stickerViews, this::removeStickerFromRoot);
        stickerViews.clear();
        if (dataSource != null) {
            dataSource.paused = false;
        }
    }

    /**
     * Blocks its caller, polling every 500 ms, while the capture runs on the main looper, so it
     * has to be called from a background thread; on the main thread the handler could not run.
     * Requires a non-null dataSource.
     */
    public void writeOsdSegment(long start, long end, float speed) {
        releaseResources();
        playbackSpeed = speed;
        // Unique file name from the MD5 of the current time.
        tempFilePath = tempCacheVideoPath + "tpl_bitmap_" + HashUtils.md5Hex(String.valueOf(System.currentTimeMillis()));
        timeStep = dataSource.getMode();
        currentTime = start;
        writeOffset = 0;
        endTime = end;
        long s = System.currentTimeMillis();
        try {
            writeStream = new BufferedOutputStream(new FileOutputStream(tempFilePath));
            writing = true;
            // The refresh loop is stopped for the capture; the finally block restarts it unless
            // the view was detached.
            handler.removeMessages(23425);
            handler.sendEmptyMessage(23423);
            while (!detached && currentTime <= endTime) {
                ThreadUtils.sleep(500);
            }
        } catch (Exception e) {
            Logger.logErrorException("DadaTplViewLayout", e);
        } finally {
            IoUtils.closeQuietly(writeStream);
            writeStream = null;
            writing = false;
            handler.removeMessages(23425);
            if (!detached) {
                handler.sendEmptyMessage(23425);
            }
        }
        Logger.logDebug("DadaTplViewLayout", "write osd ,start/end:" + start + "/" + end + " , makeTime:" + (System.currentTimeMillis() - s));
    }

    /**
     * Runs once until setDataTpl clears destroyed again; clears queued messages, resets and drops
     * the data source, unregisters from EventBus and deletes the segment file.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        timeSynchronizer = null;
        tplData = null;
        if (dataSource != null) {
            dataSource.reset();
            dataSource = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        releaseResources();
        Logger.logVerbose("DadaTplViewLayout", "destroyed unregister.\n " + videoUrl);
    }

    /**
     * Style of the oldest regular sticker, or null when there is none.
     */
    public TextStyle getFirstStickStyle() {
        StickControllerView stickerView = CollectionUtils.getOrNull(stickerViews, 0);
        return stickerView != null ? stickerView.getStickStyleInfo() : null;
    }

    private Bitmap decodeBitmap(byte[] bitmapBuffer) {
        return BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length);
    }

    /**
     * Reads forward through the segment file only: records whose offset is below timeAt times
     * playbackSpeed are skipped, and the first at or after it is decoded and cached. With frames
     * at 0, 1000 and 2000, a request for 1200 decodes frame 2000, and a later request for 1500
     * returns that same frame.
     */
    public Bitmap getFrameBitmap(long timeAt) {
        try {
            // A new read happens only when nothing is cached or the scaled time has passed the
            // cached frame; since the stream is never rewound, earlier times get the cached frame.
            if ((cachedBitmap == null) || cachedBitmapTime == 0 || timeAt * playbackSpeed > cachedBitmapTime) {
                // The reader opens lazily, once the file exists.
                if (readStream == null && new File(tempFilePath).exists()) {
                    readStream = new BufferedInputStream(new FileInputStream(tempFilePath));
                }
                if (readStream != null) {
                    byte[] reader = new byte[8];
                    while (readStream.read(reader, 0, reader.length) == reader.length) {
                        int time = ParseUtils.readTimestamp(reader);
                        int len = ParseUtils.readIntAt(reader, 4);
                        byte[] buffer = new byte[len];
                        // A truncated record ends the scan and leaves the previous frame cached.
                        if (readStream.read(buffer, 0, buffer.length) != buffer.length) {
                            break;
                        }
                        if (timeAt * playbackSpeed > time) {
                            continue;
                        }
                        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                            cachedBitmap.recycle();
                        }
                        cachedBitmap = decodeBitmap(buffer);
                        cachedBitmapTime = time;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorException("DadaTplViewLayout", e);
        }
        // Returns the last decoded frame, or null when nothing could be read.
        return cachedBitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateLayoutSize(false);
    }

    /**
     * Uses super.setVisibility so the override, which toggles dataSource.enabled, is bypassed
     * while no data source exists.
     */
    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        initTipView(context);
        super.setVisibility(INVISIBLE);
    }

    public DataTplViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTplViewLayout(Context context) {
        super(context);
        init(context);
    }

    public DataTplViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * AR-supported files reuse an existing FileRtArTplDataSource and reload its track; other files
     * always get a new FileArTplDataSource. Returns {any data valid, GPS data valid}.
     */
    public boolean[] bindVideoSource(String videoFile, String trackFile) {
        if (OemUtils.isArSupportedFile(videoFile)) {
            if (dataSource == null || !(dataSource instanceof FileRtArTplDataSource)) {
                dataSource = new FileRtArTplDataSource(videoFile, trackFile);
            }
            ((FileRtArTplDataSource) dataSource).loadTrack(videoFile, trackFile);
        } else {
            dataSource = new FileArTplDataSource(videoFile, trackFile);
        }
        return attachDataSource(dataSource);
    }

    /**
     * Only for devices accepted by isHcxaiOrAr; an existing data source of any type is reused, and
     * the result also sets bound, which filters widgets in rebuildWidgets.
     */
    public boolean bindDevice(Device device) {
        if (OemUtils.isHcxaiOrAr(device)) {
            if (dataSource == null) {
                dataSource = new RtTplDataSource(device, this);
            }
            bound = dataSource.isAnyDataValid(true);
            return bound;
        }
        return false;
    }

    /**
     * Posts to the application's main handler so it can be called from any thread.
     */
    public void showTipAsync(boolean show) {
        MyApplication.getInstance().mainHandler.post(() -> applyTipVisibility(show));
    }

    /**
     * Removes the view only; callers clear stickerViews themselves.
     */
    private void removeStickerFromRoot(StickControllerView stickerView) {
        rootLayout.removeView(stickerView);
    }

    private void applyTipVisibility(boolean show) {
        if (show) {
            statusText.setVisibility(VISIBLE);
            String title = context.getString(R.string.msg_ar_video_analzye_start);
            String sub = context.getString(R.string.comm_wait_simple);
            statusText.setText(title + "," + sub);
        } else {
            statusText.setVisibility(GONE);
        }
    }

    /**
     * destroy runs first, then detached is set, which stops the capture loop and releases a
     * waiting writeOsdSegment.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logVerbose("DadaTplViewLayout", "onDetachedFromWindow.\n " + videoUrl);
        destroy();
        detached = true;
    }

    /**
     * Forced because only the root size changed, and updateLayoutSize compares the surface size
     * alone.
     */
    private void onRootSizeKnown(int width, int height) {
        rootWidth = width;
        rootHeight = height;
        updateLayoutSize(true);
    }

    private void onStickerRemoved(StickControllerView stickerView) {
        removeSticker(stickerView);
    }

    /**
     * Recreates a sticker from a saved style and wires its removal callback to removeSticker.
     */
    private void addStickerFromStyle(TextStyle styleInfo) {
        StickControllerView stickerView = createStickerView(styleInfo);
        if (stickerView != null) {
            stickerView.setStickData(styleInfo, () -> onStickerRemoved(stickerView));
        }
    }

    private static void hideSticker(StickControllerView stickerView) {
        stickerView.updateControlsVisibility(false);
    }

    /**
     * Skipped when the offset is already applied (y above 0); otherwise moves rootLayout down by
     * the real screen height and hides every sticker's controls.
     */
    public void applyStatusBarOffset() {
        if (rootLayout == null) return;
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
        if (params.y > 0) {
            return;
        }
        params.y = ScreenUtils.getRealHeight(getContext());
        rootLayout.setLayoutParams(params);
        CollectionUtils.forEach(stickerViews, DataTplViewLayout::hideSticker);
    }

    public void resetRootOffset() {
        if (rootLayout == null) {
            return;
        }
        AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
        if (param.y == 0) {
            return;
        }
        param.y = 0;
        rootLayout.setLayoutParams(param);
    }
    
    /**
     * Saves the current preview's rotation, scale and position, replaces it with a sticker built
     * from a copy of previewStyle, and places it at the saved spot or centered. The new sticker is
     * not added to stickerViews and gets no removal callback.
     */
    public void previewSticker(TextStyle previewStyle) {
        // 在移除前保存当前状态
        if (stickerView != null) {
            // 保存指定UI状态
            WidgetConfig currentStyle = stickerView.getStickStyleInfo();
            if (currentStyle != null) {
                previewRotation = currentStyle.rotation;
            }
            // 从LayoutParams获取缩放比例和位置
            AbsoluteLayout.LayoutParams currentParams = (AbsoluteLayout.LayoutParams) stickerView.getLayoutParams();
            if (currentParams != null && previewWidth > 0) {
              previewScale = (float) currentParams.width / previewWidth;
              savedX = currentParams.x;
              savedY = currentParams.y;
            }
        }
        // 删除旧的预览贴图
        removePreviewSticker();
        // 创建新的预览贴图
        if (previewStyle != null && rootLayout != null) {
            // 创建新的TextStyle对象，避免修改原始对象
            TextStyle previewInfo = new TextStyle(previewStyle.kind,
                previewStyle.titleText != null ? previewStyle.titleText : "",
                previewStyle.subtitleText != null ? previewStyle.subtitleText : "");
          previewInfo.text = previewStyle.text;
          previewInfo.textSize = previewStyle.textSize;
            // 宽高缺失时使用默认的 94dp
          int defaultSize = DensityUtils.dpToPx(getContext(), 94);
            int finalWidth = previewStyle.width > 0 ? previewStyle.width : defaultSize;
            int finalHeight = previewStyle.height > 0 ? previewStyle.height : defaultSize;
          previewInfo.width = finalWidth;
          previewInfo.height = finalHeight;
          // This width becomes the base for the next scale computed by savePreviewState or
          // previewSticker.
          previewWidth = finalWidth;
          previewHeight = finalHeight;
          previewInfo.rotation = previewRotation;
          previewInfo.scale = previewScale;
              
            Logger.logDebug("StickController",
                    "previewSticker: previewInfo.width=" + previewInfo.width +
                    ", previewInfo.height=" + previewInfo.height +
                    ", previewInfo.scale=" + previewInfo.scale +
                    ", previewInfo.rotation=" + previewInfo.rotation);
              
            Logger.logDebug("StickController",
                    "previewSticker: previewWidth=" + previewWidth +
                    ", previewHeight=" + previewHeight +
                    ", previewScale=" + previewScale +
                    ", previewRotation=" + previewRotation);
              
            // 如果有保存的位置坐标，使用保存的坐标；否则计算居中位置
            if (savedX != -1 && rootWidth > 0 && rootHeight > 0) {
                previewInfo.posX = savedX;
                previewInfo.posY = savedY;
            } else {
                // 计算居中位置，使用默认值作为realRadius
                int realRadius = DensityUtils.dpToPx(getContext(), 94);
                // With no known root size the sticker is placed at 0.
                int x = rootWidth > 0 ? (rootWidth - realRadius) / 2 : 0;
                int y = rootHeight > 0 ? (rootHeight - realRadius) / 2 : 0;
                previewInfo.posX = x;
                previewInfo.posY = y;
            }
            // 创建预览贴图，始终使用width/height
            AbsoluteLayout.LayoutParams lpAbs = new AbsoluteLayout.LayoutParams(
                previewInfo.width > 0 ? previewInfo.width : -2,
                previewInfo.height > 0 ? previewInfo.height : -2,
                previewInfo.posX,
                previewInfo.posY
            );
            // 添加预览贴图（不保存到子项）
          stickerView = new StickControllerView(context);
            rootLayout.addView(stickerView, lpAbs);
          // Null callback: removal goes only through removePreviewSticker or resetPreviewState.
          stickerView.setStickData(previewInfo, null); // 不传递回调
                // 为预览贴图添加触摸监听，实现拖拽功能，防止拖动视频
          stickerView.setOnTouchListener(new OnTouchListener() {
                    private int startLeft;
                    private int startTop;
                    private float downRawX;
                    private float downRawY;
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        switch (e.getAction()) {
                            // Records the raw pointer and the starting layout position; raw
                            // coordinates are not affected by the view moving under the finger.
                            case MotionEvent.ACTION_DOWN: {
                                downRawX = e.getRawX();
                                downRawY = e.getRawY();
                                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                                startLeft = params.x;
                                startTop = params.y;
                                // 告诉父布局不要拦截触摸事件
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                float dx = e.getRawX() - downRawX;
                                float dy = e.getRawY() - downRawY;
                                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                                params.x = startLeft + (int) dx;
                                params.y = startTop + (int) dy;
                                // 限制预览贴图拖拽范围在rootLayout内
                                params.x = Math.max(0, Math.min(params.x, rootWidth - v.getWidth()));
                                params.y = Math.max(0, Math.min(params.y, rootHeight - v.getHeight()));
                                rootLayout.updateViewLayout(v, params);
                                return true;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                // 释放父布局的拦截限制
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            // 更新预览样式的位置信息
                                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                              // The final position goes into previewInfo and the saved fields, so
                              // the next previewSticker or applyPreviewState keeps it.
                              previewInfo.posX = params.x;
                              previewInfo.posY = params.y;
                              // 保存位置到成员变量
                                savedX = params.x;
                                savedY = params.y;
                            return true;
                            }
                        }
                        // Other actions are not consumed.
                        return false;
                    }
                });
        }
    }
    
    /**
     * Clears all saved preview state so the next preview is centered at default size, scale 1 and
     * no rotation.
     */
    public void resetPreviewState() {
        // 重置预览状态到默认值
        previewRotation = 0f;
        previewScale = 1f;
        savedX = -1;
        savedY = -1;
        previewWidth = 0;
        previewHeight = 0;
        // 移除预览贴图
        removePreviewSticker();
    }

    /**
     * One refresh step. It stops when destroyed or without a data source or presenter, and ignores
     * refresh calls while a segment is being written. It pushes the data at currentTime to visible
     * widgets, shows rootLayout and queues the next refresh after getMode() milliseconds.
     */
    private void updateOsd(long currentTime, int wh) {
        if (destroyed || dataSource == null || dataSource.presenter == null) {
            return;
        }
        if (wh == 23425 && writing) {
            return;
        }
        DefaultDataPresenter presenterData = dataSource.getDataAt(currentTime, true);
        if (presenterData == null || widgetViews.isEmpty()) {
            // Without data or widgets the loop keeps polling only while a player is linked.
            if (timeSynchronizer != null) {
                handler.sendEmptyMessageDelayed(23425, dataSource.getMode());
            }
            return;
        }
        for (MapLayer child : widgetViews) {
            if (child.getStyleData().visible) {
                child.setRealTimeData(presenterData);
            }
        }
        // widgetViews is filled only after rebuildWidgets created rootLayout, so rootLayout is
        // non-null here; it stays invisible until the first data arrives.
        if (rootLayout.getVisibility() != VISIBLE) {
            rootLayout.setVisibility(VISIBLE);
        }
        // The capture path also comes here, so a refresh message is queued during writing too; it
        // returns early above without rescheduling, and writeOsdSegment restarts the loop
        // afterward.
        handler.sendEmptyMessageDelayed(23425, dataSource.getMode());
    }

    /**
     * Compared with msgId of received EventBus messages; these derive from one base value, and the
     * done id is base + 2 while the progress id is base + 3.
     */
    private static final int brand = 265737;
    private static final int msgArAnalyzeStart = brand + 1;
    private static final int msgArAnalyzeProgress = brand + 3;
    private static final int msgArAnalyzeDone = brand + 2;

    /**
     * Delivered on the main thread; only messages whose path equals videoUrl, ignoring case, act.
     * Progress casts extraData to Integer and done casts it to Boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMsgReceive(EventBusMsg<?> msg) {
        if (msg.msgId == msgArAnalyzeStart) {
            String path = (String) msg.param;
            if (!StringUtils.isEmpty(videoUrl) && videoUrl.equalsIgnoreCase(path)) {
                Logger.logVerbose("DadaTplViewLayout", "video ar analyze start: " + path);
                statusText.setVisibility(VISIBLE);
            }
        } else if (msg.msgId == msgArAnalyzeProgress) {
            String path = (String) msg.param;
            int progress = (Integer) msg.extraData;
            if (!StringUtils.isEmpty(videoUrl) && videoUrl.equalsIgnoreCase(path)) {
                Logger.logVerbose("DadaTplViewLayout", "video ar analyze progress: " + path + ",progress:" + progress);
                statusText.setVisibility(VISIBLE);
                // Shows the start message followed by the percentage, for example the message then
                // " 45%".
                statusText.setText(context.getString(R.string.msg_ar_video_analzye_start) + " " + progress + "%");
            }
        } else if (msg.msgId == msgArAnalyzeDone) {
            String path = (String) msg.param;
            boolean suc = (Boolean) msg.extraData;
            if (!StringUtils.isEmpty(videoUrl) && videoUrl.equalsIgnoreCase(path)) {
                Logger.logVerbose("DadaTplViewLayout", "video ar analyze done: " + path + "ret:" + suc);
                statusText.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        Logger.logVerbose("DadaTplViewLayout", hashCode() + " onSizeChanged: width:" + width + ",height:" + height + ",timeSynchronizer:" + timeSynchronizer);
        // Root size handling is deferred by 200 ms through postDelayed; until then rootWidth and
        // rootHeight keep their old values.
        postDelayed(() -> onRootSizeKnown(width, height), 200);
    }

    /**
     * Records the track's video URL for event matching and returns {any data valid, GPS data
     * valid}; the tip shows only when data is valid and the video is in the analysis queue.
     */
    public boolean[] attachDataSource(AbsTplDataSource dataSource) {
        this.dataSource = dataSource;
        this.videoUrl = dataSource.track.associaVideoUrl;
        Logger.logVerbose("DadaTplViewLayout", "bind to video:\n" + videoUrl);
        boolean[] what = new boolean[]{dataSource.isAnyDataValid(true), dataSource.isGpsDataValid(true)};
        if (statusText != null) {
            boolean show = what[0] && CarDetUtils.isInAnalyzingQueue(videoUrl);
            showTipAsync(show);
        }
        return what;
    }

    public void updateTplStyle(DataStyleTemplate styleTemplate) {
        Logger.logVerbose("DadaTplViewLayout", "update data style tpl :" + styleTemplate.code);
        tplData = styleTemplate;
        rebuildWidgets(rootWidth, rootHeight);
    }

    /**
     * The zero check uses the arguments while sizes below use the fields; every caller in this
     * class passes the fields. On later runs every child is removed, stickers included, and
     * regular stickers are recreated by refreshStickerStyles.
     */
    private void rebuildWidgets(int rootWidth, int rootHeight) {
        if (rootWidth == 0 || rootHeight == 0) {
            Logger.logError("DadaTplViewLayout", "size error.");
            return;
        }
        if (tplData == null) {
            // With no template set, the manager's current template is used.
            tplData = DataStyleTemplateManager.getInstance().getCurrentTemplate(); // 使用默认的样式
        }
        Logger.logVerbose("DadaTplViewLayout", "reCreate data tpl widgets.");
        if (rootLayout == null) {
            rootLayout = new AbsoluteLayout(context);
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.rootWidth, this.rootHeight, 0, 0);
            rootLayout.setLayoutParams(layoutParams);
            addView(rootLayout);
        } else {
            rootLayout.removeAllViews();
            widgetViews.clear();
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
            if (layoutParams.height != this.rootHeight || layoutParams.width != this.rootWidth) {
                layoutParams.width = this.rootWidth;
                layoutParams.height = this.rootHeight;
                rootLayout.setLayoutParams(layoutParams);
            }
        }
        // Hidden until updateOsd has data to show.
        rootLayout.setVisibility(INVISIBLE);
        if (tplData == null || tplData.widgets.isEmpty()) {
            return;
        }
        // Scales the template to the root first, then to the surface bounds and offset taken by
        // updateLayoutSize.
        tplData.computeScreenScale(this.rootWidth, this.rootHeight);
        tplData.computeVideoScale(rootVideoWidth, rootVideoHeight, posX, posY);
        boolean login = !OemUtils.isAppMode(AppMode.camaster) && bound;
        for (WidgetConfig tplElement : tplData.widgets) {
            if (login && (tplElement.type != 7 && tplElement.type != 6)) {
                continue;
            }
            // Each widget gets a clone of its template entry, so applyScale acts on the clone
            // object.
            WidgetConfig temp = (WidgetConfig) tplElement.clone();
            temp.applyScale();
            // Types the factory cannot create are skipped.
            View widgetView = (View) WidgetFactory.createWidget(temp.type, context);
            if (widgetView == null) {
                continue;
            }
            MapLayer widget = (MapLayer) widgetView;
            widget.setStyleData(temp);
            // The data source is attached only when it holds data; setDataTpl attaches it to every
            // widget later anyway.
            if (dataSource != null && dataSource.isAnyDataValid(false)) {
                widget.setDataSource(dataSource);
            }
            AbsoluteLayout.LayoutParams layoutParams;
            if (temp.isFullWidth() && temp.isFullHeight()) {
                layoutParams = new AbsoluteLayout.LayoutParams(this.rootWidth, this.rootHeight, temp.posX, temp.posY);
            } else {
                // A negative width or height becomes -2, wrap content.
                layoutParams = new AbsoluteLayout.LayoutParams(temp.width < 0 ? -2 : temp.width, temp.height >= 0 ? temp.height : -2, temp.posX, temp.posY);
            }
            rootLayout.addView(widgetView, layoutParams);
            widgetViews.add(widget);
            widgetView.setVisibility(temp.visible ? VISIBLE : GONE);
        }
        // Stickers are re-added after the widgets, so they draw above them.
        refreshStickerStyles();
        // 设置两个1像素的占位TextView，将左上角和右下角撑在距边一个像素的地方
        TextView topLeftSpacer = new TextView(getContext());
        topLeftSpacer.setText("");
        AbsoluteLayout.LayoutParams topLeftParams = new AbsoluteLayout.LayoutParams(1, 1, 0, 0);
        rootLayout.addView(topLeftSpacer, topLeftParams);
        TextView bottomRightSpacer = new TextView(getContext());
        bottomRightSpacer.setText("");
        // Placed at (width - 1, height - 1), the root's last pixel.
        AbsoluteLayout.LayoutParams bottomRightParams = new AbsoluteLayout.LayoutParams(1, 1, this.rootWidth - 1, this.rootHeight - 1);
        rootLayout.addView(bottomRightSpacer, bottomRightParams);
    }

    /**
     * A full-width, wrap-height frame at the top holds the status text centered and invisible
     * until the tip or analysis events show it.
     */
    private void initTipView(Context context) {
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(-1, -2, 0, 0);
        FrameLayout centerGroupView = new FrameLayout(context);
        centerGroupView.setLayoutParams(layoutParams);
        addView(centerGroupView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        statusText = new TextView(context);
        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.comm_player_round_bg));
        statusText.setTextColor(context.getColor(R.color.white));
        statusText.setLayoutParams(params);
        statusText.setVisibility(View.INVISIBLE);
        centerGroupView.addView(statusText);
    }

    /**
     * Updates live widgets and the template entries with the same key, so a later rebuild keeps
     * the choice; tplData must be set.
     */
    public void updateWidgetVisibility(WidgetState tpl) {
        for (MapLayer layer : widgetViews) {
            if (layer.getStyleData().key.equals(tpl.key)) {
                ((View) layer).setVisibility(tpl.enabled ? VISIBLE : GONE);
                layer.getStyleData().visible = tpl.enabled;
            }
        }
        for (WidgetConfig temp : tplData.widgets) {
            if (temp.key.equals(tpl.key)) {
                temp.visible = tpl.enabled;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The data source is enabled only while this view is VISIBLE.
        if (dataSource != null) {
            dataSource.enabled = visibility == VISIBLE;
        }
    }

    /**
     * Needs a data source bound first. Links the player, clears destroyed, applies the template,
     * gives every widget the data source and restarts the refresh loop immediately.
     */
    public void setDataTpl(DataStyleTemplate data, BasePlayer synchronizer) {
        if (data == null) {
            Logger.logVerbose("DadaTplViewLayout", "tpl == null");
            return;
        }
        Logger.logVerbose("DadaTplViewLayout", "init set data tpl :" + data.code);
        if (dataSource == null) {
            Logger.logError("DadaTplViewLayout", "need invoke 'isValid' first.");
            return;
        }
        timeSynchronizer = synchronizer;
        dataSource.setCallback(timeSynchronizer);
        destroyed = false;
        // A different template triggers an immediate rebuild with the new template;
        // updateLayoutSize then rebuilds only if the surface size changed.
        if (tplData != null && tplData != data) {
            tplData = data;
            rebuildWidgets(rootWidth, rootHeight);
        }
        tplData = data;
        updateLayoutSize(false);
        for (MapLayer child : widgetViews) {
            child.setDataSource(dataSource);
        }
        handler.removeMessages(23425);
        // The first refresh uses time 0; later refresh messages use the player's duration.
        updateOsd(0, 23425);
    }

    // 创建贴图并加入根布局，返回贴图控件
    public StickControllerView createStickerView(TextStyle styleInfo) {
        // A null style or missing rootLayout gives null. Otherwise the sticker is added to
        // rootLayout and stickerViews and the data source is paused until the last sticker is
        // removed.
        if (styleInfo == null) return null;
        // 1) 确保根布局存在
        if (rootLayout == null) {
            Logger.logError("DadaTplViewLayout", "waterRootLayout is null");
            return null;
        }
        if (dataSource != null) {
            dataSource.paused = true;
        }
        // 2) 取贴图大小与位置：使用 TextStyle 中的值；未设置位置时默认 94dp 并居中错开
        int realWidth  = styleInfo.width;
        int realHeight = styleInfo.height;
        int posX  = styleInfo.posX;
        int posY  = styleInfo.posY;
        // 日志：实际拿到的宽/高/缩放/角度
        Logger.logDebug("StickController",
                "addAndGetStickerView: input styleInfo.width=" + styleInfo.width +
                        ", styleInfo.height=" + styleInfo.height +
                        ", styleInfo.scale=" + styleInfo.scale +
                        ", styleInfo.rotation=" + styleInfo.rotation);
        // An unset position (-1) gives a 94dp square, centered and staggered by count times width
        // / 6. With 282 px, two existing stickers and a 1080x1920 root, offX is 94 and the sticker
        // lands at (493, 913).
        if (posX == -1) {
            realWidth = DensityUtils.dpToPx(getContext(), 94);
            realHeight = realWidth;
            int offX = stickerViews.size() * realWidth / 6;
            posX  = (this.rootWidth  - realWidth)  / 2 + offX;
            posY = (this.rootHeight - realHeight) / 2 + offX;
        }
        Logger.logDebug("StickController",
                "addAndGetStickerView: LayoutParams finalWidth=" + realWidth +
                        ", finalHeight=" + realHeight);
        // 3) 用像素值构造 LayoutParams
        //    如果 realWidth/realHeight <= 0，则回退到 WRAP_CONTENT
        realWidth = realWidth > 0 ? realWidth : LayoutParams.WRAP_CONTENT;
        realHeight = realHeight > 0 ? realHeight : LayoutParams.WRAP_CONTENT;
        AbsoluteLayout.LayoutParams lpAbs = new AbsoluteLayout.LayoutParams(realWidth, realHeight, posX, posY);
        StickControllerView stickerView = new StickControllerView(context);
        rootLayout.addView(stickerView, lpAbs);
        // List order drives the stagger above and the sticker returned by getFirstStickStyle.
        stickerViews.add(stickerView);
        stickerView.setOnTouchListener(new OnTouchListener() {
            private int startLeft;
            private int startTop;
            private float downRawX;
            private float downRawY;
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downRawX = e.getRawX();
                        downRawY = e.getRawY();
                        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                        startLeft = params.x;
                        startTop = params.y;
                        // 告诉父布局不要拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                        case MotionEvent.ACTION_MOVE: {
                            float dx = e.getRawX() - downRawX;
                            float dy = e.getRawY() - downRawY;
                            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                            params.x = startLeft + (int) dx;
                            params.y = startTop + (int) dy;
                            // 限制贴纸拖拽范围在rootLayout内
                            params.x = Math.max(0, Math.min(params.x, rootWidth - v.getWidth()));
                            params.y = Math.max(0, Math.min(params.y, rootHeight - v.getHeight()));
                            rootLayout.updateViewLayout(v, params);
                            return true;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                        // 释放父布局的拦截限制
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                        // The final drag position is written into the sticker's style, so
                        // refreshStickerStyles recreates it at the same place.
                        WidgetConfig styleInfoTemp = ((StickControllerView) v).getStickStyleInfo();
                        if (styleInfoTemp != null) {
                            styleInfoTemp.posX = params.x;
                            styleInfoTemp.posY = params.y;
                        }
                        return true;
                        }
                }
                return false;
            }
        });
        return stickerView;
    }

    /**
     * Writes the saved preview position, size, rotation and scale into the given style in place;
     * position is copied only when one was saved, and size falls back to the style's own values or
     * 94dp.
     */
    public void applyPreviewState(TextStyle styleInfo) {
        if (styleInfo == null) return;
        Logger.logDebug("StickController",
                "applyPreviewStateTo: before - styleInfo.width=" + styleInfo.width +
                        ", styleInfo.height=" + styleInfo.height +
                        ", styleInfo.scale=" + styleInfo.scale);

        // 1) 恢复保存的位置
        if (savedX != -1) {
            styleInfo.posX = savedX;
            styleInfo.posY = savedY;
        }

        // 2) 恢复尺寸：
        //    - 优先使用 previewWidth/previewHeight
        //    - 否则使用 styleInfo 中的宽高，若没有则使用默认值 94dp
        if (previewWidth > 0 && previewHeight > 0) {
            styleInfo.width = previewWidth;
            styleInfo.height = previewHeight;
        } else {
            int defaultSize = DensityUtils.dpToPx(getContext(), 94);
            if (styleInfo.width <= 0) {
                styleInfo.width = defaultSize;
            }
            if (styleInfo.height <= 0) {
                styleInfo.height = defaultSize;
            }
        }

        // 3) 恢复缩放、旋转
        styleInfo.rotation = previewRotation;
        styleInfo.scale = previewScale;

        Logger.logDebug("StickController",
                "applyPreviewStateTo: after - styleInfo.width=" + styleInfo.width +
                        ", styleInfo.height=" + styleInfo.height +
                        ", styleInfo.scale=" + styleInfo.scale +
                        ", styleInfo.rotation=" + styleInfo.rotation);
    }

    /**
     * Needs rootLayout; the data source is unpaused only when the last regular sticker is gone.
     */
    public void removeSticker(StickControllerView stickerView) {
        if (stickerView == null) return;
        rootLayout.removeView(stickerView);
        stickerViews.remove(stickerView);
        if (dataSource != null && stickerViews.isEmpty()) {
            dataSource.paused = false;
        }
    }

    /**
     * Stops the refresh loop until setDataTpl or the end of writeOsdSegment starts it again.
     */
    public void cancelOsdUpdates() {
        if (handler != null) {
            handler.removeMessages(23425);
        }
    }

    /**
     * Styles are read before the list is cleared, and addStickerFromStyle adds each recreated
     * sticker back through createStickerView, in the same order.
     */
    private void refreshStickerStyles() {
        final List<TextStyle> stylesToReapply = CollectionUtils.mapAll(stickerViews, StickControllerView::getStickStyleInfo);
        stickerViews.clear();
        CollectionUtils.forEach(stylesToReapply, this::addStickerFromStyle);
    }
}
