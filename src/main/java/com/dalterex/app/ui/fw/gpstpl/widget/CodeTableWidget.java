/*
 * Draws a heading gauge: a scaled background image, the absolute heading in the middle, left and
 * right angle labels at the bottom corners, and a needle image rotated by the heading.
 * setRealTimeData stores the angles and toggles hasRealTime, so the base onDraw stops drawing
 * after invalid data. prepare() builds the paints and decodes the images from the style's file
 * paths. It must run before drawContent because the paints are created there, and the base class
 * enforces that order.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import base.kit.app.common.data.template.widget.style.CodeTableStyleData;
import base.kit.app.common.util.StringUtils;
import base.kit.app.ui.util.CameraConnector;
import base.kit.app.ui.view.gps.data.GpsRealTimeData;

/**
 * 码表控件
 */
public class CodeTableWidget extends AbsGpsWidget<CodeTableStyleData> {
    public Bitmap backgroundBitmap;
    public Bitmap needleBitmap;

    public Matrix matrix = new Matrix();
    public Paint fillPaint;
    public TextPaint textPaint;
    /**
     * Heading in degrees that maps to a half-turn of the needle; at 180 the needle turns by
     * exactly the heading.
     */
    public int maxAngle = 180;
    public int heading = -1, leftAngle = -1, rightAngle = -1;
    /**
     * Needle length factor, copied from styleData.needleSize in prepare.
     */
    public float scale = 0f;

    public CodeTableWidget(Context context) {
        super(context);
    }

    public CodeTableWidget(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CodeTableWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // 绘制背景图片

        if (backgroundBitmap != null) {
            // Uniform scale so the image fills the view width, e.g. a 400 px wide image in an 800
            // px view is drawn at 2x.
            float scale = 1.0f * width / backgroundBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
        }
        // 绘制中部文字
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(CameraConnector.dpToPx(context, styleData.textSize));
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textOffset = fm.bottom - fm.descent; // 矫正边界，使字体更加居中

        // Centered on the style width, with the baseline raised above the bottom and side margins.
        canvas.drawText(Math.abs(heading) + "°", styleData.width /2,
                height-styleData.sideMargin- styleData.bottomMargin - textOffset,
                textPaint);

        // 绘制底部左右
        textPaint.setColor(styleData.sideTextColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(CameraConnector.dpToPx(context, styleData.sideTextSize));
        Paint.FontMetricsInt fm2 = textPaint.getFontMetricsInt();
        int textOffset2 = fm2.bottom - fm2.descent;
        int textHeight = fm2.bottom - fm2.ascent;

        // This baseline centers the text vertically on a line half a side margin above the bottom
        // margin.
        canvas.drawText(leftAngle + "°", styleData.sideMargin /2,
                height-styleData.bottomMargin-styleData.sideMargin /2+ textHeight /2-textOffset2,
                textPaint);

        textPaint.setColor(styleData.sideTextColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(CameraConnector.dpToPx(context, styleData.sideTextSize));
        Paint.FontMetricsInt fm3 = textPaint.getFontMetricsInt();
        int textOffset3 = fm3.bottom - fm3.descent;
        int textHeight3 = fm3.bottom - fm3.ascent;

        canvas.drawText(rightAngle + "°", width -styleData.sideMargin /2,
                height-styleData.bottomMargin-styleData.sideMargin /2+ textHeight3 /2-textOffset3,
                textPaint);

        // 绘制指针
        if (needleBitmap == null) {
            return;
        }
        // Needle length grows with the absolute heading, from 0.7*scale at 0 to 0.9*scale at 90;
        // e.g. scale 100 and heading 45 give 80 px.
        matrix.reset();
        // Integer math runs before the float conversion, e.g. heading 45 with maxAngle 180 gives
        // 45 degrees.
        float rotateAngel =
                heading * 180 / maxAngle;
        // 映射到界面
        float needleTop = 0.9f*scale - scale*0.2f*(1f-Math.abs(heading) / 90f);
        // needleBitmap is decoded in prepare(); it stays null if needleImage is empty.
        float nScale = needleTop  / needleBitmap.getHeight();
        // The needle is scaled to the needleTop height and centered horizontally on the style
        // width.
        float nX = (styleData.width - needleBitmap.getWidth()*nScale)/2;
        // The post calls apply in order: scale, then a translate that puts the needle's bottom on
        // the pivot line, then rotation about that bottom-center point.
        matrix.postScale(nScale, nScale, 0, 0);
        matrix.postTranslate(nX, height-styleData.sideMargin-styleData.bottomMargin- needleTop);
        matrix.postRotate(rotateAngel,
                styleData.width/2,
                height-styleData.sideMargin-styleData.bottomMargin);
        canvas.drawBitmap(needleBitmap, matrix, fillPaint);

    }

    @Override
    public void prepare() {
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        scale = styleData.needleSize;
        // Images are decoded only for non-empty names; a failed decode leaves the bitmap null,
        // which drawContent checks for.
        if (!StringUtils.isEmpty(styleData.backgroundImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.getFullPath(styleData.backgroundImage));
        }
        if (!StringUtils.isEmpty(styleData.needleImage)) {
            needleBitmap = BitmapFactory.decodeFile(styleData.getFullPath(styleData.needleImage));
        }
    }

    @Override
    public void setRealTimeData(GpsRealTimeData gpsRealTimeData) {
        // Cleared first, so invalid GPS or an angle of -999 stops drawing at the next onDraw; no
        // redraw is requested in that case.
        hasRealTime = false;
        if (!gpsRealTimeData.gpsValid || gpsRealTimeData.point.angle == -999) {
            return;
        }
        heading = gpsRealTimeData.point.angle;
        leftAngle = gpsRealTimeData.leftAngle;
        rightAngle = gpsRealTimeData.rightAngle;
        hasRealTime = true;
        invalidate();
    }


}
