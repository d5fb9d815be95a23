/*
 * The first three rows sum to 0.9, 1.2 and 0.9; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 10: Green tint.
 */
public class FilterOption10 extends ImageFilter {

    public FilterOption10(Context context) {
        super(context, new float[]{0.9f,0,0,0, 0.05f,1.1f,0.05f,0, 0,0,0.9f,0, 0,0,0,1});
    }
}
