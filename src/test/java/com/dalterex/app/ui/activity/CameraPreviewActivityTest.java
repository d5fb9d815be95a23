package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.NovatekCameraStandIn;

/** The live view (CameraPreviewActivity) opened from the Camera tab: its record and snapshot buttons reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NovatekCameraStandIn camera;
    private CameraPreviewActivity preview;

    @Before
    public void openPreview() throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        preview = CameraScreens.openPreview().get();
    }

    @After
    public void stopCamera() throws Exception {
        camera.close();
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
}
