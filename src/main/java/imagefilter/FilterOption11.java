/*
 * The first three rows sum to 1.3, 1.15 and 0.7; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 11: Amber.
 */
public class FilterOption11 extends ImageFilter {

    public FilterOption11(Context context) {
        super(context, new float[]{1.2f,0.1f,0,0, 0.1f,1.05f,0,0, 0,0,0.7f,0, 0,0,0,1});
    }
}
