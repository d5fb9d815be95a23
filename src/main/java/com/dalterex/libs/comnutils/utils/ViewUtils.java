package com.dalterex.libs.comnutils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Small view helpers: state changes applied to several views at once (null views are skipped),
 * a guard against repeated clicks, and drawing a view into a bitmap.
 */
public final class ViewUtils {
    private static long lastClickTime;

    private ViewUtils() {
    }

    /** VISIBLE when visible is true, GONE otherwise. */
    public static void setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setVisible(visible, views);
    }

    /** VISIBLE when visible is true, INVISIBLE otherwise, so the views keep their space. */
    public static void setVisibleOrInvisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE, views);
    }

    public static void setVisibleOrHidden(boolean visible, View... views) {
        setVisibleOrInvisible(visible, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setSelected(boolean selected, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setSelected(selected);
            }
        }
    }

    public static void setActivated(boolean activated, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setActivated(activated);
            }
        }
    }

    /** -1, which callers such as the live view's mic icon give for a state not known yet, leaves the images as they are. */
    public static void setImageRes(int resId, ImageView... views) {
        if (views == null || resId == -1) {
            return;
        }
        for (ImageView view : views) {
            if (view != null) {
                view.setImageResource(resId);
            }
        }
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setClickListener(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setClickAction(View view, View.OnClickListener action) {
        if (view != null) {
            view.setOnClickListener(action);
        }
    }

    /**
     * True when the previous click that passed this check was less than intervalMs ago; a click
     * that is not too fast becomes the new reference.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Like {@link #isFastClick(long)}, but per view: the time is kept in the view's tag. */
    public static boolean isFastClick(View view, long intervalMs) {
        if (view == null) {
            return isFastClick(intervalMs);
        }
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(com.dalterex.libs.comnutils.R.id.last_click_time);
        if (last instanceof Long && now - (Long) last < intervalMs) {
            return true;
        }
        view.setTag(com.dalterex.libs.comnutils.R.id.last_click_time, now);
        return false;
    }

    /** Whether the event's screen position falls inside the view's on-screen bounds. */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * Draws the view into a new bitmap. A view that has not been laid out yet is measured and laid
     * out at its wrap-content size first (map markers are built this way).
     */
    public static Bitmap toBitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        return toBitmap(view);
    }

    public static Bitmap getViewBitmap(View view) {
        return toBitmap(view);
    }
}
