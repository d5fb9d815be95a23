// The phone's GPS under Robolectric (host side, not part of the app): each second of the main thread's clock, and at each call of
// next(), the location provider reports the next fix of the drive (stubs/devices/GpsRouteStandIn) to the app's listeners, as a
// phone's GPS does while location is on.
package com.dalterex.app.phone;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import devices.GpsRouteStandIn;

public final class PhoneLocation {
    public final GpsRouteStandIn route;
    private final LocationManager phone;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int second;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            next();
            main.postDelayed(this, 1000);
        }
    };

    private PhoneLocation(GpsRouteStandIn route, LocationManager phone) {
        this.route = route;
        this.phone = phone;
    }

    /** The phone's location manager (the app's, or the one an app-wide client holds) reports the drive's fixes. */
    public static PhoneLocation follow(GpsRouteStandIn route, LocationManager phone) {
        PhoneLocation gps = new PhoneLocation(route, phone);
        gps.main.postDelayed(gps.tick, 1000);
        return gps;
    }

    /** The GPS provider reports the fix of the next second of the drive (only while location is on, as on a phone). */
    public Location next() {
        double[] f = route.fixAt(second++);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(f[0]);
        fix.setLongitude(f[1]);
        fix.setSpeed((float) f[2]);
        fix.setBearing((float) f[3]);
        fix.setAltitude(f[4]);
        fix.setAccuracy((float) f[5]);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        if (phone.isLocationEnabled() && phone.isProviderEnabled(LocationManager.GPS_PROVIDER)) shadowOf(phone).simulateLocation(fix);
        return fix;
    }

    public void close() {
        main.removeCallbacks(tick);
    }
}
