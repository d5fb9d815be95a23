/*
 * An Android overlay that draws GPS widgets over a video display view. It can also pre-render
 * those widgets into a cache file of PNG frames that are later read back as watermarks. Callers
 * create the data source with checkDataSource, then call setDataTpl. A main-looper handler then
 * runs one of two self-rescheduling chains: MSG_REFRESH_WIDGET follows the player's time for live
 * display, and MSG_REFRESH_OSD steps through a time range for export. writeOsd starts the export
 * chain and waits for it to pass endTime; getWatermark then reads the frames back in order.
 * destroy and release drop the streams, the cache file and the bitmap.
 */
package com.dalterex.app.ui.fw.gpstpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import lib.app.main.core.gps.tpl.TplManager;
import lib.app.main.core.gps.tpl.model.DataChange;
import lib.app.main.core.gps.tpl.model.TplData;
import lib.app.main.core.gps.tpl.model.widget.WidgetConfig;
import lib.app.main.ui.gps.tpl.WidgetFactory;
import lib.app.main.ui.gps.tpl.data.GpsDataSource;
import lib.app.main.ui.gps.tpl.data.GpsRealTimeData;
import lib.app.main.ui.gps.tpl.widget.GpsWidget;
import lib.app.common.base.util.ByteUtil;
import lib.app.common.base.util.IoUtil;
import lib.app.common.base.util.Md5Util;
import lib.app.common.base.util.Logger;
import lib.app.common.base.util.ThreadUtil;
import lib.app.common.base.util.BitmapUtil;
import lib.app.common.media.player.TplView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DadaTplViewLayout extends AbsoluteLayout {
    /**
     * Message code for the live display chain, rescheduled from applyDataAt after each data-source
     * interval.
     */
    public static final int MSG_REFRESH_WIDGET = 23425;
    /**
     * Message code for the export chain; each message renders one frame and posts the next.
     */
    public static final int MSG_REFRESH_OSD = 23423;
    private static final String TAG = "DadaTplViewLayout";
    /**
     * Prefix that writeOsd joins directly to a generated file name to form cacheFilePath.
     */
    private static final String cacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
    private Context context;
    private TplData tplData;
    private AbsoluteLayout contentLayout;
    private List<GpsWidget> widgets = new ArrayList<>();
    private TplView tplView;
    private String dataPath;
    private GpsDataSource tplDataSource;
    /**
     * This layout's size and position, copied from onLayout; they stay -1 until the first delayed
     * layout callback runs.
     */
    private int width = -1, height = -1, left = -1, top = -1;
    // 容器尺寸
    private int layoutWidth = -1, layoutHeight = -1, offsetLeft = -1, offsetTop = -1;
    /**
     * Milliseconds between exported frames; writeOsd takes it from the data source, and
     * getWatermark uses it to pace reads.
     */
    private int refreshInterval = 1000;
    /**
     * Divisor in getWatermark's pacing; release resets it to 0.
     */
    private float scale = 0;
    private BufferedInputStream inputStream;
    /**
     * Non-null only while writeOsd is running; the OSD handler writes frames only when it is set.
     */
    private BufferedOutputStream outputStream = null;
    /**
     * Time of the next export frame, advanced by the handler and polled by writeOsd.
     */
    private long currentTime = 0;
    private long endTime = 0;
    private boolean destroyed = false;
    private boolean detached = false;
    /**
     * True during writeOsd; it stops live refreshes from overwriting widgets between export
     * frames.
     */
    private boolean writing = false;

    /**
     * Reused to place an exported frame onto a larger bitmap when the display area and this layout
     * differ in size.
     */
    private Canvas canvas = new Canvas();

    private String cacheFilePath;
    private Bitmap watermarkBitmap;
    /**
     * Value of startTime at which getWatermark last read a frame.
     */
    private long lastWatermarkTime;

    public DadaTplViewLayout(Context context) {
        super(context);
        init(context);
    }

    public DadaTplViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DadaTplViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The overlay starts hidden and is made visible again only when an export chain ends or fails.
     */
    private void init(Context context) {
        this.context = context;
        super.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs checkDataSource to have created tplDataSource, or it logs and returns. It rewinds the
     * source, clears the destroyed flag and attaches the source to every current widget. It then
     * restarts the live chain from time 0.
     */
    public void setDataTpl(TplData tplData, TplView tplView) {
        Logger.w(TAG, "init set data tpl :" + tplData.name);
        if (this.tplDataSource == null) {
            Logger.error(TAG, "need invoke 'isValid' first.");
            return;
        }
        this.tplDataSource.reset();
        this.destroyed = false;
        // Rebuilds only when a different template replaces an existing one; a first template gets
        // its widgets from the rebuild in updateLayoutBounds.
        if (this.tplData != null && this.tplData != tplData) {
            this.tplData = tplData;
            rebuildWidgets(width, height, left, top, true);
        }
        this.tplData = tplData;
        this.tplView = tplView;
        updateLayoutBounds();
        for (GpsWidget widget : this.widgets) {
            widget.setDataSource(this.tplDataSource);
        }
        // Dropping pending refreshes keeps a single live chain running instead of two.
        handler.removeMessages(MSG_REFRESH_WIDGET);
        applyDataAt(0, MSG_REFRESH_WIDGET);
    }

    /**
     * Returns {isValid, hasGpsData}; a new GpsDataSource is built when none exists or when the
     * path differs from dataPath, ignoring case.
     */
    public boolean[] checkDataSource(String dataPath) {
        if (this.tplDataSource == null || !dataPath.equalsIgnoreCase(this.dataPath)) {
            this.tplDataSource = new GpsDataSource(dataPath);
        }
        return new boolean[]{this.tplDataSource.isValid(), this.tplDataSource.hasGpsData()};
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_WIDGET://渲染数据
                    // Live mode renders at the player's current position, or at 0 when no player
                    // is attached.
                    applyDataAt(tplView == null ? 0 : tplView.getCurrentTime(), MSG_REFRESH_WIDGET);
                    break;
                case MSG_REFRESH_OSD:
                    try {
                        // The overlay stays hidden during export so that the frames being rendered
                        // are not shown.
                        if (getVisibility() == View.VISIBLE) setVisibility(View.INVISIBLE);
                        applyDataAt(currentTime, MSG_REFRESH_OSD);
                        Bitmap bitmap = null;
                        Bitmap bm = BitmapUtil.fromView(contentLayout);
                        if (bm != null && outputStream != null) {
                            // When the display view's size differs from this layout, the frame is
                            // placed on a display-sized bitmap, centred horizontally and aligned
                            // to the bottom. For example, a 1280x720 display and a 1280x600 layout
                            // put the frame at (0, 120).
                            if (layoutWidth != width || layoutHeight != height) {
                                if (layoutWidth > 0 && layoutHeight > 0) {
                                    bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight,
                                            Bitmap.Config.ARGB_8888);
                                    canvas.setBitmap(bitmap);
                                    canvas.drawBitmap(bm, (layoutWidth - width) / 2, layoutHeight - height, null);
                                }
                            }
                            if (bitmap != null) {
                                bm.recycle();
                                bm = bitmap;
                            }
                            byte[] bytes = compressPng(bm);
                            // Each record is a 4-byte length followed by the PNG bytes;
                            // getWatermark reads the same format.
                            outputStream.write(ByteUtil.intToBytes(bytes.length));
                            outputStream.write(bytes);
                            bm.recycle();
                        }
                        // Frames are produced for every interval step from startTime through
                        // endTime inclusive; start 0, end 3000 and interval 1000 give frames at 0,
                        // 1000, 2000 and 3000.
                        currentTime += refreshInterval;
                        // Once detached, the chain stops; writeOsd's wait loop also exits on
                        // detached.
                        if (!detached) {
                            if (currentTime <= endTime)
                                handler.sendEmptyMessage(MSG_REFRESH_OSD);
                            else {//结束标志，恢复界面可见性
                                setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                        // Ends the frame chain so that writeOsd stops waiting.
                        currentTime = endTime + 1;
                        setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Replaces the template and recreates all widgets at the current layout size and position.
     */
    public void updateDataTpl(TplData tplData) {
        Logger.w(TAG, "update data style tpl :" + tplData.name);
        this.tplData = tplData;
        rebuildWidgets(width, height, left, top, true);
    }

    /**
     * Updates both the widgets' cloned configs and the template's own configs. A later rebuild
     * clones from the template, so without the second loop the change would be lost.
     */
    public void applyDataChange(DataChange d) {
        for (GpsWidget widget : widgets) {
            if (widget.getStyleData().key.equals(d.key)) {
                ((View) widget).setVisibility(d.visible ? View.VISIBLE : View.GONE);
                widget.getStyleData().visible = d.visible;
            }
        }
        for (WidgetConfig widgetConfig : tplData.widgetConfigs) {
            if (widgetConfig.key.equals(d.key)) {
                widgetConfig.visible = d.visible;
            }
        }

    }

    /**
     * While writing is set, live refreshes return here without rescheduling, so the live chain
     * stops until writeOsd restarts it in its finally block. The second argument to getDataAt is
     * true only for export frames.
     */
    private void applyDataAt(long time, int refreshWhat) {
        if (destroyed) return;
        if (refreshWhat == MSG_REFRESH_WIDGET && this.writing)
            return;

        GpsRealTimeData rd = this.tplDataSource.getDataAt(time, refreshWhat == MSG_REFRESH_OSD);
        // Without data or widgets, polling continues only while a player is attached.
        if (rd == null || widgets.size() == 0) {
            if (this.tplView != null)
                handler.sendEmptyMessageDelayed(MSG_REFRESH_WIDGET, this.tplDataSource.getInterval());
            return;
        }
        for (GpsWidget widget : this.widgets) {
            if(widget.getStyleData().visible) widget.setRealTimeData(rd);
        }

        // The content container stays hidden after a rebuild until the first data reaches the
        // widgets.
        if (contentLayout.getVisibility() != View.VISIBLE)
            contentLayout.setVisibility(View.VISIBLE);

        handler.sendEmptyMessageDelayed(MSG_REFRESH_WIDGET, this.tplDataSource.getInterval());
    }

    /**
     * Takes the display view's bounds from the player; widgets are rebuilt only when its width or
     * height changes, and the offsets are updated only then.
     */
    private void updateLayoutBounds() {
        if (this.tplView != null && this.tplView.displayView != null) {
            int left = this.tplView.displayView.getLeft();
            int top = this.tplView.displayView.getTop();
            int right = this.tplView.displayView.getRight();
            int bottom = this.tplView.displayView.getBottom();
            int newWidth = right - left;
            int newHeight = bottom - top;
            if (this.layoutWidth != newWidth || this.layoutHeight != newHeight) {
                this.layoutWidth = newWidth;
                this.layoutHeight = newHeight;
                this.offsetLeft = left;
                this.offsetTop = top;
                Logger.w(TAG, "timeSynchronizer on layout size changed: " +
                        "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
                // Passes this layout's own position fields, not the display view's left and top
                // that are shadowed here.
                rebuildWidgets(width, height, this.left, this.top, false);
            }
        }
    }

    /**
     * Sizes of -1 pass the zero check, and as layout params they mean MATCH_PARENT.
     */
    private void rebuildWidgets(int width, int height, int left, int top, boolean needReloadSrc) {
        if (width == 0 || height == 0) {
            Logger.error(TAG, "size error.");
            return;
        }
        // Falls back to the manager's default template, which destroy leaves null.
        if (tplData == null) tplData = TplManager.getInstance().getDefaultTpl();
        Logger.w(TAG, "reCreate data tpl widgets.");
        // The container is created once; later calls empty it and update its params only when its
        // size changed, so position-only changes leave x and y as they were.
        if (this.contentLayout == null) {
            this.contentLayout = new AbsoluteLayout(this.context);
            ViewGroup.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, left, top);
            this.contentLayout.setLayoutParams(params);
            addView(this.contentLayout);
        } else {
            this.contentLayout.removeAllViews();
            this.widgets.clear();
            ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
            if (layoutParams.height != height ||
                    layoutParams.width != width) {
                layoutParams.width = width;
                layoutParams.height = height;
                ((AbsoluteLayout.LayoutParams) layoutParams).x = left;
                ((AbsoluteLayout.LayoutParams) layoutParams).y = top;
                this.contentLayout.setLayoutParams(layoutParams);
            }
        }
        contentLayout.setVisibility(View.INVISIBLE);
        if (tplData == null || tplData.widgetConfigs.size() <= 0) return;
        tplData.setViewSize(width, height);
        tplData.setDisplayBounds(this.layoutWidth, this.layoutHeight, this.offsetLeft, this.offsetTop);
        for (WidgetConfig config : tplData.widgetConfigs) {
            // Each widget gets a cloned config, so its changes do not reach the template;
            // applyDataChange updates both copies.
            WidgetConfig extra = config.clone();
            extra.init();
            View widgetView = (View) WidgetFactory.create(extra.type, this.context);

            GpsWidget gpsWidget = (GpsWidget) widgetView;
            gpsWidget.setStyleData(extra);
            // A widget built before a valid source exists gets the source later, in setDataTpl.
            if (this.tplDataSource!=null&&this.tplDataSource.isValid())
                gpsWidget.setDataSource(this.tplDataSource);

            ViewGroup.LayoutParams widgetParams;
            // Full-size widgets take the container's size; other widgets use the configured size,
            // with negative values meaning WRAP_CONTENT.
            if (extra.isFullWidth() && extra.isFullHeight()) {
                widgetParams = new AbsoluteLayout.LayoutParams(width, height, extra.x, extra.y);
            } else {
                int w = extra.width >= 0 ? extra.width : ViewGroup.LayoutParams.WRAP_CONTENT;
                int h = extra.height >= 0 ? extra.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                widgetParams = new AbsoluteLayout.LayoutParams(w, h, extra.x, extra.y);
            }

            contentLayout.addView(widgetView, widgetParams);
            widgets.add(gpsWidget);

            widgetView.setVisibility(extra.visible ? View.VISIBLE : View.GONE);
        }
        // 这里是用于hack bitmap大小设置
        TextView tv0 = new TextView(getContext());
        tv0.setText("");
        ViewGroup.LayoutParams tv0Params = new AbsoluteLayout.LayoutParams(1, 1, 0, 0);
        contentLayout.addView(tv0, tv0Params);

        // Together with the one at 0,0, this marks both corners of the width by height area.
        TextView tv = new TextView(getContext());
        tv.setText("");
        ViewGroup.LayoutParams tvParams = new AbsoluteLayout.LayoutParams(1, 1, width - 1, height - 1);
        contentLayout.addView(tv, tvParams);
    }

    /**
     * Keeps the values from this pass, then stores them and rechecks the display bounds 100 ms
     * later on the UI thread.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        postDelayed(() -> {
            width = right - left;
            height = bottom - top;
            this.left = left;
            this.top = top;
            updateLayoutBounds();
        }, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
        this.detached = true;
    }

    /**
     * The destroyed flag makes repeat calls no-ops until setDataTpl clears it. Because
     * tplDataSource becomes null, checkDataSource must run again before reuse.
     */
    public synchronized void destroy() {
        if (this.destroyed) return;
        this.destroyed = true;
        this.tplView = null;
        this.tplData = null;
        this.tplDataSource = null;
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
        release();
        Logger.w(TAG, "destroyed.");
    }

    /**
     * Blocks until the export chain passes endTime or the view detaches, so it must run off the
     * main thread, where the frames are rendered. It needs tplDataSource to be set, and release
     * deletes any previous cache file first.
     */
    public void writeOsd(long startTime, long endTime, float scale) {
        release();
        this.scale = scale;
        this.cacheFilePath = cacheDir + "tpl_bitmap_" + Md5Util.md5(String.valueOf(System.currentTimeMillis()));
        this.refreshInterval = this.tplDataSource.getInterval();
        this.currentTime = startTime;
        this.endTime = endTime;
        long n = System.currentTimeMillis();
        try {
            this.outputStream = new BufferedOutputStream(new FileOutputStream(this.cacheFilePath));
            this.writing = true;
            handler.removeMessages(MSG_REFRESH_WIDGET);
            handler.sendEmptyMessage(MSG_REFRESH_OSD);
            // Polls every 500 ms; the handler advances currentTime.
            while (!detached && this.currentTime <= this.endTime) {
                ThreadUtil.sleep(500);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {

            // Whether the export ends or fails, the file is closed, live updates are re-enabled,
            // and the live chain is restarted unless the view is detached.
            IoUtil.closeQuietly(outputStream);
            outputStream = null;
            writing = false;
            handler.removeMessages(MSG_REFRESH_WIDGET);
            if (!detached)
                handler.sendEmptyMessage(MSG_REFRESH_WIDGET);
        }
        Logger.debug(TAG, "write osd ,start/end:" + startTime + "/" + endTime + " , makeTime:" + (System.currentTimeMillis() - n));
    }

    /**
     * Reads the next frame in order, not by seeking to startTime. A new read happens when there is
     * no usable bitmap, or when startTime has advanced by refreshInterval divided by scale. For
     * example, 1000 and scale 2 give a new frame every 500. With scale 0 the threshold is
     * infinite, so only a missing or recycled bitmap triggers a read.
     */
    public Bitmap getWatermark(long startTime) {
        Logger.debug(TAG, "getWatermark time:" + startTime);
        if (watermarkBitmap == null || watermarkBitmap.isRecycled()
                || startTime - lastWatermarkTime >= this.refreshInterval / this.scale) {
            try {
                // The file is opened lazily on first use and then read on from the same position.
                if (inputStream == null) {
                    //尝试读文件
                    File file = new File(cacheFilePath);
                    if (file.exists()) {
                        inputStream = new BufferedInputStream(new FileInputStream(cacheFilePath));
                    }
                }
                if (inputStream != null) {
                    byte[] bytes = new byte[4];
                    int n = inputStream.read(bytes, 0, 4);
                    // A short read of the header or body leaves the previous bitmap in place.
                    if (n == 4) {
                        int length = ByteUtil.bytesToInt(bytes);
                        bytes = new byte[length];
                        n = inputStream.read(bytes, 0, length);
                        if(n == length) {
                            watermarkBitmap = decodeBitmap(bytes);
                            lastWatermarkTime = startTime;
                            Logger.debug(TAG, "get new bitmap, length:" + n);
                        }
                    }
                }
            } catch (Exception err) {
                Logger.exception(TAG, err);
            }
        }
        return watermarkBitmap;
    }

    /**
     * Deletes the cache file, so frames from an earlier writeOsd cannot be read once this runs;
     * outputStream is left to writeOsd.
     */
    private void release() {
        if (this.inputStream != null) {
            IoUtil.closeQuietly(this.inputStream);
            this.inputStream = null;
        }
        if (!TextUtils.isEmpty(this.cacheFilePath)) {
            File file = new File(this.cacheFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (this.watermarkBitmap != null && !this.watermarkBitmap.isRecycled()) {
            this.watermarkBitmap.recycle();
            this.watermarkBitmap = null;
        }
        lastWatermarkTime = 0;
        scale = 0;
    }

    private Bitmap decodeBitmap(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    private byte[] compressPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
