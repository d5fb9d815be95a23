package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import app.overlay2.NavigationStyle;

import app.util3.StringUtils;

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

import com.dalterex.base.R;

import gyro.GyroEvent;
import gyro.GyroTrack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 陀螺仪事件: the driving events that the gyro data of a video holds (acceleration, braking,
 * turns, lane changes, turnarounds). A header shows when the data starts, the last MSG_MAX_COUNT
 * events are listed as rows (icon and time), and the current event's large image blinks.
 */
public class GyroEventWidget extends AbsGpsWidget<NavigationStyle> {
    public static final int MSG_MAX_COUNT = 3;

    /** One drawable per visible row, created on first use and reused across frames. */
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
    /**
     * The previous sample index; an index that decreases below it is taken as a seek backwards.
     */
    public int lastIndex = 0;
    /** Large event images (index = GyroEvent type), scaled to iconRect on first use. */
    public final Bitmap[] scaledIcons = new Bitmap[9];
    /** Row icons (index = GyroEvent type), scaled to the message icon size on first use. */
    public final Bitmap[] rowIcons = new Bitmap[9];
    /** Wall-clock millis when the newest event arrived; the blink of the image counts from it. */
    public long lastEventTime = 0L;
    /**
     * Once set, frames without gyro data return early in setRealTimeData without adding events
     * or redrawing.
     */
    public boolean headerShown = false;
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
    public void refresh() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        rowHeight = styleData.msgHeight;
        rowRect.right = styleData.msgWidth;
        iconOffsetY = (rowHeight - styleData.msgIconHeight) / 2;

        timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setColor(styleData.color);
        fitTextSize(timePaint, styleData.msgWidth - styleData.msgTxtOffset, rowHeight, "00:00:00");
        Paint.FontMetrics timeFontMetrics = timePaint.getFontMetrics();
        // Vertically centres the time text in a row.
        timeBaseline = (int) (rowHeight / 2 + (timeFontMetrics.bottom - timeFontMetrics.top) / 2 - timeFontMetrics.bottom);

        // The header holds two lines, the label and the start date, each half the title height.
        datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        fitTextSize(datePaint, styleData.titleWidth - 20, styleData.titleHeight / 2, "2022-12-12 11:56:38");
        Paint.FontMetrics dateFontMetrics = datePaint.getFontMetrics();
        dateBaseline = (int) ((dateFontMetrics.bottom - dateFontMetrics.top) / 2 - dateFontMetrics.bottom);

