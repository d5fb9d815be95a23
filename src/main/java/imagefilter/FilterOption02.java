package imagefilter;

import android.content.Context;

/**
 * Image editor filter 2: Black and white.
 */
public class FilterOption02 extends ImageFilter {

    public FilterOption02(Context context) {
        super(context, new float[]{0.299f,0.587f,0.114f,0, 0.299f,0.587f,0.114f,0, 0.299f,0.587f,0.114f,0, 0,0,0,1});
    }
}
