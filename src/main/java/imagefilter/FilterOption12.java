/*
 * The first three rows sum to 0.8, 0.95 and 1.4; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 12: Night blue.
 */
public class FilterOption12 extends ImageFilter {

    public FilterOption12(Context context) {
        super(context, new float[]{0.7f,0,0.1f,0, 0,0.85f,0.1f,0, 0.1f,0.1f,1.2f,0, 0,0,0,1});
    }
}
