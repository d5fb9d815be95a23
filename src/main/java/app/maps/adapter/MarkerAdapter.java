package app.maps.adapter;

import app.map2.MapGroundOverlay;
import app.maps.LatLngUtils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Adapts a ground overlay onto a Google map marker.
 */
public class MarkerAdapter implements MapGroundOverlay {
    public final Marker delegate;

    public MarkerAdapter(Marker delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPositionWithSize(VLatlng latlng, float size) {
        // A null position is ignored, so size is not changed either.
        if (latlng == null) return;
        // As on the Baidu marker, the value turns the image; it is applied before the position.
        delegate.setRotation(size);
        delegate.setPosition(LatLngUtils.toLatLng(latlng));
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // The bitmap is converted to the map's image type before being set.
        delegate.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
