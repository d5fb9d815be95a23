/*
 * Animates a view's layout width and height from their size when the animation starts to fixed end
 * values, by rewriting its layout params on each frame.
 */
package ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 调整view大小的动画
 */
public class ResizeAnimation extends Animation {

    public View view;
    public int startHeight, endHeight;
    public int startWidth, endWidth;

    public ResizeAnimation(View view, int endWidth, int endHeight) {
        this.view = view;
        this.endHeight = endHeight;
        this.endWidth = endWidth;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 重写applyTransformation方法
     *
     * @param interpolatedTime 规化的时间
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: going from 100 to 300, time 0.5 gives 100 + (int)(200 * 0.5) =
        // 200. The view must already have layout params.
        view.getLayoutParams().height = startHeight
                + (int) ((endHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().width = startWidth
                + (int) ((endWidth - startWidth) * interpolatedTime);

        // Changed layout params take effect only after a new layout pass.
        view.requestLayout();
    }

    /**
     * 持有对象的真实的大小
     *
     * @param width            动画开始之前该View的实际宽度
     * @param height           动画开始之前该View的实际高度
     * @param parentWidth      动画开始之前父View的实际宽度
     * @param parentHeight     动画开始之前父View的实际高度
     */

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        // The start sizes come from the size the framework passes when the animation is
        // initialized, not from the constructor.
        startHeight = height;
        startWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's bounds.
        return true;
    }
}
