/*
 * Red and blue each gain a tenth of the other, and green drops to 0.85; alpha is kept.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 17: Purple.
 */
public class FilterOption17 extends ImageFilter {

    public FilterOption17(Context context) {
        super(context, new float[]{1.05f,0,0.1f,0, 0,0.85f,0,0, 0.1f,0,1.1f,0, 0,0,0,1});
    }
}
