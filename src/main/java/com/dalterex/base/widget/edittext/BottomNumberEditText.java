/*
 * Draws a "typed/maximum" character counter inside the bottom padding of an edit field, at the
 * bottom right or the bottom left. The constructor chain reads the maximum, the corner, and the
 * counter's size and color from XML into fields and a paint. onDraw then formats the current text
 * length against maxNumber on every redraw. setMaxNumber changes the shown maximum, installs a
 * matching length filter and requests a redraw.
 */
package com.dalterex.base.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dalterex.base.BaseResources;

import java.util.Locale;

/**
 * EditText 底部数量显示控件
 */
public class BottomNumberEditText extends AppCompatEditText {
    /**
     * Maximum shown after the slash, read from the android:maxLength attribute, or 60 if that
     * attribute is absent.
     */
    public int maxNumber;
    /**
     * 0 draws the counter at the bottom right and 1 at the bottom left; any other value draws
     * nothing.
     */
    public int position;
    public Paint textPaint;

    public BottomNumberEditText(@NonNull Context context) {
        this(context, null);
    }

    public BottomNumberEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BottomNumberEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, BaseResources.styleable.BottomNumberEditText);
        maxNumber = a.getInteger(BaseResources.styleable.BottomNumberEditText_android_maxLength, 60);
        position = a.getInteger(BaseResources.styleable.BottomNumberEditText_bn_position, 0);
        // The fallback 12 is in pixels, because getDimension returns its default value
        // unconverted.
        float textSize = a.getDimension(BaseResources.styleable.BottomNumberEditText_bn_text_size, 12);
        int textColor = a.getColor(BaseResources.styleable.BottomNumberEditText_bn_text_color, ContextCompat.getColor(context, BaseResources.color.color_font_normal_hit));
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions are computed from textPaint's metrics, the same paint used to draw the
        // counter, so a different bn_text_size stays within the padding.
        Paint p = textPaint;
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // A null text counts as 0 characters; for example, 5 characters with maxNumber 60 gives
        // "5/60".
        int valueMaxLength = getText() != null ? getText().length() : 0;
        String str = String.format(Locale.getDefault(), "%d/%d", valueMaxLength, maxNumber);

        switch (position) {
            // 右底部
            case 0:
                float textWidth = p.measureText(str);
                // Right-aligns the counter against the end padding: width 300, paddingEnd 16 and
                // text width 40 give x = 244. y subtracts the descent so the lowest parts of the
                // glyphs end at the bottom padding edge, not at the baseline.
                int x = (int) (getWidth() - getPaddingEnd() - textWidth);
                int y = (int) (getHeight() - getPaddingBottom() - fontMetrics.descent);
                canvas.drawText(str, x, y, textPaint);
                break;
            // 左底部
            case 1:
                x = getPaddingStart();
                y = (int) (getHeight() - getPaddingBottom() - fontMetrics.descent);
                canvas.drawText(str, x, y, textPaint);
                break;
        }

    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;

        // Replaces every existing input filter with a single length filter, and invalidate redraws
        // the counter with the new maximum.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        invalidate();
    }
}
