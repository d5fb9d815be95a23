/*
 * Attaches drawables to the four sides of a TextView, resolving the resource ids and sizing each
 * drawable itself. The three single-purpose helpers delegate to setCompoundDrawables. Each call
 * replaces all four sides, so setting one side clears the others.
 */
package app.sysutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public abstract class TextViewDrawables {
    /**
     * 设置TextView的四个方向的Drawable
     *
     * @param context         上下文
     * @param textView        要设置的TextView
     * @param leftDrawableId  左侧Drawable资源ID，0表示不设置
     * @param topDrawableId   顶部Drawable资源ID，0表示不设置
     * @param rightDrawableId 右侧Drawable资源ID，0表示不设置
     * @param bottomDrawableId 底部Drawable资源ID，0表示不设置
     */
    public static void setCompoundDrawables(Context context, TextView textView,
                                            int leftDrawableId, int topDrawableId,
                                            int rightDrawableId, int bottomDrawableId) {
        // A side left null is cleared on the view, so an id of 0 removes any drawable already
        // there.
        Drawable leftDrawable = null;
        Drawable topDrawable = null;
        Drawable rightDrawable = null;
        Drawable bottomDrawable = null;

        // 处理左侧Drawable
        if (leftDrawableId != 0) {
            leftDrawable = ContextCompat.getDrawable(context, leftDrawableId);
            // setCompoundDrawables draws with the bounds as given, so each drawable gets bounds at
            // its minimum size first. Without setBounds it would have empty bounds and not show.
            // An invalid id makes ContextCompat.getDrawable throw.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }

        // 处理顶部Drawable
        if (topDrawableId != 0) {
            topDrawable = ContextCompat.getDrawable(context, topDrawableId);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }

        // 处理右侧Drawable
        if (rightDrawableId != 0) {
            rightDrawable = ContextCompat.getDrawable(context, rightDrawableId);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }

        // 处理底部Drawable
        if (bottomDrawableId != 0) {
            bottomDrawable = ContextCompat.getDrawable(context, bottomDrawableId);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        }

        // Unlike setCompoundDrawablesWithIntrinsicBounds, this call keeps the bounds set above.
        textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * 设置左侧Drawable
     */
    public static void setLeftDrawable(Context context, TextView textView, int drawableId) {
        // Replaces all sides, so any top, right or bottom drawable is removed.
        setCompoundDrawables(context, textView, drawableId, 0, 0, 0);
    }

    /**
     * 设置底部Drawable
     */
    public static void setBottomDrawable(Context context, TextView textView, int drawableId) {
        // Passing 0 as drawableId clears the bottom as well, leaving no drawable on any side.
        setCompoundDrawables(context, textView, 0, 0, 0, drawableId);
    }

    /**
     * 清除所有Drawable
     */
    public static void clearDrawables(Context context, TextView textView) {
        // All ids are 0, so no resource is loaded and context is not used.
        setCompoundDrawables(context, textView, 0, 0, 0, 0);
    }
}
