package app.location;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * A source of the phone's position (the system location service, or a map SDK's locator).
 */
public interface LocationClient2 {

    void connect();

    /**
     * Adds a listener that gets every fix until disconnect.
     */
    void addCallback(LocationListener2 callback);

    /**
     * Starts locating with the options; the callback gets the fixes until stop.
     */
    void start(LocationRequestOptions options, LocationListener2 callback);

    void stop();

    /**
     * The last known position, or null when there is none.
     */
    VLatlng getLocation();

    /**
     * Drops every listener and stops locating.
     */
    void disconnect();
}
