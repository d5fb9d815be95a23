/*
 * Rows one to three are the luma weights 0.299, 0.587, 0.114 times 1.2, 1.0 and 0.8.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 3: Sepia.
 */
public class FilterOption03 extends ImageFilter {

    public FilterOption03(Context context) {
        super(context, new float[]{0.3588f,0.7044f,0.1368f,0, 0.2990f,0.5870f,0.1140f,0, 0.2392f,0.4696f,0.0912f,0, 0,0,0,1});
    }
}
