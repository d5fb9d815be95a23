package app.maps.adapter;

import app.map2.MapGroundOverlay;
import app.maps.LatLngUtils;
import app.maps.sink.BitmapConverter;
import app.maps.sink.MarkerSink;

import android.graphics.Bitmap;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Adapts a ground overlay onto a MarkerSink.
 */
public class MarkerAdapter implements MapGroundOverlay {
    public final MarkerSink delegate;

    public MarkerAdapter(MarkerSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPositionWithSize(VLatlng latlng, float size) {
        // A null position is ignored, so size is not changed either.
        if (latlng == null) return;
        // Size is applied before position so the sink places the image at its new size.
        delegate.setSize(size);
        delegate.setPosition(LatLngUtils.toLatLng(latlng));
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // The bitmap is converted to the sink's image type before being set.
        delegate.setImage(BitmapConverter.convert(bitmap));
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
