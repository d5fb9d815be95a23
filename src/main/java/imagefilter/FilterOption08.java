/*
 * The first three rows sum to 1.05, 1.1 and 0.8; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 8: Vintage.
 */
public class FilterOption08 extends ImageFilter {

    public FilterOption08(Context context) {
        super(context, new float[]{0.9f,0.1f,0.05f,0, 0.2f,0.8f,0.1f,0, 0.05f,0.05f,0.7f,0, 0,0,0,1});
    }
}
