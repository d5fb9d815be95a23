/*
 * Static fallbacks for toast layout values. Each takes a ToastLayoutSpec but returns a fixed value
 * without reading it.
 */
package app.toast;

import android.view.Gravity;

public abstract class ToastDefaults {
    /**
     * 默认重心
     */
    public static int defaultGravity(ToastLayoutSpec spec) {
        // Combining both centering flags is equivalent to Gravity.CENTER.
        return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }

    /**
     * 默认水平偏移
     */
    public static float defaultHorizontalMargin(ToastLayoutSpec spec) {
        return 0;
    }

    /**
     * 默认垂直偏移
     */
    public static float defaultVerticalMargin(ToastLayoutSpec spec) {
        return 0;
    }

    /**
     * Zero regardless of the spec; the animation default below is zero in the same way.
     */
    public static int defaultDuration(ToastLayoutSpec spec) {
        return 0;
    }

    public static int defaultAnimation(ToastLayoutSpec spec) {
        return 0;
    }
}
