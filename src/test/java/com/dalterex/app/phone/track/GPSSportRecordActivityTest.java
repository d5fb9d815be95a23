package com.dalterex.app.phone.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.dalterex.app.R;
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

import app.api.CloudJobs;
import app.launcher.AppNavigator;

/**
 * Phone trip recording (jobs.md 1.L), opened from the camera tab's GPS sport banner: the record
 * screen starts the locating service, and the phone's GPS fixes show up on it as they come in.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSSportRecordActivityTest {

    private ServiceController<TrackLocateService> service;

    @After
    public void stop() {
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

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setAccuracy(5);
        fix.setSpeed(10);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        TextView position = record.findViewById(R.id.ltvLocationData);
        for (long end = System.currentTimeMillis() + 10_000; position.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("30.250000, 120.500000", position.getText().toString());
    }
}
