/*
 * Declares what a map backend supplies: SDK initializer, map view, geocoder and location client,
 * the last of which can throw.
 */
package app.map;

import android.content.Context;

import app.location4.Geocoder;
import app.map2.MapInitializer;
import app.map2.MapView2;
import app.location.LocationClient2;

public interface MapProvider {
    MapInitializer getMapSDKInit();
    MapView2 getMapView(Context context);
    Geocoder getGeoCoder();
    LocationClient2 getMapLocation(Context context) throws Exception;
}
