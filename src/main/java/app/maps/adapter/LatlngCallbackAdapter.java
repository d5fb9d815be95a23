package app.maps.adapter;

import app.map2.MapMarker;
import app.maps.LatLngUtils;
import app.maps.sink.LatlngSink;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Forwards marker calls to a LatlngSink, converting VLatlng to the sink's coordinate type.
 */
public class LatlngCallbackAdapter implements MapMarker {
    public final LatlngSink delegate;

    public LatlngCallbackAdapter(LatlngSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPosition(VLatlng latlng) {
        // Conversion happens on every call; nothing is cached.
        delegate.setPosition(LatLngUtils.toLatLng(latlng));
    }

    @Override
    public void setZIndex(int zIndex) {
        delegate.setZIndex(zIndex);
    }
}
