/*
 * View that draws one vertical dashed line down its horizontal center, using a paint that is built
 * once in the constructor.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalterex.base.BaseResources;

public class DashedLineView extends View {

    public Paint paint; // 实例化画笔

    public DashedLineView(Context context) {
        this(context,null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);// 设置描边样式
        paint.setColor(ContextCompat.getColor(context, BaseResources.color.color_font_normal_hit)); // 设置线段的颜色
        // The width is in pixels, not density-independent units, so the line's thickness does not
        // scale with screen density.
        paint.setStrokeWidth(2); // 设置线段的宽度
        // 设置画笔的路径效果,PathEffect是抽象类，DashPathEffect是它的子类，所以这里使用 DashPathEffect
        // 分别表示：实线的长度，虚线的长度
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }
    @Override
    public void onDraw(Canvas canvas) {
        // The line runs from top to bottom at half the width; for example, a 100-pixel-wide view
        // draws it at x = 50.
        super.onDraw(canvas);
        // 垂直方向绘制一条虚线
        canvas.drawLine(getWidth()/2.0F, 0, getWidth()/2.0F, getHeight(), paint);
    }
}
