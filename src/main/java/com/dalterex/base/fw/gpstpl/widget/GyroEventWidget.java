/*
 * Draws gyroscope events in an overlay widget: a two-line header with the start time, a large
 * blinking icon for the current event, and a list of recent events, each with a small icon and its
 * time of day. setRealTimeData runs per frame. It fills startTimeText, events, currentEvent and
 * lastEventTime, trims the list after a seek backwards, and invalidates; drawContent only reads
 * those fields. onLayout fixes the icon area and row geometry that refresh and the lazy icon
 * decoding rely on. Icons are decoded on first use per event type and kept until recycleBitmaps
 * runs on detach.
 */
package com.dalterex.base.fw.gpstpl.widget;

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

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;
import app.datastyle.StyleUtils;
import app.overlay2.NavigationStyle;
import app.util3.StringUtils;
import gyro.GyroEvent;
import gyro.GyroTrack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 陀螺仪事件
 */
public class GyroEventWidget extends AbsGpsWidget<NavigationStyle> {
    /**
     * One background drawable per row position, not per event. Each is created in drawContent the
     * first time that row is drawn and dropped by recycleBitmaps. The list stays shorter than
     * events while msgBgImg is empty.
     */
    public List<Drawable> rowDrawables = new ArrayList<>();
    /**
     * Formats each row's event start time, while dateTimeFormat formats the header start time;
     * both use the device's default time zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * paint draws bitmaps, timePaint the row times and datePaint both header lines; refresh
     * creates all three, so drawing needs refresh to have run first.
     */
    public Paint paint;
    public TextPaint timePaint;
    public TextPaint datePaint;
    /**
     * Area of the blinking event icon, set by onLayout; only its left and top are used when
     * drawing, while its size gives iconWidth and iconHeight.
     */
    public Rect iconRect = new Rect();
    /**
     * Reused for every row in drawContent: reset to rowTop, then moved down after each row.
     */
    public Rect rowRect = new Rect();
    public int iconWidth;
    public int iconHeight;
    public Bitmap backgroundBitmap;
    public int rowHeight;
    public int rowTop;
    /**
     * Capped at MSG_MAX_COUNT and trimmed after a seek backwards by setRealTimeData; drawContent
     * lists it top-down.
     */
    public List<GyroEvent> events = new ArrayList<>();
    /**
     * Event of the latest frame, replaced on every call that passes the early return, including by
     * null; it selects the blinking icon.
     */
    public GyroEvent currentEvent;
    public int timeBaseline;
    public int dateBaseline;
    public int iconOffsetY;
    public static final int MSG_MAX_COUNT = 3;
    /**
     * Holds the previous realTimeData.currentIndex, not a wall-clock time; an index that decreases below
     * it is treated as a seek backwards.
     */
    public int lastTimestamp = 0;

    /**
     * Row-sized icons, one per event type 1 to 8, filled lazily by getIconBitmap.
     */
    public Bitmap iconSource1;
    public Bitmap iconSource2;
    public Bitmap iconSource3;
    public Bitmap iconSource4;
    public Bitmap iconSource5;
    public Bitmap iconSource6;
    public Bitmap iconSource7;
    public Bitmap iconSource8;


    /**
     * Large icons for the blinking display, one per event type, filled lazily by drawContent at
     * iconWidth x iconHeight. Once cached, they keep that size after a new layout until
     * recycleBitmaps clears them.
     */
    public Bitmap scaledIcon1;
    public Bitmap scaledIcon2;
    public Bitmap scaledIcon3;
    public Bitmap scaledIcon4;
    public Bitmap scaledIcon5;
    public Bitmap scaledIcon6;
    public Bitmap scaledIcon7;
    public Bitmap scaledIcon8;

    /**
     * Wall-clock milliseconds at which the newest event was appended; drawContent measures the
     * blink cycle from it.
     */
    public long lastEventTime = 0L;

