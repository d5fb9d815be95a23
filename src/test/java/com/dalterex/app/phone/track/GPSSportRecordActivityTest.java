package com.dalterex.app.phone.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.phone.PhoneLocation;
import com.dalterex.app.phone.collect.TrackLocateService;
import com.dalterex.app.phone.collect.TrackingController;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Locale;

import app.api.CloudJobs;
import app.launcher.AppNavigator;
import devices.GpsRouteStandIn;

/**
 * Phone trip recording (jobs.md 1.L), opened from the camera tab's GPS sport banner: the record
 * screen starts the locating service, and the phone's GPS fixes of a drive show up on it as they come in, with the distance driven.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSSportRecordActivityTest {

    private ServiceController<TrackLocateService> service;
    private PhoneLocation gps;

    @After
    public void stop() {
        if (gps != null) gps.close();
        if (service != null) {
            service.destroy(); // ends the collect session of the app-wide controller
        }
        CloudJobs.stopApp();
    }

    @Test
    public void phoneGpsFixesShowOnTheRecordScreen() throws Exception {
        CloudJobs.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the phone's GPS as the app's tracking controller (one per process, so maybe made by an earlier test) hears it
        LocationManager lm = TrackingController.Companion.getInstance().getLocationClient().locationManager;
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        BaseActivity cameraTab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppNavigator.openGpsSportRecord(cameraTab); // as the banner's tap does
        Intent open = shadowOf(cameraTab).getNextStartedActivity();
        GPSSportRecordActivity record = Robolectric.buildActivity(GPSSportRecordActivity.class, open).setup().get();
        Intent locate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackLocateService.class.getName(), locate.getComponent().getClassName());
        service = Robolectric.buildService(TrackLocateService.class, locate).create().startCommand(0, 1);
        // a foreground service, with its notification, so the system keeps it once the user leaves the app
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        gps = PhoneLocation.follow(new GpsRouteStandIn(GpsRouteStandIn.CITY_DRIVE, 15, 20), lm); // driving at 54 km/h, a fix a second
        TextView position = record.findViewById(R.id.ltvLocationData), km = record.findViewById(R.id.txtTimeMain);
        for (long end = System.currentTimeMillis() + 8_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        double[] at = gps.route.fixAt(0);
        assertTrue(position.getText().toString(), position.getText().toString().startsWith(String.format(Locale.ENGLISH, "%.6f, 113.9", at[0])));
        float metres = Float.parseFloat(km.getText().toString()) * 1000;
        assertTrue(metres + " m", metres >= 60 && metres <= 120); // 15 m a second, the first fixes reached the record
        assertTrue("GPS signal", record.findViewById(R.id.btnGps).isSelected()); // the GPS status the fixes give

        record.findViewById(R.id.btnLocation).performClick(); // the position, in the phone's map app
        Intent geo = shadowOf(record).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(at[0], Double.parseDouble(geo.getData().getSchemeSpecificPart().split(",")[0]), 0.01);
        record.findViewById(R.id.btnMap).performClick(); // the offline map
        assertTrue(String.valueOf(shadowOf(record).peekNextStartedActivity()), shadowOf(record).getNextStartedActivity().getComponent().getClassName().contains("Offline"));
    }
}
