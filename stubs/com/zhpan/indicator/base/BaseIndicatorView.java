// Stand-in for the zhpan ViewPagerIndicator library (not served): base of indicator views; draws one slider per page.
package com.zhpan.indicator.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.option.IndicatorOptions;

public class BaseIndicatorView extends View implements IIndicator {

    private IndicatorOptions mIndicatorOptions = new IndicatorOptions();
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IndicatorOptions getMIndicatorOptions() {
        return mIndicatorOptions;
    }

    @Override
    public void setIndicatorOptions(IndicatorOptions options) {
        this.mIndicatorOptions = options;
    }

    public int getPageSize() {
        return mIndicatorOptions.getPageCount();
    }

    public int getCurrentPosition() {
        return mIndicatorOptions.getCurrentPosition();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mIndicatorOptions.setSliderColor(normalColor, checkedColor);
    }

    public void setSliderWidth(float width) {
        mIndicatorOptions.setSliderWidth(width, width);
    }

    public void setSliderGap(float gap) {
        mIndicatorOptions.setSliderGap(gap);
    }

    public void setSliderHeight(float height) {
        mIndicatorOptions.setSliderHeight(height);
    }

    @Override
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pages = getPageSize();
        if (pages > 0) {
            mIndicatorOptions.setSlideProgress(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mIndicatorOptions.setCurrentPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IndicatorOptions o = mIndicatorOptions;
        int pages = o.getPageCount();
        int width = pages <= 0 ? 0 : Math.round((pages - 1) * (o.getNormalSliderWidth() + o.getSliderGap()) + o.getCheckedSliderWidth());
        int height = Math.round(o.getSliderHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Every page is drawn as a rounded bar in its normal or checked colour, and both the indicator
     * style and the stored slide progress are ignored. The library instead draws the shape of the
     * chosen style and can move the checked slider while a page slides.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        IndicatorOptions o = mIndicatorOptions;
        if (o.getPageCount() <= 1) {
            return;
        }
        float x = 0f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < o.getPageCount(); i++) {
            boolean checked = i == o.getCurrentPosition();
            float w = checked ? o.getCheckedSliderWidth() : o.getNormalSliderWidth();
            sliderPaint.setColor(checked ? o.getCheckedSliderColor() : o.getNormalSliderColor());
            float r = Math.min(w, o.getSliderHeight()) / 2f;
            canvas.drawRoundRect(x, cy - o.getSliderHeight() / 2f, x + w, cy + o.getSliderHeight() / 2f, r, r, sliderPaint);
            x += w + o.getSliderGap();
        }
    }
}
