/*
 * Diagonal matrix whose first three diagonal entries are 0.88, 1.0 and 1.12.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 5: Cool.
 */
public class FilterOption05 extends ImageFilter {

    public FilterOption05(Context context) {
        super(context, new float[]{0.88f,0,0,0, 0,1.0f,0,0, 0,0,1.12f,0, 0,0,0,1});
    }
}
