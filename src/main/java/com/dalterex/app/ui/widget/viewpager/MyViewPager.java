/*
 * A ViewPager whose swiping can be switched off. When scrollEnabled is false it neither intercepts
 * nor consumes touch events, so they go to its children. An IllegalArgumentException from the base
 * interception is logged and counts as not intercepting.
 */
package com.dalterex.app.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.dalterex.libs.comnutils.utils.Logger;

public class MyViewPager extends ViewPager {

    /**
     * Starts true; changed by setScrollEnable and read on every touch event.
     */
    public boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Logger.logVerbose("MyViewPager", e.toString());
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 设置ViewPager的左右滑动是否可用。
     *
     * @param enable
     *            true表示可以左右移动，false表示不能左右移动
     */
    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }
}
