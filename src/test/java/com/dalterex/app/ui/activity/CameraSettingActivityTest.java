package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.config.ConfigTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.dialog.DefaultDialog;
import app.api.CloudJobs;
import com.dalterex.app.ui.activity.fragment.custom.SettingSecondPageFragment;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;

/** The camera settings screen (CameraSettingActivity), opened from the live view's settings button. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest extends CameraScreens {
    /** Connects the camera and opens the settings from its live view's settings button. */
    private CameraSettingActivity openSettings() throws Exception {
        // The result is stored in the inherited camera field so that the base class closes it
        // after the test.
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        return settingsOfTheConnectedCamera();
    }

    private static CameraSettingActivity settingsOfTheConnectedCamera() throws Exception {
        CameraPreviewActivity preview = CameraScreens.openPreview().get();
        preview.onActionGotoSetting(null); // the settings button (android:onClick; the handler reads no view)
        CameraSettingActivity settings = CameraScreens.open(CameraSettingActivity.class, CameraScreens.started(10_000)).get();
        CameraScreens.idle(3000); // the screen reads the camera's values in the background
        return settings;
    }

    @Test
    public void dateStampSwitchChangesTheCameraSetting() throws Exception {
        CameraSettingActivity settings = openSettings();
        // The item map is keyed by row id; id 10 is the date stamp row.
        ConfigTableView dateStamp = CameraSettingActivity.getItemMap(settings).get(10).tableView;
        assertTrue("date stamp row shown", dateStamp.isShown());
        // The row's parent holds the section label, so this checks that the row sits under the
        // "Video" group.
        assertEquals("Video", ((TextView) ((View) dateStamp.getParent()).findViewById(R.id.sectionLabel)).getText().toString()); // its group's heading
        assertEquals(settings.getString(R.string.menu_settings), ((TextView) settings.findViewById(R.id.titleView)).getText().toString());
        String was = camera.getSetting("2008");
        dateStamp.performClick();
        // The expected value toggles: "1" becomes "0", and anything else becomes "1".
        String wanted = "1".equals(was) ? "0" : "1";
        assertTrue("date stamp " + wanted, CameraScreens.await(() -> wanted.equals(camera.getSetting("2008")), 10_000));
        // The switch's checked state must match the new camera value, true when the value turned
        // "1".
        assertEquals(!"1".equals(was), dateStamp.isChecked());
    }

    @Test
    public void aiPageOfADvrHostSetsAnAdasOptionOnTheCamera() throws Exception {
        CloudJobs.startApp();
        try (DvrHostCameraStandIn dvr = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("dvr"))) {
            CameraScreens.discoverAndConnect(); // a DVR host's table (CameraSettings) groups its ADAS rows on the AI page
            CameraSettingActivity settings = settingsOfTheConnectedCamera();
            settings.getWindow().getDecorView().findViewWithTag(1646115797).performClick(); // the AI settings row
            CameraScreens.idle(300);
            SettingSecondPageFragment page = (SettingSecondPageFragment) CameraSettingActivity.getCurrentFragment(settings);
            // The idle before this click lets the second page's fragment commit, so
            // getCurrentFragment returns it.
            page.getView().findViewWithTag(-22276001).performClick(); // lane departure sensitivity, MIDDLE
            CameraScreens.idle(300);
            BottomSettingSelectDialog options = null;
            // The last BottomSettingSelectDialog among the fragments is kept. If none is open,
            // options stays null and the next line fails the test.
            for (Object f : settings.getSupportFragmentManager().getFragments()) if (f instanceof BottomSettingSelectDialog) options = (BottomSettingSelectDialog) f;
            options.selectListener.onItemSelected(options, options.items, 2); // HIGH tapped (Robolectric lays out no rows in a sheet)
            assertTrue("camera's LDW sensitivity HIGH", CameraScreens.await(() -> "2".equals(dvr.getAdas("ldw_sensitivity")), 10_000));
        }
    }

    @Test
    public void wifiPasswordPageChangesTheCameraPasswordThenDisconnects() throws Exception {
        CameraSettingActivity settings = openSettings();
        // The device is read before the password change, so the same object can be checked for
        // disconnection at the end.
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        ConfigTableView row = CameraSettingActivity.getItemMap(settings).get(8001).tableView;
        assertTrue("Wi-Fi password row shown", row.isShown());
        row.performClick();
        CameraScreens.idle(500);
        ((EditText) settings.findViewById(R.id.et_password)).setText("newpass99");
        ((EditText) settings.findViewById(R.id.et_password_confirm)).setText("newpass99");
        settings.findViewById(R.id.btn_confirm).performClick();
        // second_btn is the confirming button of the showConfirmDialog dialog.
        DefaultDialog.findById("showConfirmDialog").rootView.findViewById(BaseResources.id.second_btn).performClick();
        assertTrue("camera password", CameraScreens.await(() -> "newpass99".equals(camera.getPassphrase()), 10_000));
        // After the new passphrase is stored, the app is expected to drop the connection. The
        // longer 15-second limit covers that second step.
        assertTrue("camera left to restart its Wi-Fi", CameraScreens.await(() -> !device.isConnected(), 15_000));
    }

    @Test
    public void wifiNamePageConfirmedUnchangedCloses() throws Exception {
        CameraSettingActivity settings = openSettings();
        CameraSettingActivity.getItemMap(settings).get(8000).tableView.performClick();
        CameraScreens.idle(500);
        // The name field is left as loaded, so confirming an unchanged name must still close the
        // page.
        settings.findViewById(R.id.btn_confirm).performClick(); // the name as it was
        DefaultDialog.findById("showConfirmDialog").rootView.findViewById(BaseResources.id.second_btn).performClick();
        CameraScreens.idle(500);
        // A null current fragment means the sub-page has been removed and the main list is showing
        // again.
        assertNull("page closed", CameraSettingActivity.getCurrentFragment(settings));
    }
}
