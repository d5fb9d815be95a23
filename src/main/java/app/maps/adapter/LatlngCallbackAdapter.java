package app.maps.adapter;

import app.map2.MapMarker;
import app.maps.LatLngUtils;

import com.google.android.gms.maps.model.Circle;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Forwards marker calls to a Google map circle, converting VLatlng to the map's coordinate type.
 */
public class LatlngCallbackAdapter implements MapMarker {
    public final Circle delegate;

    public LatlngCallbackAdapter(Circle delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPosition(VLatlng latlng) {
        // Conversion happens on every call; nothing is cached.
        delegate.setCenter(LatLngUtils.toLatLng(latlng));
    }

    @Override
    public void setZIndex(int zIndex) {
        // As on the Baidu circle, the value is the circle radius, not a stacking order.
        delegate.setRadius(zIndex);
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
