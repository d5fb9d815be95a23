package app.camera.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;

/** The camera jobs on a Novatek (type 1) camera: CameraDevApiSender and NvtDeviceRouter over HTTP "?custom=1&cmd=N". */
public class NovatekCameraJobsTest extends CameraJobsBase {
    private static NovatekCameraStandIn nvt;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = nvt = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("novatek"));
    }

    @Override protected int family() { return 1; }
    @Override protected Class<?> routerClass() { return NvtDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return nvt.isRecording(); }
    @Override protected int cameraFileCount() { return nvt.getFiles().size(); }

    @Test
    public void dateStampSettingAndReadItBack() {
        assertEquals(0, service.cmdSender.setVideoWatermark(device, false).faultNo);
        assertEquals("0", nvt.getSetting("2008"));
        device.params.videoOsd = 1;
        service.deviceRouter.loadingItemsIntoSetting(device);
        assertEquals(0, device.params.videoOsd);
    }

    /** The card's space as the SD card row reads it (3017, bytes free): what its files leave of its 32 GB. */
    @Test
    public void cardSpaceIsReadFromTheCard() {
        assertEquals(0, service.cmdSender.getDeviceBaseinfo(device).faultNo);
        assertEquals(32L << 30, device.sdCapacity);
        assertTrue(device.params.sdFree > 31L << 30);
    }

    /** A clip's thumbnail lands as an image file at its thumbnail path (the album shows it from there). */
    @Test
    public void thumbnailIsAFile() {
        RemoteFile clip = listCameraFiles().get(0);
        assertTrue(service.deviceRouter.downloadFileThumbnail(device, clip));
        assertTrue(new File(clip.getThumbnailLocalPath()).isFile());
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("FW96675A.bin"), nvt.getFirmware());
    }
}
