package app.location2;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import locator.LocationClient2;
import locator.LocationListener2;

/**
 * Does nothing: it never calls the listener, and getLastLocation always returns null, so callers
 * must handle having no location.
 */
public class StubLocationClient implements LocationClient2 {

    @Override
    public void setListener(LocationListener2 listener) {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void connect() {

    }

    @Override
    public VLatlng getLastLocation() {
        return null;
    }

    @Override
    public void requestUpdates(LocationRequestOptions options, LocationListener2 listener) {

    }

    @Override
    public void disconnect() {

    }
}
