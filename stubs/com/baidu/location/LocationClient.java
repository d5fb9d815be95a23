// Stand-in for the Baidu Location SDK (not served): locates with the phone's own location service (GPS, network, passive) and reports in the requested coordinate type (wgs84, gcj02 or bd09ll).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static boolean agreePrivacy;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnownLocation;
    private boolean started;
    private final Runnable locateTask = this::locate;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("Baidu location: the privacy terms must be agreed before use");
        }
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Locates once, or every scanSpan milliseconds (at least 1000) until stop unless onceLocation. */
    public void start() {
        started = true;
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void locate() {
        if (!started) {
            return;
        }
        BDLocation result = new BDLocation();
        Location location = null;
        // Battery_Saving also tries GPS here, unlike the SDK, where that mode uses the network
        // only; Device_Sensors alone limits the search to GPS.
        String[] providers = option.locationMode == LocationClientOption.LocationMode.Device_Sensors
                ? new String[]{LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        try {
            for (String provider : providers) {
                // Only the phone's cached last fixes are read and no fresh fix is requested,
                // unlike the SDK, which runs its own positioning; with nothing cached, the result
                // is TypeCriteriaException.
                Location candidate = locationManager == null ? null : locationManager.getLastKnownLocation(provider);
                if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
                    location = candidate;
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
        } else {
            LatLng point = convert(new LatLng(location.getLatitude(), location.getLongitude()), option.coorType);
            result.setLatitude(point.latitude);
            result.setLongitude(point.longitude);
            result.setCoorType(option.coorType);
            result.setAltitude(location.getAltitude());
            result.setSpeed(location.getSpeed() * 3.6f);
            result.setRadius(location.getAccuracy());
            if (location.hasBearing()) {
                result.setDirection(location.getBearing());
            }
            result.setTimeStamp(location.getTime());
            // Any fix not from GPS, passive ones included, counts as a network fix, and
            // TypeOffLineLocation is never given.
            result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            lastKnownLocation = result;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
        if (started && !option.onceLocation) {
            // With the default scanSpan of 0 and onceLocation unset, this repeats every 1000 ms,
            // unlike the SDK, which locates only once when scanSpan is under 1000.
            handler.postDelayed(locateTask, Math.max(1000, option.scanSpan));
        } else {
            started = false;
        }
    }

    /** The phone reports WGS-84; the SDK answers in the coordinate type the option asks for. */
    private static LatLng convert(LatLng wgs84, String coorType) {
        if ("bd09ll".equalsIgnoreCase(coorType)) {
            return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs84).convert();
        }
        if ("gcj02".equalsIgnoreCase(coorType)) {
            return wgs84ToGcj02(wgs84);
        }
        return wgs84;
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** The GCJ-02 offset applies inside China only. */
    private static LatLng wgs84ToGcj02(LatLng p) {
        double lat = p.latitude, lng = p.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return p;
        }
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        dLat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        dLng += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLng += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLng += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }
}
