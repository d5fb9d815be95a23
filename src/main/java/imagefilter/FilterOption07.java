/*
 * The first three rows hold 0.8 on the diagonal and 0.1 beside it, so each sums to 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 7: Faded.
 */
public class FilterOption07 extends ImageFilter {

    public FilterOption07(Context context) {
        super(context, new float[]{0.8f,0.1f,0.1f,0, 0.1f,0.8f,0.1f,0, 0.1f,0.1f,0.8f,0, 0,0,0,1});
    }
}
