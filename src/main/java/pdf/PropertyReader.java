package pdf;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Base of the PDF pager adapters: opens the file at pdfPath with the platform PdfRenderer, one
 * pager page per PDF page, and keeps a ring of page bitmaps the size of the first page times
 * renderQuality. A file that cannot be opened is reported to the error listener and shows no
 * pages.
 */
public class PropertyReader extends PagerAdapter {
    public static final float DEFAULT_QUALITY = 2.0f;

    public final Context context;
    public final String pdfPath;
    public final ErrorListener errorListener;
    public final LayoutInflater inflater;
    public PdfRenderer renderer;
    public BitmapCache bitmapCache;
    public float renderQuality = DEFAULT_QUALITY;
    public int offscreenPages = 1;
    public float maxZoom = 2f;

    public PropertyReader(Context context, String pdfPath, ErrorListener errorListener) {
        this.context = context;
        this.pdfPath = pdfPath;
        this.errorListener = errorListener;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    public final void init() {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath),
                    ParcelFileDescriptor.MODE_READ_ONLY));
            if (renderer.getPageCount() > 0) {
                // All pages share the bitmap size of the first page.
                PdfRenderer.Page page = getPage(renderer, 0);
                BitmapConfig config = new BitmapConfig();
                config.setWidth((int) (page.getWidth() * renderQuality));
                config.setHeight((int) (page.getHeight() * renderQuality));
                config.setMaxWidth(offscreenPages);
                bitmapCache = new RingBitmapCache(config);
                page.close();
            }
        } catch (IOException | RuntimeException e) {
            renderer = null;
            errorListener.onError(e);
        }
    }

    public PdfRenderer.Page getPage(PdfRenderer renderer, int position) {
        return renderer.openPage(position);
    }

    /** Releases the page bitmaps and closes the file. */
    public void onReset() {
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
