/*
 * Wraps the Baidu LocationClient behind LocationClient2. The constructor sets a high-accuracy,
 * one-shot gcj02 request with a 1000 ms scan span and registers one SDK listener. start stores a
 * single request callback, applies the caller's options, and starts the client. Each SDK fix is
 * checked, then either sent as a GpsFix to the request callback and to every listener added
 * through addCallback, or reported to all of them as an error. getLocation serves the SDK's last
 * known fix or the cached lastLocInfo.
 */
package app.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.location.LocationClient2;
import app.location.LocationListener2;
import exif.GpsFix;
import geo.CoordinateUtils;

public class BaiduLocationClient implements LocationClient2
{
    /**
     * Last accepted fix, written by the SDK listener and by getLocation. It is read when the SDK
     * has no usable last known location.
     */
    public GpsFix lastLocInfo;
    /**
     * A default BDLocation that is only ever read: incoming fixes and getLocation compare their
     * coordinates against it.
     */
    public final BDLocation lastBdLocation = new BDLocation();
    public final LocationClientOption clientOption = new LocationClientOption();
    public final LocationClient locationClient;
    public final List<LocationListener2> listeners;
    public final BDAbstractLocationListener locationListener;
    /**
     * Per-request callback, set by start and cleared by stop. Listeners added through addCallback
     * stay until disconnect.
     */
    public LocationListener2 requestCallback;

    public BaiduLocationClient(Context context) throws Exception
    {
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        clientOption.setScanSpan(1000);
        clientOption.setNeedDeviceDirect(true);
        clientOption.setCoorType("gcj02");
        clientOption.setIsNeedAddress(false);
        clientOption.setOnceLocation(true);
        locationClient = new LocationClient(context.getApplicationContext());
        locationListener = createLocationListener();
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(clientOption);
        listeners = new ArrayList<>();
    }

    @Override
    public void connect()
    {

    }

    public final BDAbstractLocationListener createLocationListener()
    {
        return new BDAbstractLocationListener()
        {
            // A fix is accepted only when it is non-null, neither its latitude nor its longitude
            // equals lastBdLocation's, and its type is GPS, offline or network. Any other type,
            // such as a failure code, counts as invalid.
            public final boolean isLocationValid(BDLocation location)
            {
                LogUtils.logInfo("BaiduLocationClientImpl", "onReceiveLocation(BDLocation).isBDLocationOk= " + location);
                if(location == null)
                {
                    return false;
                }
                if(lastBdLocation.getLatitude() == location.getLatitude() || lastBdLocation.getLongitude() == location.getLongitude())
                {
                    return false;
                }
                int locationType = location.getLocType();
                return locationType == BDLocation.TypeGpsLocation || locationType == BDLocation.TypeOffLineLocation || locationType == BDLocation.TypeNetWorkLocation;
            }

            @Override
            public void onReceiveLocation(BDLocation location)
            {
                // A single error instance is shared by the request callback and all listeners for
                // this delivery.
                Throwable error = new Exception("fetch location fail!");
                if (!isLocationValid(location)) {
                    if (requestCallback != null) {
                        requestCallback.onError(error);
                    }

                    if(listeners != null && !listeners.isEmpty()) {
                        for (LocationListener2 l: listeners){
                            l.onError(error);
                        }
                    }
                }
                else {

                    LogUtils.logDebug("BaiduLocationClientImpl", "BDLocation = " + location);
                    // The accepted fix is cached so getLocation can return it later.
                    lastLocInfo = CoordinateUtils.fromBdLocation(location);
                    // The request callback is notified before the listeners added through
                    // addCallback.
                    if (requestCallback != null) {
                        requestCallback.onLocationChanged(lastLocInfo);
                    }

                    if(listeners != null && !listeners.isEmpty()) {
                        for (LocationListener2 l: listeners){
                            l.onLocationChanged(lastLocInfo);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void addCallback(LocationListener2 listener)
    {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void start(LocationRequestOptions options, LocationListener2 listener)
    {
        // A new start replaces any earlier request callback.
        requestCallback = listener;
        applyOptions(options);
        this.locationClient.start();
    }

    @Override
    public void stop()
    {
        // Only the request callback is cleared; listeners from addCallback stay registered and
        // receive fixes if the client is started again.
        this.locationClient.stop();
        this.requestCallback = null;
    }
    
    @Override
    public void disconnect()
    {
        // Listeners are cleared and the SDK listener is unregistered before stopping. connect is
        // empty, so nothing registers the SDK listener again afterwards.
        this.listeners.clear();
        this.locationClient.unRegisterLocationListener(this.locationListener);
        this.stop();
    }
    public final void applyOptions(LocationRequestOptions options)
    {
        // Null options keep the constructor's settings.
        if (options != null)
        {
            clientOption.setOnceLocation(options.isOnceLocation());
            // A zero minimum interval falls back to 1000 ms; any other value is cast to int, so
            // 5000 becomes a 5000 ms scan span.
            clientOption.setScanSpan(options.getMinInterval() == 0 ? 1000 : (int)options.getMinInterval());
            clientOption.setIsNeedAltitude(options.isNeedAltitude());
            this.locationClient.setLocOption(clientOption);
        }
    }

    @Override
    public VLatlng getLocation()
    {
        // Uses the SDK's last known fix when its coordinates differ from a default BDLocation's,
        // converting and caching it. Otherwise it falls back to lastLocInfo, or returns null if no
        // fix was ever accepted.
        BDLocation bdLocation = this.locationClient.getLastKnownLocation();
        if (bdLocation == null) {
            return this.lastLocInfo != null ? this.lastLocInfo.latLng : null;
        }

        BDLocation bdLocation2 = new BDLocation();
        if (bdLocation.getLatitude() != bdLocation2.getLatitude() || bdLocation.getLongitude() != bdLocation2.getLongitude()) {
            this.lastLocInfo = CoordinateUtils.fromBdLocation(bdLocation);
            return this.lastLocInfo.latLng;
        }

        return lastLocInfo != null ? this.lastLocInfo.latLng : null;
    }
}
