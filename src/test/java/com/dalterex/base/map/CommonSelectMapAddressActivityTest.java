/*
 * Robolectric test that goes from the watermark editor to the map address picker and back. It
 * opens WatermarkMasterActivity on a temporary JPEG through WatermarkMasterActivityTest.openFor,
 * fakes a last known fix through the LocationManager shadow, and clicks the location row. It then
 * builds the picker from the intent that was started, waits until the picker has a centre,
 * confirms, and hands the picker's result back to the editor. At the end, the view model's
 * position must equal the fake fix after CoordinateUtils.toBaiduLatLng.
 */
package com.dalterex.base.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.modeditor.R;
import com.dalterex.modeditor.master.WatermarkMasterActivity;
import com.dalterex.modeditor.master.WatermarkMasterActivityTest;
import com.dalterex.modeditor.master.WatermarkMasterViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geo.CoordinateUtils;

/**
 * The watermark's address picker (jobs.md 1.K): for a photo without a position, the watermark's
 * location row opens the map picker, which centres on the phone's position; confirming puts that
 * place into the watermark.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSelectMapAddressActivityTest {
    /**
     * Gives each test a fresh folder for the photo, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void locationRowPicksThePhonesPositionOnTheMapForTheWatermark() throws Exception {
        WatermarkMasterActivity watermark = WatermarkMasterActivityTest.openFor(tmp.newFile("IMG_20240315_081500.jpg"), 640, 480);
        WatermarkMasterViewModel vm = new ViewModelProvider(watermark).get(WatermarkMasterViewModel.class);
        // Precondition: the photo starts without a position, which is the case where the location
        // row opens the map picker.
        assertNull(vm.waterMarkData.locinfo.latlng);

        // the phone: location on and allowed, its last fix in Hangzhou
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        // The fix is registered under the passive provider as the last known location, so it is
        // available without waiting for an update.
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);

        watermark.findViewById(R.id.ll_location_setting).performClick();
        // The started intent is kept because receiveResult below must get the same intent to match
        // the editor's request.
        Intent pick = shadowOf(watermark).getNextStartedActivityForResult().intent;
        assertEquals(CommonSelectMapAddressActivity.class.getName(), pick.getComponent().getClassName());
        CommonSelectMapAddressActivity picker = Robolectric.buildActivity(CommonSelectMapAddressActivity.class, pick).setup().get();
        // Polls for up to 15 seconds, sleeping 50 ms and then running main-thread work each time,
        // and stops as soon as centerLatlng is set; if it never is, the assertions at the end
        // decide the outcome.
        for (long end = System.currentTimeMillis() + 15_000; picker.centerLatlng == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        picker.findViewById(com.dalterex.base.R.id.iv_select_finish).performClick();
        // Delivers the picker's result intent to the editor as RESULT_OK, and the idle that
        // follows lets the editor apply it to the view model.
        shadowOf(watermark).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        VLatlng picked = vm.waterMarkData.locinfo.latlng; // the map's centre, in the map's (Baidu) coordinates
        LatLng phone = CoordinateUtils.toBaiduLatLng(new VLatlng(30.25, 120.5, 0));
        // The fix is converted the same way before comparing, with a tolerance of 1e-6 degrees on
        // each axis.
        assertEquals(phone.latitude, picked.latitude, 1e-6);
        assertEquals(phone.longitude, picked.longitude, 1e-6);
    }
}
