package imagefilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * A preset colour filter of the image editor: a 4x4 colour matrix applied at full intensity.
 */
public abstract class ImageFilter extends GPUImageColorMatrixFilter {

    public ImageFilter(Context context, float[] colorMatrix) {
        super(1.0f, colorMatrix);
    }

    /**
     * Frees the GL program of this filter.
     */
    public void release() {
        destroy();
    }
}
