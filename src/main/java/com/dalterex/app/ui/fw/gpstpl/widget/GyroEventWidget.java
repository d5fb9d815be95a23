package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.R;

import common.kit.core.base.gps.data.model.GyroEvent;
import common.kit.core.base.gps.tpl.TextFitter;
import common.kit.core.base.gps.tpl.style.widget.EventStyle;
import common.kit.core.base.util.StringUtils;
import common.kit.core.media.player.overlay.data.GpsRealTimeData;
import common.kit.core.media.player.overlay.data.GpsDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 陀螺仪事件
 */
public class GyroEventWidget extends AbsGpsWidget<EventStyle> {
    /**
     * One drawable per visible row, created lazily in drawContent when a row index has none yet;
     * entries are reused across frames.
     */
    public List<Drawable> rowDrawables = new ArrayList<>();
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Paint paint;
    public TextPaint timePaint;
    public TextPaint datePaint;
    public Rect iconRect = new Rect();
    public Rect rowRect = new Rect();
    public int iconWidth;
    public int iconHeight;
    public Bitmap backgroundBitmap;
    public int rowHeight;
    public int rowTop;
    public List<GyroEvent> events = new ArrayList<>();
    public GyroEvent currentEvent;
    public int timeBaseline;
    public int dateBaseline;
    public int iconOffsetY;
    public static final int MSG_MAX_COUNT = 3;
    /**
     * Holds the previous realTimeData.index, not a wall-clock time; an index that decreases below
     * it is treated as a seek backwards.
     */
    public int lastTimestamp = 0;

    public Bitmap iconSource1;
    public Bitmap iconSource2;
    public Bitmap iconSource3;
    public Bitmap iconSource4;
    public Bitmap iconSource5;
    public Bitmap iconSource6;
    public Bitmap iconSource7;
    public Bitmap iconSource8;


    public Bitmap scaledIcon1;
    public Bitmap scaledIcon2;
    public Bitmap scaledIcon3;
    public Bitmap scaledIcon4;
    public Bitmap scaledIcon5;
    public Bitmap scaledIcon6;
    public Bitmap scaledIcon7;
    public Bitmap scaledIcon8;

    /**
     * Wall-clock millis when the newest event arrived; the icon blink pattern in drawContent is
     * measured from it.
     */
    public long lastEventTime = 0L;

    /**
     * Once set, frames with gyroValid false return early in setRealTimeData without adding events
     * or redrawing.
     */
    public boolean headerShown = false;//标识header是否显示过,显示过如果当前帧没有数据就不显示了
    public String startTimeText;

    public GyroEventWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyroEventWidget(Context context) {
        super(context);
    }

    public GyroEventWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void onStyleApplied() {

    }

    @Override
    public void initResources() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setAntiAlias(true);
        timePaint.setColor(styleData.textColor);
        TextFitter.fitTextSize(timePaint, styleData.timeWidth, styleData.timeHeight, "00:00:00");
        Paint.FontMetrics timeFontMetrics = timePaint.getFontMetrics();
        // Vertically centres the time text in a row: half the row height plus half the text
        // height, minus the descent. This uses rowHeight, which is 0 until onLayout runs, so the
        // result depends on initResources running after layout.
        timeBaseline = (int) (rowHeight / 2 + (timeFontMetrics.bottom - timeFontMetrics.top) / 2 - timeFontMetrics.bottom);

        datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setAntiAlias(true);
        TextFitter.fitTextSize(datePaint, styleData.dateWidth, styleData.dateHeight, "2022-12-12 11:56:38");
        Paint.FontMetrics dateFontMetrics = datePaint.getFontMetrics();
        // Offset from a line's top to the baseline of date text centred on that line; drawContent
        // adds the header top and half the label or date height.
        dateBaseline = (int) ((dateFontMetrics.bottom - dateFontMetrics.top) / 2 - dateFontMetrics.bottom);

        Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.headerImage));
        // Throws if decodeFile returns null (missing or undecodable headerImage), because
        // createScaledBitmap needs a source bitmap.
        backgroundBitmap = Bitmap.createScaledBitmap(tmp, styleData.headerWidth, styleData.headerHeight, true);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The header block is drawn a fixed 30 px below the widget top.
        int top = 30;
        //绘制开始时间
        if (!StringUtils.isEmpty(startTimeText)) {
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, top, paint);
            }
            datePaint.setColor(styleData.labelColor);
            canvas.drawText(context.getString(R.string.ar_start_time), 10, top + dateBaseline +
                    styleData.labelHeight / 2, datePaint);
            datePaint.setColor(styleData.textColor);
            canvas.drawText(startTimeText, 10, top + dateBaseline + styleData.labelHeight + styleData.dateHeight / 2,
                    datePaint);
            // Set only when startTimeText is non-empty, which means at least one frame with a
            // positive timestamp has been received.
            headerShown = true;
        }

        //事件icon
        Bitmap bitmapToDraw = null;
        if (currentEvent != null) {
            // Types 1 to 8 each have their own alert icon, decoded and scaled to iconRect size on
            // first use and cached after that. Any other type leaves bitmapToDraw null, so no icon
            // is drawn.
            switch (currentEvent.type) {
                case 1:
                    if (scaledIcon1 == null && !StringUtils.isEmpty(styleData.alertIcon1)) {
                        scaledIcon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon1)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon1;
                    break;
                case 2:
                    if (scaledIcon2 == null && !StringUtils.isEmpty(styleData.alertIcon2)) {
                        scaledIcon2 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon2)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon2;
                    break;
                case 3:
                    if (scaledIcon3 == null && !StringUtils.isEmpty(styleData.alertIcon3)) {
                        scaledIcon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon3)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon3;
                    break;
                case 4:
                    if (scaledIcon4 == null && !StringUtils.isEmpty(styleData.alertIcon4)) {
                        scaledIcon4 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon4)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon4;
                    break;
                case 5:
                    if (scaledIcon5 == null && !StringUtils.isEmpty(styleData.alertIcon5)) {
                        scaledIcon5 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon5)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon5;
                    break;
                case 6:
                    if (scaledIcon6 == null && !StringUtils.isEmpty(styleData.alertIcon6)) {
                        scaledIcon6 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon6)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon6;
                    break;
                case 7:
                    if (scaledIcon7 == null && !StringUtils.isEmpty(styleData.alertIcon7)) {
                        scaledIcon7 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon7)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon7;
                    break;
                case 8:
                    if (scaledIcon8 == null && !StringUtils.isEmpty(styleData.alertIcon8)) {
                        scaledIcon8 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.alertIcon8)), iconWidth, iconHeight, true);
                    }
                    bitmapToDraw = scaledIcon8;
                    break;
                default:
                    break;
            }
        }
        //闪烁显示事件icon
        if (bitmapToDraw != null) {
            long currentTime = System.currentTimeMillis();
            // Blink schedule relative to lastEventTime: visible for 0–600 ms, 800–1400 ms and
            // 1600–2200 ms, hidden in the gaps and for good after 2200 ms. Each redraw shows or
            // hides the icon by this schedule.
            if (currentTime - lastEventTime <= 600 ||
                    (currentTime - lastEventTime > 800 && currentTime - lastEventTime < 1400) ||
                    (currentTime - lastEventTime > 1600 && currentTime - lastEventTime < 2200)
            ) {
                canvas.drawBitmap(bitmapToDraw, iconRect.left, iconRect.top, paint);
            }
        }

        //行
        rowRect.top = rowTop;
        rowRect.bottom = rowTop + rowHeight;
        for (int i = 0; i < events.size(); i++) {
            GyroEvent event = events.get(i);
            // A drawable is added only if rowImage is set. Without it the list stays short and
            // rowDrawables.get(i) below throws.
            if (rowDrawables.size() <= i) {
                if (!StringUtils.isEmpty(styleData.rowImage)) {
                    Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.rowImage));
                    rowDrawables.add(new BitmapDrawable(tmp));
                }
            }
            Drawable drawable = rowDrawables.get(i);
            drawable.setBounds(rowRect);
            drawable.draw(canvas);
            // getIconBitmap returns null for a type outside 1..8 or an empty rowIcon path; that
            // null is passed straight to drawBitmap.
            canvas.drawBitmap(getIconBitmap(event), styleData.rowIconLeft, rowRect.top + iconOffsetY, paint);
            if (StringUtils.isEmpty(event.timeText)) {
                // Formatted once and cached on the event, so later frames reuse the text.
                event.timeText = timeFormat.format(event.timestamp);
            }
            canvas.drawText(event.timeText, rowRect.left + styleData.rowTextLeft, rowRect.top + timeBaseline,
                    timePaint);

            // Rows are stacked with a 20 px gap; rowRect is reset to rowTop at the start of every
            // draw.
            rowRect.top = rowRect.bottom + 20;
            rowRect.bottom = rowRect.top + rowHeight;
        }
    }

    /**
     * Returns the row-sized icon for the event type, decoded and scaled to rowIconWidth x
     * rowIconHeight on first request and cached in iconSourceN.
     */
    public final Bitmap getIconBitmap(GyroEvent event) {
        Bitmap ret = null;
        switch (event.type) {
            case 1:
                if (iconSource1 == null && !StringUtils.isEmpty(styleData.rowIcon1)) {
                    iconSource1 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon1)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource1;
                break;
            case 2:
                if (iconSource2 == null && !StringUtils.isEmpty(styleData.rowIcon2)) {
                    iconSource2 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon2)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource2;
                break;
            case 3:
                if (iconSource3 == null && !StringUtils.isEmpty(styleData.rowIcon3)) {
                    iconSource3 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon3)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource3;
                break;
            case 4:
                if (iconSource4 == null && !StringUtils.isEmpty(styleData.rowIcon4)) {
                    iconSource4 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon4)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource4;
                break;
            case 5:
                if (iconSource5 == null && !StringUtils.isEmpty(styleData.rowIcon5)) {
                    iconSource5 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon5)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource5;
                break;
            case 6:
                if (iconSource6 == null && !StringUtils.isEmpty(styleData.rowIcon6)) {
                    iconSource6 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon6)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource6;
                break;
            case 7:
                if (iconSource7 == null && !StringUtils.isEmpty(styleData.rowIcon7)) {
                    iconSource7 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon7)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource7;
                break;
            case 8:
                if (iconSource8 == null && !StringUtils.isEmpty(styleData.rowIcon8)) {
                    iconSource8 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.rowIcon8)), styleData.rowIconWidth,
                            styleData.rowIconHeight, true);
                }
                ret = iconSource8;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Each pair is released only when its scaledIcon exists, and the matching iconSource is
     * recycled in the same step. The two caches are filled independently, by drawContent and by
     * getIconBitmap respectively.
     */
    public final void recycleBitmaps() {
        if (scaledIcon1 != null) {
            scaledIcon1.recycle();
            scaledIcon1 = null;
            iconSource1.recycle();
            iconSource1 = null;
        }
        if (scaledIcon2 != null) {
            scaledIcon2.recycle();
            scaledIcon2 = null;
            iconSource2.recycle();
            iconSource2 = null;
        }
        if (scaledIcon4 != null) {
            scaledIcon4.recycle();
            scaledIcon4 = null;
            iconSource4.recycle();
            iconSource4 = null;
        }
        if (scaledIcon3 != null) {
            scaledIcon3.recycle();
            scaledIcon3 = null;
            iconSource3.recycle();
            iconSource3 = null;
        }
        if (scaledIcon8 != null) {
            scaledIcon8.recycle();
            scaledIcon8 = null;
            iconSource8.recycle();
            iconSource8 = null;
        }
        if (scaledIcon7 != null) {
            scaledIcon7.recycle();
            scaledIcon7 = null;
            iconSource7.recycle();
            iconSource7 = null;
        }
        if (scaledIcon6 != null) {
            scaledIcon6.recycle();
            scaledIcon6 = null;
            iconSource6.recycle();
            iconSource6 = null;
        }
        if (scaledIcon5 != null) {
            scaledIcon5.recycle();
            scaledIcon5 = null;
            iconSource5.recycle();
            iconSource5 = null;
        }
        if (rowDrawables.size() > 0) {
            // Drops the list reference rather than clearing it. After this runs with rows present,
            // any later drawContent call dereferences null.
            rowDrawables = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The alert icon occupies the horizontal band from 1/2 to 3/4 of the width and the bottom
        // third of the height. For example, a 400x300 view gives left 200, top 200, right 300,
        // bottom 300, so the icon is 100x100.
        iconRect.left = width * 2 / 4;
        iconRect.top = height * 2 / 3;
        iconRect.right = width * 3 / 4;
        iconRect.bottom = height;
        iconWidth = iconRect.right - iconRect.left;
        iconHeight = iconRect.bottom - iconRect.top;

        rowHeight = styleData.rowHeight;
        // Rows start at 20% of the view height; for example, a height of 300 gives rowTop 60.
        rowTop = height * 2 / 10;
        rowRect.top = rowTop;
        rowRect.left = 0;
        // Rows share the alert icon's width.
        rowRect.right = 0 + iconWidth;
        rowRect.bottom = rowTop + rowHeight;

        // Centres the row icon vertically in the row; for example, rowHeight 40 and rowIconHeight
        // 24 give an offset of 8.
        iconOffsetY = (rowHeight - styleData.rowIconHeight) / 2;
    }

    @Override
    public void setDataSource(GpsDataSource dataSource) {
        if (!dataSource.gyroEnabled) {
            hasRealTime = false;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRealTimeData(GpsRealTimeData realTimeData) {
        // Starts false each frame and is set to true only by the branches below that warrant a
        // redraw.
        hasRealTime = false;
        //记录初始化时间
        if (StringUtils.isEmpty(startTimeText) && realTimeData.timestamp > 0L) {
            startTimeText = dateTimeFormat.format(realTimeData.timestamp);
        }

        //可能有跳转，清除已有数据
        if (realTimeData.index < lastTimestamp && lastTimestamp != 0) {
            int pos = -99;
            for (int i = 0; i < events.size(); i++) {
                GyroEvent event = events.get(i);
                if (event.index > realTimeData.index) {
                    //当前事件大于目前时间则移除
                    pos = i - 1;
                    break;
                }
            }
            if (pos >= 0) {
                //移除时间晚于当前时间的消息
                for (int i = events.size() - 1; i > pos; i--) {
                    events.remove(i);
                }
            } else if (pos == -1) {
                //当前时间早于所有消息,清空
                events.clear();
            }
            hasRealTime = true;
        }
        lastTimestamp = realTimeData.index;
        if (!realTimeData.gyroValid && headerShown) {
            return;
        }
        // An event counts as new only when its index differs from the current event's. This keeps
        // the same event from being re-added on consecutive frames. The list keeps at most
        // MSG_MAX_COUNT entries, oldest first, and the oldest is dropped.
        if (realTimeData.gyroEvent != null && (currentEvent == null || currentEvent.index != realTimeData.gyroEvent.index)) {
            events.add(realTimeData.gyroEvent);
            if (events.size() > MSG_MAX_COUNT) {
                events.remove(0);
            }
            lastEventTime = System.currentTimeMillis();
        }
        if (currentEvent != null || !headerShown || realTimeData.forceRefresh) {
            hasRealTime = true;
        }
        // Cleared to null on frames without an event, which ends the blinking alert icon.
        currentEvent = realTimeData.gyroEvent;
        if (currentEvent != null) {
            hasRealTime = true;
        }
        if (hasRealTime) {
            invalidate();
        }
    }

}
