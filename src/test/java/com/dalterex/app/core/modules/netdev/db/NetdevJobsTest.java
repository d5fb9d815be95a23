/*
 * Exercises the cloud side of 4G device handling with the inherited signed-in account. Each test
 * binds a freshly named device through CloudJobs.bind, then reads the record the bind stored in
 * CameraService's devCloudDao, and drives ClouddevNao's list, share, bind, unbind and fence calls
 * with it. The nao field is fetched again before every test from the running NetdevService module.
 * Device uuids and IMEIs carry System.nanoTime(), so each bind names a device that no earlier test
 * used.
 */
package com.dalterex.app.core.modules.netdev.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.CloudJobs;

/** 4G device jobs (jobs.md 1.Q) through NetdevService's ClouddevNao, as the camera tab binds a device. */
@RunWith(RobolectricTestRunner.class)
public class NetdevJobsTest extends CloudJobs.Started {
    /**
     * ClouddevNao of the running NetdevService module, set by start before each test.
     */
    private ClouddevNao nao;

    @Before
    public void start() {
        nao = DalterexSDK.getModule(NetdevService.class).clouddevNao;
    }

    /** On connect CameraService asks for the bind status; the remote button then binds. */
    private Device bind() {
        Device dev = new Device();
        // The nanoTime suffix keeps the uuid, and below the IMEI, distinct per call, so stored()
        // finds this test's record and not one left by an earlier bind.
        dev.devUuid = "NET" + System.nanoTime();
        dev.model = "K4G";
        dev.deviceName = "Car";
        dev.cloud.imei = "86" + System.nanoTime();
        CloudJobs.bind(dev);
        return dev;
    }

    /**
     * Looks up the bound record by the device uuid. Tests call it again after each bind or unbind
     * so they read the current userid and certid, not a stale copy.
     */
    private DeviceCloud stored(Device dev) {
        return DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(dev.devUuid);
    }

    /** The bound device gets a certificate of this account and comes back in the account's device list. */
    @Test
    public void bindGivesACertificateAndListsTheDevice() {
        Device dev = bind();
        DeviceCloud cloud = stored(dev);
        // bind runs under the inherited user, so the stored owner must be that user's id, and the
        // certificate id must start with "C".
        assertEquals(user.userid, cloud.userid);
        assertTrue(cloud.certid.startsWith("C"));
        // Called before the device list is read; the assertion then expects the new uuid to be
        // among CameraService's devices.
        DalterexSDK.getModule(MsgerService.class).feedbackNao.pullTerminalDev();
        boolean listed = false;
        for (Device each : DalterexSDK.getModule(CameraService.class).getDeviceList()) {
            // The |= keeps listed true once any entry matches, whatever order the list has.
            listed |= dev.devUuid.equals(each.devUuid);
        }
        assertTrue(listed);
    }

    @Test
    public void shareWithAnotherAccountThenWithdrawIt() throws Exception {
        User friend = CloudJobs.register(account, CloudJobs.newMail(), "secret2");
        // After the friend is registered, the owner logs in again and the test expects code 0, so
        // the share below is made from the owner's session.
        assertEquals(0, account.userNao.login(user, null));
        DeviceCloud cloud = stored(bind());
        // The share is addressed by the friend's username; shareList must then return that name as
        // its first entry.
        assertEquals(0, nao.shareUser(cloud, friend.username).code);
        List<DevShare> shares = nao.shareList(cloud);
        assertEquals(friend.username, shares.get(0).username);
        // Deleting the only share must leave the device's share list empty.
        assertTrue(nao.shareDelete(shares.get(0)));
        assertTrue(nao.shareList(cloud).isEmpty());
    }

    /** Another account can't take a bound device until its owner unbinds it. */
    @Test
    public void deviceOfAnotherAccountIsRefusedUntilUnbound() throws Exception {
        Device dev = bind();
        User next = CloudJobs.register(account, CloudJobs.newMail(), "secret2");
        // The bind attempt here comes right after the second account is registered, and it must
        // fail while the stored owner is still the first user.
        assertFalse(nao.doBindDevice(dev));
        assertEquals(user.userid, stored(dev).userid);
        // Only after switching back to the owner does unbind succeed; the stored userid then reads
        // 0.
        assertEquals(0, account.userNao.login(user, null));
        assertTrue(nao.doUnbindDevice(stored(dev)));
        assertEquals(0, stored(dev).userid);
        // With the device freed, logging in as next and binding again succeeds, and the stored
        // owner becomes next's id.
        assertEquals(0, account.userNao.login(next, null));
        assertTrue(nao.doBindDevice(dev));
        assertEquals(next.userid, stored(dev).userid);
    }

    @Test
    public void fenceIsSavedListedAndDeleted() {
        // A fence is tied to a device by its certid, so a device is bound first to obtain one.
        String certid = stored(bind()).certid;
        DevFence fence = new DevFence();
        fence.certid = certid;
        fence.name = "Home";
        fence.radius = 300;
        DevFence saved = nao.saveFence(fence);
        // saveFence returns the fence with an id above 0, and that returned object is the one
        // deleteFence removes, after which the certid's fence list is empty.
        assertTrue(saved.id > 0);
        assertEquals("Home", nao.getFenceList(certid).get(0).name);
        assertTrue(nao.deleteFence(saved));
        assertTrue(nao.getFenceList(certid).isEmpty());
    }
}
