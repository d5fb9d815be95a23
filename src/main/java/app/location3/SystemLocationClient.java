/*
 * Obtains the device position from the Android LocationManager and forwards accepted fixes, plus a
 * 0–3 signal level, to one primary listener set by start and to any listeners added through
 * addCallback. start stores the options and primary listener, then either signals level 0 and
 * registers both GPS and network updates (location switched off) or requests from whichever
 * providers are enabled, one-shot or continuous per the options. The class registers itself as the
 * platform listener, so onLocationChanged filters each fix by provider, age and accuracy and
 * converts accepted fixes through SystemUtils into lastLocation. stop drops the platform
 * registration and the primary listener; disconnect also empties the added listeners.
 */
package app.location3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.Logger;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.location.LocationClient2;
import app.location.LocationListener2;

import app.util3.SystemUtils;

import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * 使用原生android api获取用户位置
 */
public class SystemLocationClient implements LocationClient2, LocationListener {
    private static final String TAG = "SystemLocationClientImpl";
    public final LocationManager locationManager;
    /**
     * Listeners from addCallback; stop leaves them in place and only disconnect clears them.
     */
    public final List<LocationListener2> callbacks = new ArrayList<>();
    /**
     * Most recent converted fix, written by getLocation and dispatchLocation, and returned by
     * getLocation when the passive provider has nothing or throws.
     */
    public GpsFix lastLocation;
    /**
     * Null until start runs; requestFromProviders returns early while it is null, and
     * requestUpdates reads its minimum interval, so start must come first.
     */
    public LocationRequestOptions options;
    /**
     * Primary listener from start; stop sets it to null so later fixes reach only the added
     * listeners.
     */
    public LocationListener2 callback;

