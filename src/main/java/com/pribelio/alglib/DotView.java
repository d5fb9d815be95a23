/*
 * Draws a closed six-point outline parsed from an "x,y;x,y;..." string and, in edit mode, lets the
 * user drag it up or down. points holds twelve values, x at even and y at odd indices; each y is
 * drawn at y*scale + offsetY, the four middle x values at x*scale*ratio, and the first and last x
 * as given. A drag that starts near the last point changes offsetY, and getPis writes the points
 * back with that offset folded into the y values.
 */
package com.pribelio.alglib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DotView extends View {

    public Context context;

    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public DotView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public Paint borderPaint;

    public Paint linePaint;

    public float scale;

    public final Float identity(Float vl) {
        return vl;
    }

    public float ratio;

    public final void initPaints() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#3600FF"));
        float vl = 4f;
        borderPaint.setStrokeWidth(vl);
        linePaint = new Paint();
        linePaint.setColor(0xffffff00);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6);
        ratio = 0.9112504f;
    }

    public int offsetY = 0;

    public int savedOffsetY = 0;

    public int downY = 0, moveY = 0;

    /**
     * A touch starts a drag when it is within 30 pixels of the last point's drawn y.
     */
    public final boolean isInDragArea(MotionEvent event) {
        final int y = (int) event.getY();
        Log.i("sanmu", "isPosArea: " + y);
        return Math.abs(y - (int) (points[11] * scale + offsetY)) < 30;
    }

    /**
     * x values are written unchanged; each y becomes (y*scale + offsetY)/scale, truncated, so y
     * 300 with scale 2 and offsetY 50 gives 325.
     */
    public String getPis() {
        String result =
                points[0].toString() + ',' + (int) ((points[1] * scale + offsetY) / scale) + ';' +
                        points[2].toString() + ',' + (int) ((points[3] * scale + offsetY) / scale) + ';' +
                        points[4].toString() + ',' + (int) ((points[5] * scale + offsetY) / scale) + ';' +
                        points[6].toString() + ',' + (int) ((points[7] * scale + offsetY) / scale) + ';' +
                        points[8].toString() + ',' + (int) ((points[9] * scale + offsetY) / scale) + ';' +
                        points[10].toString() + ',' + (int) ((points[11] * scale + offsetY) / scale);
        return result;
    }

    public Integer[] points;

    public boolean editMode = false;

    //0:不移动 1:上侧移动
    public int moveType = 0;

    @Override
    public void onDraw(Canvas canvas) {
        if (points == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(points[0], identity((float) points[1]) * scale + offsetY);
        path.lineTo(points[2] * scale * this.ratio, identity((float) points[3]) * scale + offsetY);
        path.lineTo(points[4] * scale * this.ratio, identity((float) points[5]) * scale + offsetY);
        path.lineTo(points[6] * scale * this.ratio, identity((float) points[7]) * scale + offsetY);
        path.lineTo(points[8] * scale * this.ratio, identity((float) points[9]) * scale + offsetY);
        path.lineTo(points[10], identity((float) points[11]) * scale + offsetY);
        path.lineTo(points[0], identity((float) points[1]) * scale + offsetY);
        path.close();
        canvas.drawPath(path, borderPaint);
        // In edit mode a line joins the last point to the fifth point, whose x is scaled without
        // ratio, unlike in the outline.
        if (editMode) {
            canvas.drawLine(points[10], (points[11] * scale + offsetY),
                    points[8] * scale, (points[9] * scale + offsetY), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("sanmu", "event.getAction(): " + event.getAction());
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                if (isInDragArea(event)) {
                    moveType = 1;
                    // Saving the offset at gesture start lets each move add the finger's total
                    // travel since ACTION_DOWN rather than step by step.
                    savedOffsetY = offsetY;
                } else {
                    moveType = 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("sanmu", "moveType: " + moveType);
                int p = (int) (event.getY() - downY);
                moveY = (int) (event.getY() - downY);

                if (moveType == 1) {
                    // A move is ignored when it would put the second point's source y under 120 or
                    // the last point's over 960, leaving offsetY at its last accepted value.
                    // Example: scale 2, second y 130, v -30 gives (260-30)/2 = 115, so it is
                    // rejected.
                    int v = savedOffsetY + moveY;
                    if ((points[3] * scale + v) / scale < 120) {

                    } else if ((points[11] * scale + v) / scale > 960) {

                    } else {
                        Log.i("sanmu", "p: " + v);
                        offsetY = v;
                        moveY = p;
                        postInvalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                moveType = 0;
                break;

        }
        // Events are consumed only in edit mode; outside it ACTION_DOWN returns false, so Android
        // delivers no further events of that gesture here.
        return editMode;
    }

    public void setEditState(boolean edit) {
        this.editMode = edit;
        postInvalidate();
    }

    public void setMax(float scale) {
        this.scale = scale;
        Log.i("sanmu", "max: " + scale);
        postInvalidate();
    }

    /**
     * Each call resets the drag state to zero. The string must hold exactly six pairs: a seventh
     * overflows the 12-entry array, and fewer leave null entries that onDraw cannot unbox.
     */
    public void setPis(String pis) {
        points = new Integer[12];
        offsetY = 0;
        savedOffsetY = 0;
        downY = 0;
        moveY = 0;
        String[] pointdata = pis.split(";");
        int next = 0;
        for (int i = 0; i < pointdata.length; i++) {
            String[] pdata = pointdata[i].split(",");
            points[next] = Integer.parseInt(pdata[0]);
            points[next + 1] = Integer.parseInt(pdata[1]);
            next += 2;

        }
        postInvalidate();
    }
}
