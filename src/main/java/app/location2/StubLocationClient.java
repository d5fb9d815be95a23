package app.location2;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.location.LocationClient2;
import app.location.LocationListener2;

/**
 * Does nothing: it never calls the listener, and getLocation always returns null, so callers
 * must handle having no location.
 */
public class StubLocationClient implements LocationClient2 {

    @Override
    public void addCallback(LocationListener2 listener) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void connect() {

    }

    @Override
    public VLatlng getLocation() {
        return null;
    }

    @Override
    public void start(LocationRequestOptions options, LocationListener2 listener) {

    }

    @Override
    public void disconnect() {

    }
}
