/*
 * Tests CameraListActivity against the device table. Before each test, two devices are saved
 * through CameraService.saveDevice: first Rear, not current, then Front as the current one.
 * openList can therefore assert that Front leads. row() lays out the RecyclerView so a view holder
 * exists for a given device. stored() reads the device back from the DAO to check its saved weight
 * or its removal. The spedal test switches the static brand and sets Viidure back in finally.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.api.CloudJobs;
import ui.dialog.DefaultDialog;

/**
 * The list of known cameras (jobs.md 1.C), opened from the Camera tab's device-list button: the current camera
 * leads; tapping another makes it the current one, deleting one from its info sheet forgets it, and renaming a
 * tyre sensor (spedal) names it anew, all kept in the device table.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
    private CameraService cameras;
    private Device front;
    private Device rear;

    @Before
    public void twoSavedCameras() throws Exception {
        CloudJobs.startApp();
        cameras = DalterexSDK.getModule(CameraService.class);
        rear = saved("Rear", false);
        // Saved second and as current, so it should lead the list.
        front = saved("Front", true);   // saved as the connect flow saves the camera it just joined
    }

    private Device saved(String name, boolean current) {
        Device device = new Device();
        device.deviceName = name;
        // The nanoTime suffix keeps device uuids distinct across tests that share the table.
        device.devUuid = name + System.nanoTime();
        cameras.saveDevice(device, current);
        return device;
    }

    private CameraListActivity openList() {
        CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraListActivity.class)).setup().get();
        // Every test relies on this ordering before it taps a row.
        assertEquals(front, list.deviceList.get(0));
        return list;
    }

    private static View row(CameraListActivity list, Device device) {
        RecyclerView rows = list.findViewById(R.id.rv_pcl_list);
        // Bounded at 480×800, then laid out at the measured size, so the visible rows get view
        // holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());   // Robolectric leaves the list unmeasured
        // The adapter position is the device's index in deviceList. A device that is not listed
        // gives -1, for which no holder exists.
        return rows.findViewHolderForAdapterPosition(list.deviceList.indexOf(device)).itemView;
    }

    /** The rows the device table holds now. */
    private Device stored(Device device) {
        // Returns the matching row in the ordering by access date, or null once the table no
        // longer holds it.
        List<Device> rows = cameras.devDao.getDevicesOrderByAccessDate();
        return rows.contains(device) ? rows.get(rows.indexOf(device)) : null;
    }

    @Test
    public void tappingACameraMakesItTheCurrentOne() {
        CameraListActivity list = openList();
        row(list, rear).performClick();
        // Tapping a row picks that camera and closes the list.
        assertTrue(list.isFinishing());
        assertEquals(rear, cameras.getStickDevice());
        // In the table, the tapped camera now carries weight 1 and the former current one carries
        // 0.
        assertEquals(1, stored(rear).weight);
        assertEquals(0, stored(front).weight);
    }

    @Test
    public void deletingACameraFromItsInfoSheetForgetsIt() {
        CameraListActivity list = openList();
        row(list, rear).findViewById(R.id.btn_tpl_device_info).performClick();
        // Idling lets the info sheet fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BottomDeviceInfoDialog sheet = (BottomDeviceInfoDialog) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomDeviceInfoDialog).findFirst().get();
        // On this sheet, this text view starts the delete.
        sheet.binding.deviceinfoTextView.performClick();
        // The confirmation is found by its dialog id, and its second button confirms the delete.
        DefaultDialog.findById("con_confirm_delete_camera").rootView.findViewById(R.id.second_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera is gone from the screen's list, from the service and from the table, while
        // Front stays current.
        assertFalse(list.deviceList.contains(rear));
        assertFalse(cameras.getDeviceList().contains(rear));
        assertNull(stored(rear));
        assertEquals(front, cameras.getStickDevice());
    }

    @Test
    public void renamingASpedalTyreSensorSavesItsNewName() throws Exception {
        DalterexSDK.appMode = AppMode.spedal; // its tyre sensors are listed with a rename/delete sheet
        try {
            Device tyre = new Device(); // a tyre sensor of another vehicle (group)
            // A four-wheeled tyre sensor in group 1 is listed with the rename and delete sheet
            // under spedal.
            tyre.useType = Device.FOUR_WHEELED_TIRE_PRESSURE;
            tyre.groupId = 1;
            tyre.deviceName = "Tyre";
            tyre.devUuid = "Tyre" + System.nanoTime();
            cameras.saveDevice(tyre, false);
            CameraListActivity list = openList();
            row(list, tyre).findViewById(R.id.btn_tpl_device_info).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            BottomSelectDialog sheet = (BottomSelectDialog) list.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BottomSelectDialog).findFirst().get();
            // Calls the sheet's listener directly with index 0, the rename entry, rather than
            // clicking its row.
            sheet.selectListener.onItemSelected(sheet, sheet.items, 0); // "rename"
            DefaultDialog input = DefaultDialog.findById("showConfirmDialog");
            input.getInputEdit().setText("Van tyres");
            // The input dialog's second button saves the typed name.
            input.rootView.findViewById(R.id.second_btn).performClick();
            DeviceDao rows = DalterexSDK.daoSession.getDeviceDao();
            // detachAll drops the DAO's cached entities, so load(tyre.id) reads the stored row.
            // The check polls for up to 5 s.
            assertTrue(CameraScreens.await(() -> { // the row read anew, not the instance the list holds
                rows.detachAll();
                return "Van tyres".equals(rows.load(tyre.id).deviceName);
            }, 5_000));
        } finally {
            // Sets the default brand back even when an assertion failed.
            DalterexSDK.appMode = AppMode.Viidure;
        }
    }
}
