package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.base.widget.config.ConfigTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera settings screen (CameraSettingActivity), opened from the live view's settings button. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest extends CameraScreens {
    @Test
    public void dateStampSwitchChangesTheCameraSetting() throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        CameraPreviewActivity preview = CameraScreens.openPreview().get();
        preview.onActionGotoSetting(null); // the settings button (android:onClick; the handler reads no view)
        CameraSettingActivity settings = CameraScreens.open(CameraSettingActivity.class, CameraScreens.started(10_000)).get();
        CameraScreens.idle(3000); // the screen reads the camera's values in the background
        ConfigTableView dateStamp = CameraSettingActivity.getItemMap(settings).get(10).tableView;
        assertTrue("date stamp row shown", dateStamp.isShown());
        String was = camera.getSetting("2008");
        dateStamp.performClick();
        String wanted = "1".equals(was) ? "0" : "1";
        assertTrue("date stamp " + wanted, CameraScreens.await(() -> wanted.equals(camera.getSetting("2008")), 10_000));
        assertEquals(!"1".equals(was), dateStamp.isChecked());
    }
}
