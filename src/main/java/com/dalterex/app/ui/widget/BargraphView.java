/*
 * Draws a vertical bar chart: evenly spaced horizontal scale lines with right-aligned labels, then
 * one bar per value with its rank number below and its value above. Values arrive as a
 * comma-separated string, a string array or an integer list; each path ends in setDatas(List),
 * which sorts the values in descending order. setScale sets the maximum and the scale labels. Both
 * setters replace the shared lists under lock and call postInvalidate, so they may run off the UI
 * thread, while onDraw reads the lists under the same lock. Chart geometry comes from
 * onSizeChanged, so nothing useful draws before the first layout.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own comparator so that setDatas can sort values in descending order.
 */
public class BargraphView extends View implements Comparator<Integer> {
    public Context context;
    public Paint axisPaint;
    public Paint gridPaint;
    public Paint barPaint;
    public Paint scalePaint;
    public Paint labelPaint;
    public Paint valuePaint;
    public float density;
    public float barSpacing;
    public float barWidth;
    public ArrayList<Integer> values = new ArrayList<Integer>();
    public ArrayList<String> valueLabels = new ArrayList<String>();
    public ArrayList<String> scaleLabels = new ArrayList<String>();
    /**
     * Guards values, valueLabels, scaleLabels and maxValue between the setters and onDraw.
     */
    public Object lock = new Object();
    /**
     * Bar heights are clamped to this value; setScale replaces it.
     */
    public int maxValue = 100;


    public BargraphView(Context context) {
        super(context);
        initPaints(context);
    }

    public BargraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BargraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    @Override
    public int compare(Integer first, Integer second) {
        // compare(5, 3) returns -1, so 5 sorts before 3 and the order is descending.
        if (first > second) {
            return -1;
        } else if (first < second) {
            return 1;
        }
        return 0;
    }

    public final void drawChart(Canvas canvas) {
        // The number of intervals between scale lines; the default setScale(20, 100) makes 21
        // labels and 20 gaps.
        int scaleGap = scaleLabels.size() - 1;

        float textY = 0;
        float labelY = 0;
        float scaleD = 0;
        float scaleH = 0;
        for (int i = 0; i < scaleLabels.size(); i++) {
            // Lines are spaced evenly by index, not by label value. With max 10 and count 3 the
            // labels are 0, 3, 6, 9, 10, yet each is drawn chartHeight / 4 apart.
            scaleD = chartHeight / scaleGap;
            // Pixels per unit of value; with chartHeight 900 and maxValue 100 this is 9.
            scaleH = chartHeight / maxValue;
            // i = 0 is the bottom line, and each later label is drawn scaleD higher.
            textY = topOffset + chartHeight - i * scaleD;
            labelY = topOffset + chartHeight + density * 14;
            canvas.drawText(scaleLabels.get(i), leftOffset - density * 8, textY, scalePaint);

            // The zero line uses the more opaque axisPaint (alpha 204); the others use gridPaint
            // (alpha 80).
            if (i == 0) {
                canvas.drawLine(leftOffset, textY, leftOffset + barAreaWidth, textY, axisPaint);
            } else {
                canvas.drawLine(leftOffset, textY, leftOffset + barAreaWidth, textY, gridPaint);
            }
        }

        // 柱子的底边与零刻度线对齐
        float bottomY = topOffset + chartHeight;
        float xPos, yPos, valuePos;
        for (int i = 0; i < values.size(); i++) {
            float tmp = values.get(i);
            // Clamping affects only the bar height; the text drawn above the bar still shows the
            // raw value.
            if (tmp < 0) {
                tmp = 0;
            } else if (tmp > maxValue) {
                tmp = maxValue;
            }
            // With density 2: barWidth 40, barSpacing 16 and leftOffset 80, so bar 0 starts at 96
            // and bar 1 at 152. The x position is not limited to barAreaWidth.
            xPos = leftOffset + i * barWidth + barSpacing * (i + 1);
            // A value of 50 with 9 px per unit puts the bar top 450 px above the zero line.
            yPos = bottomY - scaleH * tmp;
            valuePos = yPos - density * 4;
            float centerX = xPos + barWidth / 2;
            RectF bar = new RectF(xPos, yPos, xPos + barWidth, bottomY);
            canvas.drawRect(bar, barPaint);
            valuePaint.setARGB(255, 153, 153, 153);
            // Rank labels pair with values by index; setDatas keeps the two lists the same length.
            canvas.drawText(valueLabels.get(i), centerX, labelY, labelPaint);
            valuePaint.setARGB(255, 51, 51, 51); //#333333
            canvas.drawText(values.get(i) + "", centerX, valuePos, valuePaint);
        }
    }

