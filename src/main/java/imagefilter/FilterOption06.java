/*
 * The first three rows hold 1.3 on the diagonal and -0.15 beside it, so each sums to 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 6: Vivid.
 */
public class FilterOption06 extends ImageFilter {

    public FilterOption06(Context context) {
        super(context, new float[]{1.3f,-0.15f,-0.15f,0, -0.15f,1.3f,-0.15f,0, -0.15f,-0.15f,1.3f,0, 0,0,0,1});
    }
}
