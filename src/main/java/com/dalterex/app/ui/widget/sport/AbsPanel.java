/*
 * Base for circular gauge views. Each constructor builds three shared anti-aliased paints (stroke,
 * fill and centered text) and then calls the subclass's initDrawing hook to load its colors and
 * sizes. Each layout pass recomputes the view's center and the largest circle radius that fits,
 * and subclasses read these in onDraw. The ratio field scales subclass drawing, and setRatio
 * stores a new value and schedules a redraw.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.app.R;

public abstract class AbsPanel extends View {
    public int viewWidth;
    public int viewHeight;
    public int centerX;
    public int centerY;
    public int radius;
    public Paint strokePaint;
    public Paint fillPaint;
    public TextPaint textPaint;

    public float ratio = 1f;

    public AbsPanel(Context context) {
        super(context);
        initPaints(context);
    }

    public AbsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public AbsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public int resolveColor(int id) {
        return getResources().getColor(id);
    }

    public int resolveDimension(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public String resolveString(int id) {
        return getResources().getString(id);
    }

    /**
     * Runs inside the superclass constructor, before the subclass's own field initializers. A
     * subclass field that has a declaration initializer and is also set here ends up with the
     * declaration value.
     */
    abstract public void initDrawing(Context context);

    public final void initPaints(Context context) {
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(resolveColor(R.color.sport_text_white));
        textPaint.setTextSize(resolveDimension(R.dimen.font_year_month_day));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        initDrawing(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // For a 300x200 view the center is (150, 100) and the radius is 100, so circles touch the
        // shorter edges; until the first layout all of these are 0.
        radius = Math.min(centerX, centerY);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        postInvalidate();
    }
}
