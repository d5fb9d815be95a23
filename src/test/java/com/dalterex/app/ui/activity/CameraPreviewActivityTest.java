package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.CloudJobs;
import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;

/** The live view (CameraPreviewActivity) opened from the Camera tab: its buttons reach the camera or turn the screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest extends CameraScreens {
    /**
     * The controller is kept, not just the activity, because only it can feed configurationChange
     * to the running screen.
     */
    private ActivityController<CameraPreviewActivity> screen;
    private CameraPreviewActivity preview;

    @Before
    public void startCamera() throws Exception {
        CloudJobs.startApp();
        camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
    }

    /** Connects the camera as the Camera tab's discovery does, then opens its live view. */
    private void connectAndOpen() throws Exception {
        CameraScreens.discoverAndConnect();
        screen = CameraScreens.openPreview();
        preview = screen.get();
    }

    @Test
    public void recordButtonStopsStartsAndStopsTheCameraRecording() throws Exception {
        connectAndOpen();
        // The first click is expected to stop recording, so the camera is taken to be recording
        // when the view opens. The three passes are stop, start and stop again.
        for (boolean on : new boolean[]{false, true, false}) {
            int clips = camera.getFiles().size();
            // Each click waits for preview.operationIdle first, so the next press is not made
            // while the previous command is still pending.
            assertTrue("button free", CameraScreens.await(() -> preview.operationIdle, 10_000));
            preview.findViewById(2131297151).performClick(); // the record button (image_view_21, android:onClick)
            assertTrue("camera recording " + on, CameraScreens.await(() -> camera.isRecording() == on, 10_000));
            // A stop must add exactly one file: clips is counted just before that pass's click. A
            // start instead waits for the timer to read 00:01 to 00:09, so a timer stuck at 00:00
            // fails.
            if (!on) assertEquals("a new clip on the card", clips + 1, camera.getFiles().size());
            else assertTrue("timer runs", CameraScreens.await(() -> preview.recordTimeText.getText().toString().matches("00:0[1-9]"), 10_000));
        }
    }

    @Test
    public void snapshotButtonTakesAPhotoOnTheCard() throws Exception {
        connectAndOpen();
        int before = camera.getFiles().size();
        preview.findViewById(2131297182).performClick(); // the snapshot button (image_view_24)
        assertTrue("photo on the card", CameraScreens.await(() -> camera.getFiles().size() > before, 10_000));
    }

    @Test
    public void micButtonSwitchesTheCameraSound() throws Exception {
        connectAndOpen();
        String was = camera.getSetting("2007"); // the camera's movie audio
        preview.findViewById(R.id.image_view_8).performClick(); // the mic button (android:onClick)
        // The expected value toggles: "1" becomes "0", and anything else, null included, becomes
        // "1".
        String wanted = "1".equals(was) ? "0" : "1";
        assertTrue("camera sound " + wanted, CameraScreens.await(() -> wanted.equals(camera.getSetting("2007")), 10_000));
    }

    @Test
    public void liveModeButtonSetsTheChosenModeOnTheCamera() throws Exception {
        // The product is set before connectAndOpen, because the live-mode button's dialog depends
        // on the model that discovery reads.
        camera.product = "G10@SARGO@JGHT"; // a Sargo model: its live view offers live modes
        connectAndOpen();
        preview.findViewById(R.id.image_view_5).performClick();
        // The short idle lets the dialog fragment commit, so the fragment manager can find it by
        // the tag "CameraPreviewActivity".
        CameraScreens.idle(300);
        BottomSelectDialog pick = (BottomSelectDialog) preview.getSupportFragmentManager().findFragmentByTag("CameraPreviewActivity");
        // The listener is called directly instead of tapping a row. The assertion expects item
        // index 1 to put the value "4" into setting 3001.
        pick.selectListener.onItemSelected(pick, pick.items, 1); // a tap on the second photo mode
        assertTrue("camera in live mode 4", CameraScreens.await(() -> "4".equals(camera.getSetting("3001")), 10_000));
    }

    @Test
    public void cameraButtonShowsTheRearCameraWhoseMirrorButtonMirrorsItOnTheCamera() throws Exception {
        // Calling the renderer's onSurfaceCreated by hand makes this test cover the path with a
        // surface. The next test covers the same clicks without it.
        connectAndOpen();
        // as the phone's GL thread does once the picture's surface is there (Robolectric has none)
        ((VideoGLSurfaceView) preview.findViewById(R.id.video_glsurface_view)).renderer.onSurfaceCreated(null, null);
        View camSwitch = preview.findViewById(R.id.image_view_34); // the camera switch
        assertTrue("switch shown for the camera's two", CameraScreens.await(camSwitch::isShown, 5_000));
        camSwitch.performClick();
        // Setting 3028 reads "1" once the rear camera is live. The mirror button is only expected
        // after that, so the order of these waits matters.
        assertTrue("rear camera live", CameraScreens.await(() -> "1".equals(camera.getSetting("3028")), 10_000));
        View mirror = preview.findViewById(R.id.image_view_11);
        assertTrue("mirror offered for the rear camera", CameraScreens.await(() -> mirror.getVisibility() == View.VISIBLE, 5_000));
        mirror.performClick();
        assertTrue("rear camera mirrored", CameraScreens.await(() -> "1".equals(camera.getSetting("9142")), 10_000));
    }

    @Test
    public void cameraAndMirrorButtonsWorkBeforeThePictureHasItsSurface() throws Exception {
        // This repeats the switch-and-mirror steps without creating the GL surface, so the two
        // buttons must not depend on the renderer having run.
        connectAndOpen(); // the GL thread has not made the picture's surface yet
        View camSwitch = preview.findViewById(R.id.image_view_34);
        assertTrue("switch shown for the camera's two", CameraScreens.await(camSwitch::isShown, 5_000));
        camSwitch.performClick();
        assertTrue("rear camera live", CameraScreens.await(() -> "1".equals(camera.getSetting("3028")), 10_000));
        View mirror = preview.findViewById(R.id.image_view_11);
        assertTrue("mirror offered for the rear camera", CameraScreens.await(() -> mirror.getVisibility() == View.VISIBLE, 5_000));
        mirror.performClick();
        assertTrue("rear camera mirrored", CameraScreens.await(() -> "1".equals(camera.getSetting("9142")), 10_000));
    }

    @Test
    public void lockButtonLocksTheClipBeingRecorded() throws Exception {
        // The capability is set before connecting so the lock control is offered.
        camera.capability = "0001"; // a camera that locks clips (its fourth flag)
        connectAndOpen();
        preview.findViewById(R.id.frame_layout_1).performClick();
        assertTrue("clip locked", CameraScreens.await(camera::isClipLocked, 10_000));
        View locked = preview.findViewById(R.id.image_view_19); // the locked-recording mark
        assertTrue("lock shown", CameraScreens.await(() -> locked.getVisibility() == View.VISIBLE, 5_000));
    }

    @Test
    public void speedPanelShowsTheSpeedOfTheCamerasGpsFix() throws Exception {
        connectAndOpen();
        // The GPS line is pushed after the view is open, so the panel must update from a live fix.
        // "63.00 km/h" is expected to show as the text "63".
        camera.pushGps("2026/12/14 10:00:00 N:22.550000 E:113.950000 63.00 km/h - - - A:90.0 H:50.0 -"); // 63 km/h
        TextView speed = preview.gpsPanel.speedValueText; // the sport panel (VerticalPanelView) of the live view
        assertTrue("speed shown", CameraScreens.await(() -> "63".equals(speed.getText().toString()), 10_000));
    }

    @Test
    public void orientationButtonTurnsTheLiveViewFullScreenAndBack() throws Exception {
        connectAndOpen();
        preview.findViewById(R.id.image_view_13).performClick();
        // The button only requests landscape; under Robolectric the configuration does not change
        // by itself, so the test builds and delivers it next.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, preview.getRequestedOrientation());
        // The current configuration is copied and only its orientation is changed, so the other
        // fields stay as the activity already has them.
        Configuration turned = new Configuration(preview.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned); // the phone turns: the same live view lays out full screen
        assertEquals(View.GONE, preview.findViewById(R.id.ai_layout).getVisibility()); // the portrait controls
        // The full-screen layout has its own button, which requests portrait back.
        preview.findViewById(R.id.image_view_12).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
    }
}
