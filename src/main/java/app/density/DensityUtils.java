/*
 * Converts dp to pixels by multiplying by the display density factor, so 10dp at density 2.0 gives
 * 20.0px.
 */
package app.density;

import android.content.Context;

public abstract class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return (dp * context.getResources().getDisplayMetrics().density);
    }
}
