/*
 * The first three rows sum to 1.0, 1.0 and 1.1; the last row is 0, 0, 0, 1.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 13: Cinema.
 */
public class FilterOption13 extends ImageFilter {

    public FilterOption13(Context context) {
        super(context, new float[]{1.1f,-0.05f,-0.05f,0, -0.05f,1.0f,0.05f,0, -0.05f,0.1f,1.05f,0, 0,0,0,1});
    }
}
