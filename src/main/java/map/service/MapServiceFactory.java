/*
 * Chooses the map view, geocoder, location client and SDK initializer at runtime from registered
 * MapProvider services and the configured MapType. getMapService looks up a provider under "baidu"
 * and then under "amap", and the other methods delegate to whichever it finds. Most of them fall
 * back to built-in empty, default or stub classes when no provider is registered or the provider
 * throws.
 */
package map.service;

import android.content.Context;

import app.location2.DefaultLocationProvider;
import app.location2.StubLocationClient;
import app.location4.Geocoder;
import app.location5.MapUtils;
import app.map.MapProvider;
import app.map2.MapInitializer;
import app.map2.MapView2;
import com.dalterex.app.core.libs.map.adapter.empty.EmptyMapAdapter;
import com.dalterex.app.core.libs.map.adapter.google.GoogleMapAdapter;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.xiaojinzi.component.impl.service.ServiceManager;

import app.location.LocationClient2;

public abstract class MapServiceFactory {

    /**
     * Returns the baidu provider when one is registered, otherwise the amap one, which is null if
     * neither exists.
     */
    public static MapProvider getMapService() {

        MapProvider mapProvider = ServiceManager.get(MapProvider.class, "baidu");
        if (mapProvider != null) {
            return mapProvider;
        }
        return ServiceManager.get(MapProvider.class, "amap");
    }

    public static Geocoder getGeoCoder() {
        MapType mapType = MapUtils.getMapType();
        // EMPTY_MAP and GOOGLE never consult a provider; every other type tries the provider and
        // falls back to DefaultLocationProvider when it is null or throws.
        switch (mapType) {
            case EMPTY_MAP:
            case GOOGLE:
                return new DefaultLocationProvider();
            default:
                MapProvider serviceMaps = getMapService();
                if (serviceMaps == null) {
                    return new DefaultLocationProvider();
                }
                try {
                    return serviceMaps.getGeoCoder();
                } catch (Exception e) {
                    LogUtils.logErrorException("MapServiceIntents", e);
                }
                return new DefaultLocationProvider();
        }
    }

    public static LocationClient2 getMapLocation(Context context) {
        // Unlike the geocoder and map view, this ignores MapType and uses whichever provider is
        // registered.
        MapProvider serviceMaps = getMapService();
        if (serviceMaps == null) {
            return new StubLocationClient();
        }
        try {
            return serviceMaps.getMapLocation(context);
        } catch (Exception e) {
            LogUtils.logErrorException("MapServiceIntents", e);
        }

        return new StubLocationClient();
    }

    /**
     * Callers must handle null, which is returned when no provider exists; exceptions from the
     * provider propagate here.
     */
    public static MapInitializer getMapSDKInit() {
        MapProvider serviceMaps = getMapService();
        if (serviceMaps == null) {
            return null;
        }
        return serviceMaps.getMapSDKInit();
    }

    public static MapView2 getMapView(Context context) {

        MapType mapType = MapUtils.getMapType();

        switch (mapType) {
            case EMPTY_MAP:
                return new EmptyMapAdapter(context);
            case GOOGLE:
                return new GoogleMapAdapter(context);
            default:
                MapProvider serviceMaps = getMapService();
                MapView2 mapView2 = null;
                if (serviceMaps != null) {
                    mapView2 = serviceMaps.getMapView(context);
                }
                // A provider that returns null still yields an EmptyMapAdapter, so this method
                // never returns null.
                if (mapView2 == null) {
                    return new EmptyMapAdapter(context);
                }
                return mapView2;
        }
    }



}
