/*
 * Runs a DeviceClient against a simulated camera on a simulated network, with the camera's card in
 * a temporary folder. Before each test the client connects to the camera's command address and the
 * test waits for isConnected. After each test the client, camera and network are closed in that
 * order. Replies to sent commands reach one shared CommandCallback that queues them in `replies`.
 * Messages the camera pushes on its own are collected by an OnNotifyListener and picked out by
 * topic with next. Each test checks the reply objects against the files the camera holds.
 */
package com.jieli.lib.dv.control.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.command.cmd.DeleteFilesCmd;
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd;
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd;
import com.jieli.lib.dv.control.command.cmd.VideoFinishCmd;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devices.CameraNetworkStandIn;
import devices.JieliCameraStandIn;

/** The JieLi command channel (TcpClientImpl, CommandCache, typed commands) against the JieLi camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JieliCommandChannelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CameraNetworkStandIn network;
    private JieliCameraStandIn camera;
    private DeviceClient client;
    /**
     * Filled on the client's thread and read with timed polls, so a blocking queue is used; poll
     * returns null when nothing arrives in time.
     */
    private final LinkedBlockingQueue<NotifyInfo> replies = new LinkedBlockingQueue<>();
    private final CommandCallback callback = new CommandCallback() {
        @Override
        public void onDeviceRespond(NotifyInfo cmdInfo) {
            replies.add(cmdInfo);
        }
    };

    @Before
    public void connect() throws Exception {
        // The network is installed first so the camera and the client use it, and the camera keeps
        // its files in a fresh folder for every test.
        network = CameraNetworkStandIn.install();
        camera = JieliCameraStandIn.startOn(network, folder.newFolder("card"));
        client = new DeviceClient(RuntimeEnvironment.getApplication(), 0);
        client.create(JieliCameraStandIn.CAMERA_IP, JieliCameraStandIn.CMD_PORT);
        // The client connects in the background, so the test polls isConnected up to 100 times at
        // 50 ms, about 5 s.
        for (int i = 0; i < 100 && !client.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue("connected", client.isConnected());
    }

    @After
    public void close() throws Exception {
        // Closed in reverse order of creation, so the client stops before the camera and network
        // it talks to go away.
        client.release();
        camera.close();
        network.close();
    }

    @Test
    public void takePhoto_replyCompletesTheCallbackOnceWithTheNewPicture() throws Exception {
        // The new photo is expected at index before, the end of the list, e.g. with 3 files it is
        // at index 3, and the reply's path is "/" followed by that file's path.
        int before = camera.getFiles().size();
        client.send(new TakePhotoCmd(), callback);

        NotifyInfo reply = replies.poll(5, TimeUnit.SECONDS);
        assertTrue(reply instanceof TakePhotoCmd);
        String path = ((TakePhotoCmd) reply).getPhotoInfo().getPath();
        assertEquals(before + 1, camera.getFiles().size());
        assertEquals("/" + camera.getFiles().get(before).path, path);
        // A further poll of 300 ms must find nothing, so one command completed the callback
        // exactly once.
        assertNull("answered once", replies.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopRecording_cameraNotifiesTheFinishedClip() throws Exception {
        LinkedBlockingQueue<NotifyInfo> notified = new LinkedBlockingQueue<>();
        // Camera-pushed messages arrive on this listener rather than on a callback, which is why
        // both sends below pass null.
        OnNotifyListener listener = notified::add;
        client.registerNotifyListener(listener);
        int before = camera.getFiles().size();

        VideoControlCmd start = new VideoControlCmd();
        start.setOpen(true);
        client.send(start, null);
        // The camera must push a VIDEO_CTRL message carrying the new state; next skips other
        // topics, so messages on different topics can come in any order.
        assertTrue(((VideoControlCmd) next(notified, "VIDEO_CTRL")).isOpen());
        assertTrue(camera.isRecording());

        VideoControlCmd stop = new VideoControlCmd();
        stop.setOpen(false);
        client.send(stop, null);
        assertFalse(((VideoControlCmd) next(notified, "VIDEO_CTRL")).isOpen());

        // Stopping must also push VIDEO_FINISH, whose file is the one clip added to the card.
        VideoFinishCmd finish = (VideoFinishCmd) next(notified, "VIDEO_FINISH");
        assertFalse(finish.isRecording());
        assertEquals(before + 1, camera.getFiles().size());
        assertEquals("/" + camera.getFiles().get(before).path, finish.getVideoFile().getPath());
    }

    @Test
    public void noCameraAtTheAddress_connectFailsAfterRetriesAndSendsAreRefused() throws Exception {
        // A second client aimed at CMD_PORT + 1, where no camera listens; it is released in
        // finally even if an assertion fails.
        DeviceClient other = new DeviceClient(RuntimeEnvironment.getApplication(), 0);
        LinkedBlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Integer> sent = new LinkedBlockingQueue<>();
        other.registerConnectStateListener((OnConnectStateListener) states::add);
        try {
            other.create(JieliCameraStandIn.CAMERA_IP, JieliCameraStandIn.CMD_PORT + 1);
            // The state listener must report 2 within 5 s and then 3 within 10 s, the longer wait
            // leaving room for the client's retries.
            assertEquals(Integer.valueOf(2), states.poll(5, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(3), states.poll(10, TimeUnit.SECONDS));
            assertFalse(other.isConnected());

            int files = camera.getFiles().size();
            other.send(new TakePhotoCmd(), sent::add);
            // Without a connection the send callback gets -1. The 200 ms sleep gives a stray photo
            // time to reach the card before the file count is compared.
            assertEquals(Integer.valueOf(-1), sent.poll(5, TimeUnit.SECONDS));
            Thread.sleep(200);
            assertEquals("nothing reached the camera", files, camera.getFiles().size());
        } finally {
            other.release();
        }
    }

    /**
     * Returns the first queued message with the given topic and drops the others; each poll waits
     * up to 5 s, so the AssertionError comes after 5 s with no message at all.
     */
    private static NotifyInfo next(LinkedBlockingQueue<NotifyInfo> queue, String topic) throws InterruptedException {
        for (NotifyInfo info; (info = queue.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (topic.equals(info.getTopic())) return info;
        }
        throw new AssertionError("no " + topic);
    }

    @Test
    public void deleteFiles_removesTheFileOrReportsTheOneThatFailed() throws Exception {
        // Deletes the first file on the card, then sends a second delete for the same path, which
        // no longer exists.
        String existing = "/" + camera.getFiles().get(0).path;
        DeleteFilesCmd delete = new DeleteFilesCmd();
        delete.setFilePaths(Collections.singletonList(existing));
        client.send(delete, callback);
        DeleteFilesCmd ok = (DeleteFilesCmd) replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(ok);
        assertTrue(ok.isSuccess());

        DeleteFilesCmd again = new DeleteFilesCmd();
        again.setFilePaths(Collections.singletonList(existing));
        client.send(again, callback);
        DeleteFilesCmd failed = (DeleteFilesCmd) replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(failed);
        // The second delete must fail with error type 11 and name the path it could not remove.
        assertEquals(11, failed.getErrorType());
        assertFalse(failed.isSuccess());
        assertEquals(existing, failed.getFailedPath());
    }
}
