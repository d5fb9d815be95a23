/*
 * Keeps the device's last known position, fed by fixes from a SystemLocationClient and cached in
 * memory and in preferences. init loads the stored position and registers a callback that routes
 * every fix through saveLastLatLng. getLocation either returns the cache at once or starts a
 * single-fix request and blocks on a latch until a fix arrives or the timeout ends.
 */
package com.dalterex.app.core.modules.base.service;

import android.content.Context;

import androidx.annotation.Nullable;

import exif.GpsFix;

import app.location.LocationClient2;
import app.location3.SystemLocationClient;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class LocationMgr {
    private static final String TAG = "LocationMgr";

    private final Context context;
    @Nullable
    private LocationClient2 locationClient;
    @Nullable
    private VLatlng lastLatLng;

    /**
     * Counts saveLastLatLng calls, valid or not, to throttle cache updates.
     */
    private int saveFrequency = 0;

    public LocationMgr(Context context) {
        this.context = context;
    }

    public void init() {
        // Loaded before the client exists so getLastLatlng can answer before any fix.
        loadLocalLastLatLng();
        locationClient = new SystemLocationClient(context);
        locationClient.addCallback(fix -> onLocationUpdate(fix));
    }

    @Nullable
    public VLatlng getLocation(int second) {
        if (second > 0 && locationClient != null) {
            // Only one blocking request drives the shared client at a time. The wait lasts up to
            // second*1000 ms, so 5 gives 5000. If it times out, the older cached position is
            // returned.
            synchronized (this) {
                CountDownLatch finishLatch = new CountDownLatch(1);
                locationClient.start(null, fix -> onLocationFinished(finishLatch, fix));
                ThreadUtils.awaitLatch(finishLatch, second * 1000L);

                Logger.logInfo(TAG, "getLocation second = " + second + ", status.location = " + getLastLatlng());
                return getLastLatlng();
            }
        } else {
            VLatlng last = getLastLatlng();
            Logger.logInfo(TAG, "getLocation getLastLatlng() = " + last);
            return last;
        }
    }

    /**
     * Only calls 1, 11, 21 and so on update lastLatLng and the stored JSON; a null or invalid
     * position on such a call still uses up that turn.
     */
    public void saveLastLatLng(VLatlng latLng) {
        try {
            // 每10次更新保存一次
            if ((saveFrequency % 10) == 0 && latLng != null && latLng.isValid()) {
                lastLatLng = latLng;
                JSONObject obj = new JSONObject();
                obj.put("latitude", lastLatLng.latitude);
                obj.put("longitude", lastLatLng.longitude);
                obj.put("gpsType", lastLatLng.gpsType);
                PrefsHelper.put("app_last_location_tagstring", obj.toString());
            }
            saveFrequency++;
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    private void loadLocalLastLatLng() {
        try {
            String latlng = (String) PrefsHelper.get("app_last_location_tagstring", "");
            if (!StringUtils.isBlank(latlng)) {
                JSONObject obj = new JSONObject(latlng);
                // Missing keys give NaN coordinates and type 0; a parse failure is logged and the
                // cache stays empty.
                double lat = obj.optDouble("latitude");
                double lng = obj.optDouble("longitude");
                int type = obj.optInt("gpsType");
                lastLatLng = new VLatlng(lat, lng, type);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * Prefers the cache, then the client's own position, and returns null before init.
     */
    public VLatlng getLastLatlng() {
        if (lastLatLng != null) {
            return lastLatLng;
        } else if (locationClient != null) {
            return locationClient.getLocation();
        } else {
            return null;
        }
    }

    /** Lets LocationForwardCallback hand a fix to the manager. */
    public static void saveLocationUpdate(LocationMgr locationMgr, GpsFix fix) {
        locationMgr.onLocationUpdate(fix);
    }

    /** Lets LocationCountDownCallback hand the awaited fix to the manager. */
    public static void finishLocationWait(LocationMgr locationMgr, CountDownLatch finishLatch, GpsFix fix) {
        locationMgr.onLocationFinished(finishLatch, fix);
    }

    private void onLocationUpdate(GpsFix fix) {
        saveLastLatLng(fix.latLng);
    }

    /**
     * Only a valid fix replaces the cache, and it is neither persisted nor counted. Stop and
     * countDown run even for a null or invalid fix.
     */
    private void onLocationFinished(CountDownLatch finishLatch, GpsFix fix) {
        // Keeps the fix, stops the client after a single fix, then releases the waiting getLocation call.
        if (fix != null && fix.latLng != null && fix.latLng.isValid()) {
            lastLatLng = fix.latLng;
        }
        locationClient.stop();
        finishLatch.countDown();
    }
}
