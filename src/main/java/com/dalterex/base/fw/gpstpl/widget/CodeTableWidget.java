/*
 * Draws a dial gauge: a background image scaled to the view width, the absolute heading as
 * centered text, two side values and a needle image. The needle's length grows with the heading's
 * size and it is rotated about a pivot near the bottom. setRealTimeData takes the heading from
 * lastPoint.dip and the side values from the min and max altitude, then requests a redraw. refresh
 * builds the paints and decodes both images, and drawContent uses styleData.width, size and size2
 * for placement.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.PointerStyle;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.libs.comnutils.utils.DensityUtils;

public class CodeTableWidget
        extends AbsGpsWidget<PointerStyle> {

    public Matrix matrix = new Matrix();

    public Bitmap compassBitmap;

    public Bitmap dialBitmap;

    public Paint paint;

    public TextPaint textPaint;

    /**
     * Divisor in the rotation formula: with 180, the needle rotates by exactly the heading in
     * degrees.
     */
    public int angleScale = 180;

    /**
     * Stays -1 until the first valid frame arrives.
     */
    public int heading = -1;

    public int leftAngle = -1;

    public int rightAngle = -1;

    public float dialSize = 0;

    @Override
    public void refresh() {
        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        // Base needle length in pixels, taken from the style radius and scaled per heading in
        // drawContent.
        dialSize = styleData.radius;

        if (!StringUtils.isBlank(styleData.bgImage)) {
            compassBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }
        if (!StringUtils.isBlank(styleData.pointerImg)) {
            dialBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.pointerImg));
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (compassBitmap != null) {
            // Uniform scale from the width ratio, so the image keeps its aspect ratio and its
            // height follows.
            float scale = ((float) width) / compassBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale, scale);

            canvas.drawBitmap(compassBitmap, matrix, paint);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(styleData.textAColor);
        textPaint.setTextSize(DensityUtils.dpToPx(context, styleData.textASize));
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int d = fm.bottom - fm.descent;
        // The absolute value makes headings of -30 and 30 read the same. The x position is half
        // the style width, not the view width.
        canvas.drawText(Math.abs(heading) + "°", styleData.width / 2,
                height - styleData.size - styleData.size2 - d, textPaint);

        textPaint.setColor(styleData.textBColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DensityUtils.dpToPx(context, styleData.textBSize));
        Paint.FontMetricsInt fm2 = textPaint.getFontMetricsInt();
        int d2 = fm2.bottom - fm2.descent;
        // d2b is the full text height. Adding half of it and removing d2 centers the text in the
        // band of height size that sits above size2.
        int d2b = fm2.bottom - fm2.ascent;
        canvas.drawText(leftAngle + "°", styleData.size / 2,
                height - styleData.size2 - styleData.size / 2 + d2b / 2 - d2, textPaint);

        textPaint.setColor(styleData.textBColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(DensityUtils.dpToPx(context, styleData.textBSize));
        Paint.FontMetricsInt fm3 = textPaint.getFontMetricsInt();
        int d3 = fm3.bottom - fm3.descent;
        int d3b = fm3.bottom - fm3.ascent;
        // Mirrors the left value, right-aligned half a size in from the right edge.
        canvas.drawText(rightAngle + "°", width - styleData.size / 2,
                height - styleData.size2 - styleData.size / 2 + d3b / 2 - d3, textPaint);

        matrix.reset();
        int degress = heading;
        // Computed in int before widening, so the result truncates: a heading of 45 with
        // angleScale 100 gives 8100/100 = 81.
        float rotation = degress * 180 / angleScale;
        // The needle is 0.7 of dialSize at heading 0 and 0.9 at ±90. With dialSize 100 and heading
        // 45, it is 90 - 20 * 0.5 = 80.
        float dialSize2 = 0.9f * this.dialSize - this.dialSize * 0.2f * (1 - Math.abs(degress) / 90f);
        // Scales the bitmap so its height equals the needle length, and offsetX centers it within
        // the style width.
        float scaleRate = dialSize2 / dialBitmap.getHeight();
        float offsetX = (styleData.width - dialBitmap.getWidth() * scaleRate) / 2f;
        // Order matters: scale, then translate so the needle's bottom meets the pivot, then rotate
        // about that pivot. Rotating earlier would swing it around the wrong point.
        matrix.postScale(scaleRate, scaleRate, 0, 0);
        matrix.postTranslate(offsetX, height - styleData.size - styleData.size2 - dialSize2);
        matrix.postRotate(rotation, styleData.width / 2, height - styleData.size - styleData.size2);

        canvas.drawBitmap(dialBitmap, matrix, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // An invalid location or a dip of -999 clears dirty once and redraws, so the gauge paints
        // nothing.
        if (!realTimeData.locationValid || realTimeData.lastPoint.dip == -999) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        heading = (int) realTimeData.lastPoint.dip;
        // The left and right labels show the min and max altitude values from the presenter.
        leftAngle = realTimeData.minAltitude;
        rightAngle = realTimeData.maxAltitude;

        dirty = true;
        invalidate();
    }

    public CodeTableWidget(Context context) {
        super(context);
    }

    public CodeTableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeTableWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
