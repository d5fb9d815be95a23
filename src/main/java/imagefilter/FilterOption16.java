/*
 * Scales red, green and blue by 0.8 through the colour matrix, and keeps alpha.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 16: Dim.
 */
public class FilterOption16 extends ImageFilter {

    public FilterOption16(Context context) {
        super(context, new float[]{0.8f,0,0,0, 0,0.8f,0,0, 0,0,0.8f,0, 0,0,0,1});
    }
}
