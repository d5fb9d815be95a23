/*
 * Scales red, green and blue by 1.2 through the colour matrix, and keeps alpha.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 15: Bright.
 */
public class FilterOption15 extends ImageFilter {

    public FilterOption15(Context context) {
        super(context, new float[]{1.2f,0,0,0, 0,1.2f,0,0, 0,0,1.2f,0, 0,0,0,1});
    }
}