        if (!StringUtils.isBlank(styleData.titleBgImg)) {
            Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.titleBgImg));
            if (tmp != null) {
                backgroundBitmap = Bitmap.createScaledBitmap(tmp, styleData.titleWidth, styleData.titleHeight, true);
            }
        }
    }

    /** Largest text size at which sample fits width x height. */
    public static void fitTextSize(TextPaint textPaint, int width, int height, String sample) {
        float size = Math.max(1, height);
        textPaint.setTextSize(size);
        while (size > 1 && (textPaint.measureText(sample) > width
                || textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top > height)) {
            size--;
            textPaint.setTextSize(size);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The header block is drawn a fixed 30 px below the widget top.
        int top = 30;
        int lineHeight = styleData.titleHeight / 2;
        //绘制开始时间
        if (!StringUtils.isBlank(startTimeText)) {
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, top, paint);
            }
            datePaint.setColor(styleData.titleColor);
            canvas.drawText(context.getString(R.string.ar_start_time), 10, top + dateBaseline + lineHeight / 2, datePaint);
            datePaint.setColor(styleData.color);
            canvas.drawText(startTimeText, 10, top + dateBaseline + lineHeight + lineHeight / 2, datePaint);
            headerShown = true;
        }

        //事件icon: blinks for 0-600, 800-1400 and 1600-2200 ms after the event arrived
        Bitmap bitmapToDraw = currentEvent != null ? getAlertBitmap(currentEvent.type) : null;
        if (bitmapToDraw != null) {
            long elapsed = System.currentTimeMillis() - lastEventTime;
            if (elapsed <= 600 || (elapsed > 800 && elapsed < 1400) || (elapsed > 1600 && elapsed < 2200)) {
                canvas.drawBitmap(bitmapToDraw, iconRect.left, iconRect.top, paint);
            }
            if (elapsed < 2200) {
                postInvalidateDelayed(200);
            }
        }

        //行
        rowRect.top = rowTop;
        rowRect.bottom = rowTop + rowHeight;
        for (int i = 0; i < events.size(); i++) {
            GyroEvent event = events.get(i);
            if (rowDrawables.size() <= i && !StringUtils.isBlank(styleData.msgBgImg)) {
                Bitmap tmp = BitmapFactory.decodeFile(styleData.resolvePath(styleData.msgBgImg));
                rowDrawables.add(new BitmapDrawable(getResources(), tmp));
            }
            if (rowDrawables.size() > i) {
                Drawable drawable = rowDrawables.get(i);
                drawable.setBounds(rowRect);
                drawable.draw(canvas);
            }
            Bitmap rowIcon = getRowBitmap(event.type);
            if (rowIcon != null) {
                canvas.drawBitmap(rowIcon, styleData.msgIconXOffset, rowRect.top + iconOffsetY, paint);
            }
            canvas.drawText(timeFormat.format(event.startTime), rowRect.left + styleData.msgTxtOffset,
                    rowRect.top + timeBaseline, timePaint);
            // Rows are stacked with a 20 px gap.
            rowRect.top = rowRect.bottom + 20;
            rowRect.bottom = rowRect.top + rowHeight;
        }
    }

    /** The large image of an event type (GyroEvent 1..8), or null. */
    public String getAlertImage(int type) {
        switch (type) {
            case GyroEvent.Gyro_Event_Accelerate:
                return styleData.accImg;
            case GyroEvent.Gyro_Event_Decelerate:
                return styleData.decImg;
            case GyroEvent.Gyro_Event_Turn_Right:
                return styleData.turnRightImg;
            case GyroEvent.Gyro_Event_Turn_Left:
                return styleData.turnLeftImg;
            case GyroEvent.Gyro_Event_Change_Lane_Right:
                return styleData.lineChangeRightImg;
            case GyroEvent.Gyro_Event_Change_Lane_Left:
                return styleData.lineChangeLeftImg;
            case GyroEvent.Gyro_Event_Turnaround_Right:
                return styleData.turnAroundRightImg;
            case GyroEvent.Gyro_Event_Turnaround_Left:
                return styleData.turnAroundLeftImg;
            default:
                return null;
        }
    }

    /** The row icon of an event type (GyroEvent 1..8), or null. */
    public String getRowIcon(int type) {
        switch (type) {
            case GyroEvent.Gyro_Event_Accelerate:
                return styleData.accIcon;
            case GyroEvent.Gyro_Event_Decelerate:
                return styleData.decIcon;
            case GyroEvent.Gyro_Event_Turn_Right:
                return styleData.turnRightIcon;
            case GyroEvent.Gyro_Event_Turn_Left:
                return styleData.turnLeftIcon;
            case GyroEvent.Gyro_Event_Change_Lane_Right:
                return styleData.lineChangeRightIcon;
            case GyroEvent.Gyro_Event_Change_Lane_Left:
                return styleData.lineChangeLeftIcon;
            case GyroEvent.Gyro_Event_Turnaround_Right:
                return styleData.turnAroundRightIcon;
            case GyroEvent.Gyro_Event_Turnaround_Left:
                return styleData.turnAroundLeftIcon;
            default:
                return null;
        }
    }

    public final Bitmap getAlertBitmap(int type) {
        if (type < 1 || type > 8) {
            return null;
        }
        if (scaledIcons[type] == null && !StringUtils.isBlank(getAlertImage(type)) && iconWidth > 0 && iconHeight > 0) {
            Bitmap source = BitmapFactory.decodeFile(styleData.resolvePath(getAlertImage(type)));
            if (source != null) {
                scaledIcons[type] = Bitmap.createScaledBitmap(source, iconWidth, iconHeight, true);
            }
        }
        return scaledIcons[type];
    }

    public final Bitmap getRowBitmap(int type) {
        if (type < 1 || type > 8) {
            return null;
        }
        if (rowIcons[type] == null && !StringUtils.isBlank(getRowIcon(type))) {
            Bitmap source = BitmapFactory.decodeFile(styleData.resolvePath(getRowIcon(type)));
            if (source != null) {
                rowIcons[type] = Bitmap.createScaledBitmap(source, styleData.msgIconWidth, styleData.msgIconHeight, true);
            }
        }
        return rowIcons[type];
    }

    public final void recycleBitmaps() {
        for (int i = 0; i < scaledIcons.length; i++) {
            if (scaledIcons[i] != null) {
                scaledIcons[i].recycle();
                scaledIcons[i] = null;
            }
            if (rowIcons[i] != null) {
                rowIcons[i].recycle();
                rowIcons[i] = null;
            }
        }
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
        // The event image occupies the band from 1/2 to 3/4 of the width and the bottom third of
        // the height.
        iconRect.left = width * 2 / 4;
        iconRect.top = height * 2 / 3;
        iconRect.right = width * 3 / 4;
        iconRect.bottom = height;
        iconWidth = iconRect.right - iconRect.left;
        iconHeight = iconRect.bottom - iconRect.top;
        // Rows start at 20% of the view height.
        rowTop = height * 2 / 10;
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        setVisibility(dataSource.gyroValid ? VISIBLE : GONE);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        AbsTplDataSource dataSource = realTimeData.dataSource;
        GyroTrack track = dataSource != null ? dataSource.sourceData : null;
        boolean gyroValid = track != null && dataSource.gyroValid && realTimeData.currentIndex >= 0;
        boolean redraw = false;
        int index = realTimeData.currentIndex;
        //记录初始化时间
        if (StringUtils.isBlank(startTimeText) && gyroValid && track.startTime > 0L) {
            startTimeText = dateTimeFormat.format(track.startTime + (long) (index * 1000 / track.sampleRate));
        }

        //可能有跳转，清除晚于当前位置的事件
        if (index < lastIndex && lastIndex != 0) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).startIndex > index) {
                    events.remove(i);
                }
            }
            redraw = true;
        }
        lastIndex = index;
        if (!gyroValid && headerShown) {
            if (redraw) {
                invalidate();
            }
            return;
        }
        // An event counts as new only when it starts at another sample than the current one, so
        // the same event is not added on consecutive frames. At most MSG_MAX_COUNT are kept.
        GyroEvent event = gyroValid ? realTimeData.currentFrame : null;
        if (event != null && (currentEvent == null || currentEvent.startIndex != event.startIndex)) {
            events.add(event);
            if (events.size() > MSG_MAX_COUNT) {
                events.remove(0);
            }
            lastEventTime = System.currentTimeMillis();
        }
        if (currentEvent != null || !headerShown || event != null) {
            redraw = true;
        }
        // Cleared on frames without an event, which ends the blinking image.
        currentEvent = event;
        if (redraw) {
            dirty = true;
            invalidate();
        }
    }
}