    /**
     * Once set, frames without gyro data return early in setRealTimeData without adding events
     * or redrawing.
     */
    public boolean headerShown = false;//标识header是否显示过,显示过如果当前帧没有数据就不显示了
    /**
     * Set once from the first valid frame; while it is empty, drawContent skips the header
     * entirely.
     */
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
    public void onStyleDataSet() {

    }

    @Override
    public void refresh() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setAntiAlias(true);
        timePaint.setColor(styleData.color);
        // The time text size is fitted to the sample "00:00:00" in a box as wide as the row minus
        // the text offset and as tall as the row.
        StyleUtils.fitTextSize(timePaint, styleData.msgWidth - styleData.msgTxtOffset, rowHeight, "00:00:00");
        Paint.FontMetrics timeFontMetrics = timePaint.getFontMetrics();
        // Vertically centres the time text in a row: half the row height plus half the text
        // height, minus the descent. This uses rowHeight, which is 0 until onLayout runs, so the
        // result depends on refresh running after layout.
        timeBaseline = (int) (rowHeight / 2 + (timeFontMetrics.bottom - timeFontMetrics.top) / 2 - timeFontMetrics.bottom);

        datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setAntiAlias(true);
        // The header holds two lines, so the date text is fitted within half the title height and
        // the title width less 20, against a full date-time sample.
        StyleUtils.fitTextSize(datePaint, styleData.titleWidth - 20, styleData.titleHeight / 2, "2022-12-12 11:56:38");
        Paint.FontMetrics dateFontMetrics = datePaint.getFontMetrics();
        // Offset from a line's top to the baseline of date text centred on that line; drawContent
        // adds the header top and half a line (half the title height).
        dateBaseline = (int) ((dateFontMetrics.bottom - dateFontMetrics.top) / 2 - dateFontMetrics.bottom);

        Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.titleBgImg));
        // A missing or undecodable titleBgImg leaves the header without a background.
        backgroundBitmap = scaled(tmp, styleData.titleWidth, styleData.titleHeight);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The header starts 30 px below the top of the widget.
        int top = 30;
        //绘制开始时间
        if (!StringUtils.isEmpty(startTimeText)) {
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, top, paint);
            }
            // datePaint's colour is switched per line: titleColor for the label, then the style's
            // color for the value.
            datePaint.setColor(styleData.titleColor);
            // The label is centred in the upper half of the header and the value in the lower
            // half. For example, with titleHeight 80, their centres sit at 30 + 20 = 50 and 30 +
            // 60 = 90.
            canvas.drawText(context.getString(R.string.ar_start_time), 10, top + dateBaseline +
                    styleData.titleHeight / 4, datePaint);
            datePaint.setColor(styleData.color);
            canvas.drawText(startTimeText, 10, top + dateBaseline + styleData.titleHeight * 3 / 4,
                    datePaint);
            // From now on, setRealTimeData may drop frames without gyro data.
            headerShown = true;
        }

        //事件icon
        Bitmap bitmapToDraw = null;
        // Picks the large icon by event type, decoding and scaling the style image on first use.
        // Types outside 1 to 8 leave bitmapToDraw null, so nothing blinks. A failed decode or an
        // empty iconRect leaves the cache null, so the decode is tried again on the next draw.
        if (currentEvent != null) {
            switch (currentEvent.type) {
                case 1:
                    if (scaledIcon1 == null && !StringUtils.isEmpty(styleData.accImg)) {
                        scaledIcon1 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.accImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon1;
                    break;
                case 2:
                    if (scaledIcon2 == null && !StringUtils.isEmpty(styleData.decImg)) {
                        scaledIcon2 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.decImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon2;
                    break;
                case 3:
                    if (scaledIcon3 == null && !StringUtils.isEmpty(styleData.turnRightImg)) {
                        scaledIcon3 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.turnRightImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon3;
                    break;
                case 4:
                    if (scaledIcon4 == null && !StringUtils.isEmpty(styleData.turnLeftImg)) {
                        scaledIcon4 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.turnLeftImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon4;
                    break;
                case 5:
                    if (scaledIcon5 == null && !StringUtils.isEmpty(styleData.lineChangeRightImg)) {
                        scaledIcon5 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.lineChangeRightImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon5;
                    break;
                case 6:
                    if (scaledIcon6 == null && !StringUtils.isEmpty(styleData.lineChangeLeftImg)) {
                        scaledIcon6 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.lineChangeLeftImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon6;
                    break;
                case 7:
                    if (scaledIcon7 == null && !StringUtils.isEmpty(styleData.turnAroundRightImg)) {
                        scaledIcon7 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.turnAroundRightImg)), iconWidth, iconHeight);
                    }
                    bitmapToDraw = scaledIcon7;
                    break;
                case 8:
                    if (scaledIcon8 == null && !StringUtils.isEmpty(styleData.turnAroundLeftImg)) {
                        scaledIcon8 = scaled(BitmapFactory.decodeFile(styleData
                                .resolvePath(styleData.turnAroundLeftImg)), iconWidth, iconHeight);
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
            // Measured from lastEventTime, the icon shows up to 600 ms, between 800 and 1400 ms,
            // and between 1600 and 2200 ms. It is hidden in between and afterwards, giving three
            // flashes per new event, visible only on draws that fall inside those windows.
            if (currentTime - lastEventTime <= 600 ||
                    (currentTime - lastEventTime > 800 && currentTime - lastEventTime < 1400) ||
                    (currentTime - lastEventTime > 1600 && currentTime - lastEventTime < 2200)
            ) {
                canvas.drawBitmap(bitmapToDraw, iconRect.left, iconRect.top, paint);
            }
        }

        //行
        rowRect.top = rowTop;
        // rowRect is moved down inside the loop, so it is put back at the first row on every draw.
        rowRect.bottom = rowTop + rowHeight;
        // Rows go top-down, oldest event first, each rowHeight tall with a 20 px gap; for example,
        // rowTop 60 and rowHeight 40 place rows at 60, 120 and 180.
        for (int i = 0; i < events.size(); i++) {
            GyroEvent event = events.get(i);
            // A drawable is added only if msgBgImg is set; without it the row has no background.
            if (rowDrawables.size() <= i) {
                if (!StringUtils.isEmpty(styleData.msgBgImg)) {
                    Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.msgBgImg));
                    rowDrawables.add(new BitmapDrawable(tmp));
                }
            }
            if (rowDrawables.size() > i) {
                Drawable drawable = rowDrawables.get(i);
                drawable.setBounds(rowRect);
                drawable.draw(canvas);
            }
            // getIconBitmap returns null for a type outside 1..8 or an empty icon path.
            Bitmap rowIcon = getIconBitmap(event);
            if (rowIcon != null) {
                canvas.drawBitmap(rowIcon, styleData.msgIconXOffset, rowRect.top + iconOffsetY, paint);
            }
            // The time starts msgTxtOffset from the row's left edge, on the baseline computed in
            // refresh, while the icon above takes its x from msgIconXOffset alone.
            canvas.drawText(timeFormat.format(event.startTime), rowRect.left + styleData.msgTxtOffset, rowRect.top + timeBaseline,
                    timePaint);

            rowRect.top = rowRect.bottom + 20;
            rowRect.bottom = rowRect.top + rowHeight;
        }
    }

    /**
     * Returns the row-sized icon for the event type, decoded and scaled to msgIconWidth x
     * msgIconHeight on first request and cached in iconSourceN.
     */
    public final Bitmap getIconBitmap(GyroEvent event) {
        Bitmap ret = null;
        // Same type-to-image mapping as drawContent, but using the style fields ending in Icon
        // instead of Img, at row size. A failed decode or a non-positive msgIcon size leaves the
        // cache null, so every call retries the decode.
        switch (event.type) {
            case 1:
                if (iconSource1 == null && !StringUtils.isEmpty(styleData.accIcon)) {
                    iconSource1 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.accIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource1;
                break;
            case 2:
                if (iconSource2 == null && !StringUtils.isEmpty(styleData.decIcon)) {
                    iconSource2 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.decIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource2;
                break;
            case 3:
                if (iconSource3 == null && !StringUtils.isEmpty(styleData.turnRightIcon)) {
                    iconSource3 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.turnRightIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource3;
                break;
            case 4:
                if (iconSource4 == null && !StringUtils.isEmpty(styleData.turnLeftIcon)) {
                    iconSource4 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.turnLeftIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource4;
                break;
            case 5:
                if (iconSource5 == null && !StringUtils.isEmpty(styleData.lineChangeRightIcon)) {
                    iconSource5 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.lineChangeRightIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource5;
                break;
            case 6:
                if (iconSource6 == null && !StringUtils.isEmpty(styleData.lineChangeLeftIcon)) {
                    iconSource6 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.lineChangeLeftIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource6;
                break;
            case 7:
                if (iconSource7 == null && !StringUtils.isEmpty(styleData.turnAroundRightIcon)) {
                    iconSource7 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.turnAroundRightIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource7;
                break;
            case 8:
                if (iconSource8 == null && !StringUtils.isEmpty(styleData.turnAroundLeftIcon)) {
                    iconSource8 = scaled(BitmapFactory.decodeFile(styleData
                                    .resolvePath(styleData.turnAroundLeftIcon)), styleData.msgIconWidth,
                            styleData.msgIconHeight);
                }
                ret = iconSource8;
                break;
            default:
                break;
        }
        return ret;
    }

    /** The source scaled to width x height, or null when there is no source or no size. */
    private static Bitmap scaled(Bitmap source, int width, int height) {
        return source == null || width <= 0 || height <= 0 ? null : Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Each pair is released only when its scaledIcon exists, and the matching iconSource (if any)
     * is recycled in the same step. The two caches are filled independently, by drawContent and by
     * getIconBitmap respectively.
     */
    public final void recycleBitmaps() {
        if (scaledIcon1 != null) {
            scaledIcon1.recycle();
            scaledIcon1 = null;
            if (iconSource1 != null) iconSource1.recycle();
            iconSource1 = null;
        }
        if (scaledIcon2 != null) {
            scaledIcon2.recycle();
            scaledIcon2 = null;
            if (iconSource2 != null) iconSource2.recycle();
            iconSource2 = null;
        }
        if (scaledIcon4 != null) {
            scaledIcon4.recycle();
            scaledIcon4 = null;
            if (iconSource4 != null) iconSource4.recycle();
            iconSource4 = null;
        }
        if (scaledIcon3 != null) {
            scaledIcon3.recycle();
            scaledIcon3 = null;
            if (iconSource3 != null) iconSource3.recycle();
            iconSource3 = null;
        }
        if (scaledIcon8 != null) {
            scaledIcon8.recycle();
            scaledIcon8 = null;
            if (iconSource8 != null) iconSource8.recycle();
            iconSource8 = null;
        }
        if (scaledIcon7 != null) {
            scaledIcon7.recycle();
            scaledIcon7 = null;
            if (iconSource7 != null) iconSource7.recycle();
            iconSource7 = null;
        }
        if (scaledIcon6 != null) {
            scaledIcon6.recycle();
            scaledIcon6 = null;
            if (iconSource6 != null) iconSource6.recycle();
            iconSource6 = null;
        }
        if (scaledIcon5 != null) {
            scaledIcon5.recycle();
            scaledIcon5 = null;
            if (iconSource5 != null) iconSource5.recycle();
            iconSource5 = null;
        }
        // Row drawables are rebuilt by drawContent on the next draw; the cleared icon caches are
        // likewise decoded again on demand.
        rowDrawables.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The blink icon fills the lower third of the widget, between half and three quarters of
        // its width; for example, a 400 x 300 widget gives a 100 x 100 area at (200, 200).
        iconRect.left = width * 2 / 4;
        iconRect.top = height * 2 / 3;
        iconRect.right = width * 3 / 4;
        iconRect.bottom = height;
        iconWidth = iconRect.right - iconRect.left;
        iconHeight = iconRect.bottom - iconRect.top;

        // Rows take their height from the style and start at 20 percent of the widget height, 60
        // for a height of 300; rowRect spans msgWidth from x 0.
        rowHeight = styleData.msgHeight;
        rowTop = height * 2 / 10;
        rowRect.top = rowTop;
        rowRect.left = 0;
        rowRect.right = styleData.msgWidth;
        rowRect.bottom = rowTop + rowHeight;

        // Centres the row icon vertically in the row; for example, rowHeight 40 and msgIconHeight
        // 24 give an offset of 8.
        iconOffsetY = (rowHeight - styleData.msgIconHeight) / 2;
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        // Only gyroValid is read here; the track itself is taken from the presenter in
        // setRealTimeData. An invalid source hides the view and clears dirty.
        if (!dataSource.gyroValid) {
            dirty = false;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        boolean hasRealTime = false;
        GyroTrack track = realTimeData.dataSource.sourceData;
        // A frame counts as valid only with a valid source and a non-negative currentIndex.
        boolean gyroValid = realTimeData.dataSource.gyroValid && realTimeData.currentIndex >= 0;
        //记录初始化时间
        if (StringUtils.isEmpty(startTimeText) && gyroValid && track.startTime > 0L) {
            // The text is the time of the first valid frame, not necessarily of the track start:
            // the index is turned into milliseconds through sampleRate. For example, index 250 at
            // sampleRate 50 adds 5000 ms to track.startTime. Only a positive startTime fills it.
            startTimeText = dateTimeFormat.format(track.startTime + (long) (realTimeData.currentIndex * 1000 / track.sampleRate));
        }

        //可能有跳转，清除已有数据
        if (realTimeData.currentIndex < lastTimestamp && lastTimestamp != 0) {
            // A lower index than the previous frame's means a jump back; lastTimestamp 0 is
            // excluded, so the first frame never counts. pos becomes one before the first event
            // starting after the current index, and everything after pos is dropped. With start
            // indices 100, 200, 300 and index 250, pos is 1, so only the 300 event goes. If the
            // first event already starts later, pos is -1 and the list is cleared; if none does,
            // pos stays -99 and nothing changes.
            int pos = -99;
            for (int i = 0; i < events.size(); i++) {
                GyroEvent event = events.get(i);
                if (event.startIndex > realTimeData.currentIndex) {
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
            // A seek always requests a redraw, even when no event was removed.
            hasRealTime = true;
        }
        // Updated before the early return, so seek detection also sees frames without gyro data.
        lastTimestamp = realTimeData.currentIndex;
        // Until the header has been drawn, frames without gyro data still go through and, by the
        // check below, still trigger a redraw.
        if (!gyroValid && headerShown) {
            return;
        }
        // An event counts as new only when its index differs from the current event's and from the
        // newest listed event's. This keeps the same event from being re-added on consecutive frames
        // or after a seek backwards. The list keeps at most
        // MSG_MAX_COUNT entries, oldest first, and the oldest is dropped.
        if (realTimeData.currentFrame != null && (currentEvent == null || currentEvent.startIndex != realTimeData.currentFrame.startIndex)
                && (events.isEmpty() || events.get(events.size() - 1).startIndex != realTimeData.currentFrame.startIndex)) {
            events.add(realTimeData.currentFrame);
            if (events.size() > MSG_MAX_COUNT) {
                events.remove(0);
            }
            lastEventTime = System.currentTimeMillis();
        }
        // A redraw is also needed when the previous frame had an event, so its blinking icon can
        // be replaced or removed, and on every frame before the header has been drawn.
        if (currentEvent != null || !headerShown) {
            hasRealTime = true;
        }
        // Replaced even with null, which stops the blinking icon on the next draw.
        currentEvent = realTimeData.currentFrame;
        if (currentEvent != null) {
            hasRealTime = true;
        }
        if (hasRealTime) {
            dirty = true;
            invalidate();
        }
    }

}
