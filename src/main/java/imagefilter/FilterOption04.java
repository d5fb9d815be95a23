/*
 * Diagonal matrix whose first three diagonal entries are 1.1, 1.0 and 0.85.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 4: Warm.
 */
public class FilterOption04 extends ImageFilter {

    public FilterOption04(Context context) {
        super(context, new float[]{1.1f,0,0,0, 0,1.0f,0,0, 0,0,0.85f,0, 0,0,0,1});
    }
}
