/*
 * Drives the camera-video crop screen under Robolectric: a plain BaseActivity asks EditorRouter to
 * open the crop, the started intent is captured, and the crop activity is built from that intent.
 * The first test boots the app with no camera and checks that the screen finishes during create
 * and is left off the default EventBus once destroyed. The second starts the cloud jobs, brings up
 * a Novatek camera on a simulated network with a "card" folder, loads its remote file list, and
 * puts the first album video in tmpDownFileList before routing, because the crop screen takes its
 * video from there. The device field carries the connection to the @After method.
 */
package com.dalterex.modeditor.crop.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.CloudJobs;
import app.editor.navigation.EditorRouter;
import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;
import ui.dialog.DefaultDialog;

/**
 * Crop of a camera video (jobs.md 1.G), opened as the camera's video player opens it. With no camera
 * connected there is nothing to crop and the screen closes; for a video on the connected stand-in
 * camera the screen plays it with the crop panel, and the crop (VIP_DEVICE_REMOTE_CROP) is refused
 * to a user without VIP, who meets the membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCropVideoActivityTest extends CameraScreens {
    /**
     * Set only in the camera test; in the other test it stays null, so stop() skips the
     * disconnect.
     */
    private Device device;

    @After
    public void stop() throws Exception {
        // Releases the connection through the CameraService module; the null check covers the test
        // that never connects.
        if (device != null) DalterexSDK.getModule(CameraService.class).deviceDisconnect(device);
    }

    @Test
    public void withoutAConnectedCameraTheCropScreenCloses() throws Exception {
        AppLaunch.boot();
        BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditorRouter.openRemoteVideoCrop(player);
        // The router's start is only recorded by the shadow, so the test builds the target
        // activity itself from this intent.
        Intent route = shadowOf(player).getNextStartedActivity();
        assertEquals(RemoteCropVideoActivity.class.getName(), route.getComponent().getClassName());

        // Only create() runs, not setup(), so a true isFinishing shows that finish was requested
        // inside onCreate.
        ActivityController<RemoteCropVideoActivity> crop = Robolectric.buildActivity(RemoteCropVideoActivity.class, route).create();
        assertTrue(crop.get().isFinishing());
        crop.destroy();
        // Checked after destroy: whatever the activity registered with the default EventBus during
        // create must be gone by now.
        assertFalse(EventBus.getDefault().isRegistered(crop.get()));
    }

    @Test
    public void theCameraVideoOpensForCropAndTheCropIsGated() throws Exception {
        CloudJobs.startApp();
        camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
        device = CameraScreens.discoverAndConnect();
        // The test depends on this call to fill the album's remote list that getRecyclerVideoList
        // reads next; a fault result fails here, before the cast below.
        assertTrue(DalterexSDK.getModule(CameraService.class).deviceRouter.handleDeviceRemoteFileList(device).isNoFault());
        RemoteResService album = DalterexSDK.getModule(AlbumService.class).remoteResService;
        // The first entry must be a RemoteVideo; an empty list throws here.
        RemoteVideo video = (RemoteVideo) album.getRecyclerVideoList().get(0);

        BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
        album.tmpDownFileList.clear(); // as RemoteVideoPlayerActivity hands its video to the crop
        // Clearing first leaves this video as the only entry handed to the crop screen.
        album.tmpDownFileList.add(video);
        EditorRouter.openRemoteVideoCrop(player);
        Intent route = shadowOf(player).getNextStartedActivity();
        RemoteCropVideoActivity crop = Robolectric.buildActivity(RemoteCropVideoActivity.class, route).setup().get();
        // Draining the main looper lets work posted during setup run before the finishing and
        // title checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crop.isFinishing());
        // The title shown is the file name taken from the video's remote URL by
        // FileUtils2.getFileName.
        assertEquals(FileUtils2.getFileName(video.remoteUrl),
                ((TextView) crop.findViewById(com.dalterex.modeditor.R.id.tv_file_name)).getText().toString());

        crop.findViewById(com.dalterex.base.R.id.iv_panel_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is cast to DefaultDialog; its dialogId is what identifies the
        // membership prompt.
        DefaultDialog gate = (DefaultDialog) ShadowDialog.getLatestDialog();
        assertEquals("buy_vip_member_ship", gate.dialogId);
        assertTrue(gate.isShowing());
    }
}