    public SystemLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 获取最有一次GPS位置.
     *
     * @return 经纬度
     */
    @Override
    public VLatlng getLocation() {
        try {
            // The passive provider gives the last fix obtained by any provider without starting a
            // new request; without location permission the call throws and the catch below handles
            // it.
            @SuppressLint("MissingPermission") Location aVoid = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (aVoid != null) {
                lastLocation = SystemUtils.toLocationInfo(aVoid);
                return lastLocation.latLng;
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        // Falls back to the cached fix, or null if no fix has ever been seen.
        return lastLocation == null ? null : lastLocation.latLng;
    }

    @Override
    public void addCallback(LocationListener2 callback) {
        // Null listeners are ignored, but duplicates are not checked, so a listener added twice
        // gets every fix and signal twice.
        if (callbacks == null || callback == null) return;
        callbacks.add(callback);
    }

    @Override
    public void stop() {
        try {
            this.callback = null;
            // Cancels every continuous and single request registered with this object as the
            // listener.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    @Override
    public void connect() {
        //Nothing to do
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start(LocationRequestOptions options, LocationListener2 callback) {
        this.options = options;
        this.callback = callback;
        try {
            // With location off, level 0 is reported and continuous updates are registered on both
            // providers whatever options.isOnceLocation() says.
            if (!isAnyProviderEnabled()) {
                notifySignal(0);
                requestUpdates(LocationManager.GPS_PROVIDER);
                requestUpdates(LocationManager.NETWORK_PROVIDER);
            } else {
                requestFromProviders();
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    @Override
    public void disconnect() {
        // Emptied before stop so that neither the added listeners nor the primary one stay
        // attached.
        callbacks.clear();
        stop();
    }

    // 信号强度: 0 when no provider is enabled, higher values for better accuracy
    public final int getAccuracyLevel(float accuracy) {
        // Accuracy is a radius in metres, so smaller is better: 15 gives 3, 25 gives 2, 45 gives
        // 1, and any value gives 0 while location is off.
        if (!isAnyProviderEnabled()) {
            return 0;
        } else if (accuracy <= 20) {
            return 3;
        } else if (accuracy <= 30) {
            return 2;
        } else {
            return 1;
        }
    }

    public final boolean isAnyProviderEnabled() {
        if (locationManager == null) return false;
        // From API 28 the single location switch is read; older versions treat location as on when
        // GPS or network is enabled, ignoring the passive provider.
        if (Build.VERSION.SDK_INT >= 28) {
            //API 28 < android 9.0 >现有多GPS下支持
            return locationManager.isLocationEnabled();
        } else {
            //判断GPS是否正常启动
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gps || network;
        }
    }

    public final void dispatchLocation(Location location) {
        // Cached before notifying so getLocation can return it; the primary listener is told
        // first, then the added ones in insertion order.
        lastLocation = SystemUtils.toLocationInfo(location);
        if (callback != null)
            callback.onLocationChanged(lastLocation);
        if (callbacks != null && !callbacks.isEmpty())
            for (LocationListener2 callback1 : callbacks) {
                callback1.onLocationChanged(lastLocation);
            }
    }

    @SuppressLint("MissingPermission")
    public final void requestFromProviders() {
        if (options == null || locationManager == null) return;
        // When both providers are enabled in once mode, two single requests are made, so a
        // listener can receive two fixes.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (options.isOnceLocation()) {
                requestSingleUpdate(LocationManager.GPS_PROVIDER);
            } else {
                requestUpdates(LocationManager.GPS_PROVIDER);
            }
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (options.isOnceLocation()) {
                requestSingleUpdate(LocationManager.NETWORK_PROVIDER);
            } else {
                requestUpdates(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void requestUpdates(String provider) {
        long minInterval = options.getMinInterval();
        // The minimum distance of 1 metre means an update needs both the minimum interval in
        // milliseconds and at least 1 m of movement.
        locationManager.requestLocationUpdates(provider, minInterval, 1, this);
    }

    @SuppressLint("MissingPermission")
    public final void requestSingleUpdate(String provider) {
        // A cached fix from this provider is dispatched straight away whatever its age; only
        // without one is a single request made, delivered on the calling thread's looper.
        Location aVoid = locationManager.getLastKnownLocation(provider);
        if (aVoid != null) {
            dispatchLocation(aVoid);
        } else {
            locationManager.requestSingleUpdate(provider, this, Looper.myLooper());
        }
    }

    public final void notifySignal(int signalQuality) {
        Logger.logDebug(TAG, "当前信号强度: " + signalQuality);
        if (callback != null)
            callback.onStatusChanged(signalQuality);
        if (callbacks != null && !callbacks.isEmpty())
            for (LocationListener2 callback1 : callbacks) {
                callback1.onStatusChanged(signalQuality);
            }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Age is measured on the elapsed-realtime clock, which wall-clock changes do not affect: a
        // fix stamped at 10.0 s seen at 12.5 s is 2.5 s old and passes the 3 s limit.
        long locationTime = location.getElapsedRealtimeNanos();
        long elapseTime = SystemClock.elapsedRealtimeNanos();

        // GPS fixes must be under 30 m accuracy; network fixes below allow up to 50 m, so a 40 m
        // fix passes from network but is dropped from GPS.
        if (Objects.equals(location.getProvider(), LocationManager.GPS_PROVIDER)
                && elapseTime - locationTime < SECONDS.toNanos(3)
                && location.getAccuracy() < 30) {
            Logger.logDebug(TAG, "onLocationChanged GPS data:" +
                    "精度=" + location.getAccuracy() + " " +
                    "速度=" + location.getSpeed() + " " +
                    "海拔=" + location.getAltitude() + " " +
                    "经纬度=" + location.getLatitude() + ", " + location.getLongitude());
            dispatchLocation(location);
        }

        // A fix from a provider other than GPS or network is never dispatched but still produces a
        // signal level below.
        if (Objects.equals(location.getProvider(), LocationManager.NETWORK_PROVIDER)
                && elapseTime - locationTime < SECONDS.toNanos(3)
                && location.getAccuracy() < 50) {
            Logger.logDebug(TAG, "onLocationChanged Network data:" +
                    "精度=" + location.getAccuracy() + " " +
                    "速度=" + location.getSpeed() + " " +
                    "海拔=" + location.getAltitude() + " " +
                    "经纬度=" + location.getLatitude() + ", " + location.getLongitude());
            dispatchLocation(location);
        }
        // Sent for every fix, including rejected ones: a GPS fix at 40 m is dropped yet still
        // reports level 1.
        notifySignal(getAccuracyLevel(location.getAccuracy()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        try {
            Logger.logDebug(TAG, "onProviderEnabled " + provider);
            // Re-runs provider selection with the stored options; before start the options are
            // null, so nothing is requested.
            requestFromProviders();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.logDebug(TAG, "onProviderDisabled " + provider);
        // Level 0 is sent when any single provider is disabled, even if another provider is still
        // enabled.
        notifySignal(0);
    }
}
