package app.location;

/**
 * Feeds a map's my-location layer: the map activates it with the listener that moves its location
 * dot and deactivates it when the layer is turned off.
 */
public interface LocationSource {

    void activate(LocationListener2 listener);

    void deactivate();
}