    /**
     * Sizes are multiplied by density so they are in dp. The call ends with the default scale of
     * 20 steps up to 100.
     */
    public final void initPaints(Context context) {
        this.context = context;
        Resources r = context.getResources();
        density = r.getDisplayMetrics().density;

        scalePaint = new Paint();
        scalePaint.setARGB(255, 153, 153, 153);
        scalePaint.setTextAlign(Paint.Align.RIGHT);
        scalePaint.setTextSize(density * 10);
        scalePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setARGB(255, 153, 153, 153);
        labelPaint.setTextSize(density * 12);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setARGB(255, 153, 153, 153);
        valuePaint.setTextSize(density * 12);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setARGB(204, 0, 0, 0);
        axisPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setARGB(80, 0, 0, 0);
        gridPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setARGB(255, 0, 200, 149);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        barSpacing = 8 * density;
        barWidth = 20 * density;
        leftOffset = 40 * density;
        setScale(20, 100);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Holding the lock keeps a concurrent setter from clearing the lists partway through a
        // frame.
        synchronized (lock) {
            drawChart(canvas);
        }
    }


    /**
     * leftOffset is fixed in initPaints; the other three are set only in onSizeChanged.
     */
    public float leftOffset;  //40 * density
    public float topOffset;
    public float barAreaWidth;
    public float chartHeight;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart uses 90% of the width and height and is centred vertically: h = 1000 gives
        // chartHeight 900 and topOffset 50.
        this.barAreaWidth = 0.9f * w;
        this.chartHeight = h * 0.9f;
        this.topOffset = (h - chartHeight) / 2;
    }


    /**
     * Entries that fail to parse are dropped. Integer.parseInt does not trim, so "1, 2" yields
     * only 1; if nothing parses, setDatas(List) gets an empty list and leaves the chart unchanged.
     */
    public void setDataStrArray(String[] datasArray) {
        if (datasArray == null || datasArray.length == 0) {
            return;
        }

        ArrayList<Integer> valus = new ArrayList<Integer>();
        for (String data : datasArray) {
            try {
                valus.add(Integer.parseInt(data));
            } catch (Throwable t) {
            }
        }
        setDatas(valus);
    }


    public void setDatas(String datas) {
        if (TextUtils.isEmpty(datas)) {
            return;
        }
        // Only the whole string is trimmed, not each piece after the split.
        String[] strs = datas.trim().split(",");
        setDataStrArray(strs);
    }


    /**
     * count is clamped to 1..20 and then to no more than max. A max of 0 or less is ignored.
     */
    public void setScale(int count, int max) {
        if (max <= 0) {
            return;
        }

        if (count < 1) {
            count = 1;
        } else if (count > 20) {
            count = 20;
        }

        if (max < count) {
            count = max;
        }

        synchronized (lock) {
            this.maxValue = max;

            int spanning = 0;
            // Integer division: setScale(20, 100) gives a step of 5 and labels 0, 5, ..., 95, 100.
            // When max is not a multiple of count, max follows a shorter final step.
            spanning = max / count;
            scaleLabels.clear();
            scaleLabels.add(String.valueOf(0));
            for (int i = spanning; i < max; i += spanning) {
                scaleLabels.add(String.valueOf(i));
            }
            scaleLabels.add(String.valueOf(max));
        }
        // postInvalidate lets this be called from any thread.
        postInvalidate();

    }

    public void setDatas(List<Integer> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // Sorts the caller's list in place, before taking the lock.
        Collections.sort(datas, this);
        synchronized (lock) {
            values.clear();
            values.addAll(datas);
            valueLabels.clear();
            for (int i = 0; i < values.size(); i++) {
                // Labels are 1-based ranks after sorting, so label 1 is always the largest value.
                valueLabels.add(String.valueOf(i + 1));
            }
        }
        postInvalidate();
    }
}
