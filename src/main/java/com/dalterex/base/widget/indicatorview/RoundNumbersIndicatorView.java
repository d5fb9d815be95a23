/*
 * Page indicator that draws a rounded-rectangle background with a centered "current/total" label.
 * The constructor reads colors, text size and corner radius from XML. onMeasure sizes the view to
 * fit the widest label and stores the bounds in rect, which onDraw fills before drawing the label;
 * rect stays empty until onMeasure has run. Both methods read page data from the base class's
 * indicator options.
 */
package com.dalterex.base.widget.indicatorview;

import com.zhpan.indicator.option.IndicatorOptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.zhpan.indicator.base.BaseIndicatorView;

public class RoundNumbersIndicatorView extends BaseIndicatorView {
    /**
     * 背景色
     */
    public int backgroundColor;
    /**
     * 文本颜色
     */
    public int textColor;
    /**
     * 文本字体大小
     */
    public int textSize;
    /**
     * 圆角半径
     */
    public int radius;

    /**
     * Shared by background and text drawing; onDraw sets its color before each part.
     */
    public final Paint paint;
    public final RectF rect;

    public RoundNumbersIndicatorView(Context context) {
        this(context, null);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, BaseResources.styleable.RoundNumbersIndicatorView);
        // Transparent by default, so without riBgColor the rounded background does not show.
        backgroundColor = ta.getColor(BaseResources.styleable.RoundNumbersIndicatorView_riBgColor, Color.TRANSPARENT);

        textColor = ta.getColor(BaseResources.styleable.RoundNumbersIndicatorView_riTextColor, Color.BLACK);

        textSize = ta.getDimensionPixelSize(BaseResources.styleable.RoundNumbersIndicatorView_riTextSize, DensityUtils.dp2px(context, 13));

        radius = ta.getDimensionPixelSize(BaseResources.styleable.RoundNumbersIndicatorView_riRadius, DensityUtils.dp2px(context, 20));

        ta.recycle();

        paint = new Paint();
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景, 圆角矩形
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 设置文本文本属性
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // The current position is zero-based, hence the +1: the third of five pages shows "3/5".
        IndicatorOptions config = getMIndicatorOptions();
        // 获取页码指示器数字文本
        String text = (config.getCurrentPosition() + 1) + "/" + config.getPageCount();

        // 获取文本baseline的y坐标
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the text box vertically between the top and bottom metrics: height 40, top -12
        // and bottom 3 give (40 - 3 - 12) / 2 + 12 = 24.
        int bl = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        // The width is used to center the label horizontally within rect's width.
        int textWidth = (int) paint.measureText(text);
        // 绘制文本
        canvas.drawText(text,  0 + (rect.width() - textWidth) / 2f, bl, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndicatorOptions config = getMIndicatorOptions();

        // Measures "total/total", which is at least as wide as any current label, so the width
        // does not change as pages turn; for example, 12 pages measure "12/12".
        String text = config.getPageCount() + "/" + config.getPageCount();

        paint.setTextSize(textSize);
        int w = (int) paint.measureText(text) + getPaddingLeft() + getPaddingRight();
        // Keeps the height measured by the base class and adds the vertical padding.
        int h = getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        // 设置测量宽高
        setMeasuredDimension(w, h);
        rect.set(0, 0, w,h);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Overrides View.setBackgroundColor without calling super, so it only recolors the rounded
        // rectangle, from the next draw on.
        this.backgroundColor = backgroundColor;
    }

    /**
     * Like the other setters, this only stores the value. It is used on the next draw, and a new
     * text size affects the width at the next measure.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
