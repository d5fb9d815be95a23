/*
 * Passes ImageFilter the 4x4 identity matrix: ones on the diagonal, zeros elsewhere.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 1: Original.
 */
public class FilterOption01 extends ImageFilter {

    public FilterOption01(Context context) {
        super(context, new float[]{1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1});
    }
}
