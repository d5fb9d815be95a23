package googlelocation;

import com.dalterex.app.core.libs.map.adapter.google.GoogleMapAdapter;

import app.location.LocationListener2;
import exif.GpsFix;

/**
 * The listener a LocationSource feeds for the Google map: each fix moves the map's location dot
 * and recentres the map.
 */
public class LocationSourceAdapter implements LocationListener2 {
    public final GoogleMapAdapter mapAdapter;

    public LocationSourceAdapter(GoogleMapAdapter mapAdapter) {
        this.mapAdapter = mapAdapter;
    }

    @Override
    public void onLocationChanged(GpsFix location) {
        GoogleMapAdapter.dispatchLocation(mapAdapter, location);
    }
}
