/*
 * Static helpers for building a state-based tint filter and setting a ripple's radius.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public abstract class DrawableTintUtils {

    /**
     * Returns null when tint or mode is null. Otherwise the filter uses the tint colour for the
     * drawable's current state, or transparent when no state matches.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int[] state = drawable.getState();
        int color = tint.getColorForState(state, Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius){
        rippleDrawable.setRadius(radius);
    }

}
