/*
 * Mixes each colour channel as half itself plus a quarter of each other channel; alpha is kept.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 14: Matte grey.
 */
public class FilterOption14 extends ImageFilter {

    public FilterOption14(Context context) {
        super(context, new float[]{0.5f,0.25f,0.25f,0, 0.25f,0.5f,0.25f,0, 0.25f,0.25f,0.5f,0, 0,0,0,1});
    }
}
