// Parked: passes on its own, fails when the whole suite runs (an earlier test class leaves the app or the stand-ins in another state).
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
        preview.onActionRecord(preview.findViewById(2131297151)); // the record button (android:onClick)
        assertTrue("camera recording " + !was, CameraScreens.await(() -> camera.isRecording() != was, 10_000));
    }

    @Test
    public void snapshotButtonTakesAPhotoOnTheCard() throws Exception {
        int before = camera.getFiles().size();
        preview.onActionSnapshot(preview.findViewById(2131297182)); // the snapshot button
        assertTrue("photo on the card", CameraScreens.await(() -> camera.getFiles().size() > before, 10_000));
    }
}
