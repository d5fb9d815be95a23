/*
 * Runs the shared camera job tests against a JieLi camera over its CTP channel. Two further tests
 * check that turning the microphone off reaches the camera as AUDIO_REC status "0". They also
 * check that a FORMAT the camera refuses during recording is reported as a fault, and that
 * recording is running again afterwards. The refusal comes from a helper thread that watches
 * JieliManager's current command and answers only once the FORMAT request is in flight.
 */
package app.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import devices.CameraNetworkStandIn;
import devices.JieliCameraStandIn;
import transport.CommandRequest;

/** The camera jobs on a JieLi (type 4) camera: JieLiDevApiSender and JieLiDeviceRouter over the CTP channel (TCP 3333). */
public class JieliCameraJobsTest extends CameraJobsBase {
    private static JieliCameraStandIn jieli;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = jieli = JieliCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("jieli"));
    }

    @Override protected int family() { return 4; }
    @Override protected Class<?> routerClass() { return JieLiDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return jieli.isRecording(); }
    @Override protected int cameraFileCount() { return jieli.getFiles().size(); }

    @Test
    public void micSwitchWrite() {
        assertEquals(0, service.cmdSender.setAudioRecord(device, false).faultNo);
        assertEquals("0", jieli.getValue("AUDIO_REC", "status"));
    }

    /** A format the camera refuses, asked while it records: the recording the format stopped goes on again. */
    @Test
    public void refusedFormatResumesRecording() throws Exception {
        // Recording must be on first, so that the format has a recording to stop and resume.
        assertEquals(0, service.cmdSender.setMediaRecordStatus(device, true).faultNo);
        Thread refuse = new Thread(() -> { // the camera answers the FORMAT command with an error
            while (true) {
                // The command in flight is polled every millisecond, so the reply is sent only
                // after the request exists and the sender is waiting for it.
                CommandRequest cmd = JieliManager.getInstance().currentCmd;
                if (cmd != null && "FORMAT".equals(cmd.command.getTopic())) {
                    jieli.send("FORMAT", 1, new HashMap<>());
                    return;
                }
                ThreadUtils.sleep(1);
            }
        });
        refuse.start();
        // This call returns only after the camera's reply, and the error in that reply makes
        // isNoFault false.
        assertFalse(service.cmdSender.setDeviceSdcardFormat(device, 0).isNoFault());
        // Waiting for the helper thread ensures its reply was sent before the recording state is
        // checked.
        refuse.join();
        assertTrue(jieli.isRecording());
        // Stops recording so the camera is idle for the tests that follow.
        assertEquals(0, service.cmdSender.setMediaRecordStatus(device, false).faultNo);
    }
}
