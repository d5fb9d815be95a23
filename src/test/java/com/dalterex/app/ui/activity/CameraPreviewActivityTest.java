package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertTrue;

import com.dalterex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live view (CameraPreviewActivity) opened from the Camera tab: its record and snapshot buttons reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest extends CameraScreens {
    private CameraPreviewActivity preview;

    @Before
    public void connectAndOpenPreview() throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        preview = CameraScreens.openPreview().get();
    }

    @Test
    public void recordButtonTogglesTheCameraRecording() throws Exception {
        boolean was = camera.isRecording();
        preview.findViewById(2131297151).performClick(); // the record button (image_view_21, android:onClick)
        assertTrue("camera recording " + !was, CameraScreens.await(() -> camera.isRecording() != was, 10_000));
    }

    @Test
    public void snapshotButtonTakesAPhotoOnTheCard() throws Exception {
        int before = camera.getFiles().size();
        preview.findViewById(2131297182).performClick(); // the snapshot button (image_view_24)
        assertTrue("photo on the card", CameraScreens.await(() -> camera.getFiles().size() > before, 10_000));
    }

    @Test
    public void micButtonSwitchesTheCameraSound() throws Exception {
        String was = camera.getSetting("2007"); // the camera's movie audio
        preview.findViewById(R.id.image_view_8).performClick(); // the mic button (android:onClick)
        String wanted = "1".equals(was) ? "0" : "1";
        assertTrue("camera sound " + wanted, CameraScreens.await(() -> wanted.equals(camera.getSetting("2007")), 10_000));
    }
}
