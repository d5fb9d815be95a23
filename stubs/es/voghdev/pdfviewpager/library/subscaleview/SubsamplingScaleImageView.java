// Stand-in for the PdfViewPager library's SubsamplingScaleImageView (library not served): shows the image whole in a plain ImageView, without tiling or zoom.
package es.voghdev.pdfviewpager.library.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public final void setImage(ImageSource imageSource) {
        setImageBitmap(imageSource.getBitmap());
    }
}
