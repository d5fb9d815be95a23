/*
 * Pager adapter that, for each position, inflates a page view, takes a pooled bitmap from the
 * inherited bitmapCache, draws the PDF page into it with the inherited renderer, and forwards taps
 * to clickListener. The Builder gathers path, scale, offsets, offscreen page count, zoom limit and
 * listeners, then copies them into a new adapter.
 */
package pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.view.ViewGroup;

import app.util.assets.EmptyClickListener;
import com.dalterex.app.R;
import es.voghdev.pdfviewpager.library.subscaleview.ImageSource;
import es.voghdev.pdfviewpager.library.subscaleview.SubsamplingScaleImageView;

/**
 * A pager adapter that renders a PDF file page by page.
 */
public class PdfPageAdapter extends PropertyReader {
    public ViewTransform transform = new ViewTransform();

    /**
     * Click listener to be called when a view (a specific PDF page) is tapped/clicked.
     */
    public View.OnClickListener clickListener = new EmptyClickListener();

    public PdfPageAdapter(Context context, String path, ErrorListener errorListener) {
        super(context, path, errorListener);
    }

    @Override
    public void onReset() {
        super.onReset();
    }


    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.view_pdf_page, container, false);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.subsamplingImageView);

        // Without a renderer no page is drawn, but the inflated view is still returned.
        if (renderer != null && getCount() >= position) {
            PdfRenderer.Page page = getPage(renderer, position);
            Bitmap bitmap = bitmapCache.get(position);
            imageView.setImage(ImageSource.fromBitmap(bitmap));
            // The wrapper reads clickListener at click time, so replacing the field later also
            // changes taps on pages already shown.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                }
            });

            // Render the page
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            // Close the page
            page.close();

            container.addView(view, 0);
        }

        return view;

    }

    /**
     * Defaults are scale 1, zero offsets, one offscreen page, a zoom limit of 2 and no-op
     * listeners; fields without a setter are assigned directly.
     */
    public static class Builder {
        public Context context;

        public String path = "";
        public float scale = 1;
        public float offsetX = 0;
        public float offsetY = 0;
        public int offscreenPages = 1;
        public float maxZoom = 2f;
        public ErrorListener errorListener = new NoOpErrorListener();
        public View.OnClickListener clickListener = new EmptyClickListener();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Values are copied once, so changing the builder afterwards does not affect an adapter
         * already built.
         */
        public PdfPageAdapter build() {
            PdfPageAdapter instance = new PdfPageAdapter(context, path, errorListener);
            instance.transform.setScale(scale);
            instance.transform.setOffsetX(offsetX);
            instance.transform.setOffsetY(offsetY);
            instance.offscreenPages = offscreenPages;
            instance.maxZoom = maxZoom;
            instance.clickListener = clickListener;
            return instance;
        }


        public Builder setOffscreenPages(int offscreenPages) {
            this.offscreenPages = offscreenPages;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

    }

}
