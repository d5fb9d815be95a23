/*
 * Mixes the three colour channels through an uneven matrix whose third row sums to 1.5; alpha is
 * kept.
 */
package imagefilter;

import android.content.Context;

/**
 * Image editor filter 18: Inverted tone.
 */
public class FilterOption18 extends ImageFilter {

    public FilterOption18(Context context) {
        super(context, new float[]{0.6f,0.2f,0.2f,0, 0.2f,0.6f,0.2f,0, 0.3f,0.3f,0.9f,0, 0,0,0,1});
    }
}
