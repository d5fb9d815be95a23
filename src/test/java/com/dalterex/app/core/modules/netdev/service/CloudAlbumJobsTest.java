/*
 * Checks file traffic between the app and cloud storage over plain HttpURLConnection. One test
 * uploads a user file through CloudService and reads it back with GET from the returned address.
 * The other signs a snapshot upload for a bound device and PUTs bytes to the signed address, the
 * way the device would. It then lists the file through NetdevService's cloud album, deletes it,
 * and confirms that both the listing and a lookup by name are empty. netdev is fetched before each
 * test from the running SDK.
 */
package com.dalterex.app.core.modules.netdev.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import app.api.CloudJobs;

/** Cloud album and cloud storage (jobs.md 1.I) through NetdevService and CloudService. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumJobsTest extends CloudJobs.Started {
    private NetdevService netdev;

    @Before
    public void start() {
        netdev = DalterexSDK.getModule(NetdevService.class);
    }

    /**
     * Only sets the method; the request goes out when a caller first asks for a stream or the
     * response code.
     */
    private static HttpURLConnection open(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        return c;
    }

    @Test
    public void userFileIsUploadedToCloudStorage() throws Exception {
        // Four known bytes let the GET below compare the stored content exactly.
        File file = File.createTempFile("avatar", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        String url = DalterexSDK.getModule(CloudService.class).uploadUserFile(user.userid, EventType.APP_USER_INFO, file);
        // try-with-resources closes the response stream even when the comparison fails.
        try (InputStream in = open(url, "GET").getInputStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
    }

    @Test
    public void deviceSnapshotIsListedInTheCloudAlbumAndDeleted() throws Exception {
        Device dev = new Device();
        dev.devUuid = "ALB" + System.nanoTime();
        DeviceCloud dc = CloudJobs.bind(dev);
        // The app signs the upload as remoteSnapshot does; the device then puts the picture there.
        CloudSignature sig = (CloudSignature) netdev.clouddevNao
                .getStorageSignature(dc, EventType.REMOTE_SNAPSHOOT, DeviceLens.outside_front, "snap.jpg", 0).value;
        // sig.url is the address the signature call returned, and the PUT writes the picture
        // there.
        HttpURLConnection put = open(sig.url, "PUT");
        // setDoOutput must come before getOutputStream, or the connection refuses to open an
        // output stream.
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[]{9, 9});
        }
        // Reading the response code completes the PUT; 200 means storage accepted the two bytes.
        assertEquals(200, put.getResponseCode());

        // The listing is read after the PUT completed, so the snapshot must be its first entry.
        List<CloudFile> files = netdev.getCloudAlbumFiles(1, 0, dc);
        assertEquals("snap.jpg", files.get(0).name);
        assertTrue(netdev.delCloudAlbumFiles(files));
        // After deletion, both the paged listing by certid and the direct lookup by name must come
        // back empty.
        assertTrue(netdev.clouddevNao.getFiles(0, null, NetdevService.CLOUD_FILE_PAGE_SIZE, dc.certid).isEmpty());
        // getFile still reports code 0 for a missing file; the null value on the next line is what
        // shows that it is gone.
        assertEquals(0, netdev.clouddevNao.getFile(dc.certid, "snap.jpg").code);
        assertNull(netdev.clouddevNao.getFile(dc.certid, "snap.jpg").value);
    }
}
