/*
 * Adapts a Baidu Marker to MapGroundOverlay: positions are converted to Baidu coordinates, and
 * bitmaps become the marker icon through BitmapDescriptorFactory.
 */
package app.maps.baidu;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.map2.MapGroundOverlay;

import geo.CoordinateUtils;

public class MarkerWrapper implements MapGroundOverlay {

    public final Marker marker;
    /**
     * Only stored here; setLabel does not pass it to the Baidu marker.
     */
    public String label;

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void setPositionWithSize(VLatlng position, float rotate) {
        // A null position leaves both rotation and position unchanged.
        if (position == null) {
            return;
        }
        marker.setRotate(rotate);
        marker.setPosition(CoordinateUtils.toBaiduLatLng(position));
    }

    @Override
    public void setImage(Bitmap image) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(image));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void remove() {
        marker.remove();
    }

}
