/*
 * The first three rows sum to 1.25, 0.95 and 1.1; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 9: Rose.
 */
public class FilterOption09 extends ImageFilter {

    public FilterOption09(Context context) {
        super(context, new float[]{1.15f,0.05f,0.05f,0, 0,0.95f,0,0, 0.05f,0.05f,1.0f,0, 0,0,0,1});
    }
}
