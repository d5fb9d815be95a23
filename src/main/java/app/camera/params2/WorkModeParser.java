/*
 * Reads the reported work mode and records it on the CameraService module, updating recording
 * state for normal recording and the audio flag for audio recording.
 */
package app.camera.params2;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.Map;

public class WorkModeParser {

    public void applyWorkMode(Device device, Map<String, String> infoMap) {
        String workmodeStr = infoMap.get("workmode");
        if (!StringUtils.isBlank(workmodeStr)) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // Mode names are matched case-sensitively; unknown names change nothing, and AUDIO_REC
            // leaves curWorkMode untouched.
            if (workmodeStr.equals("PHOTO")) {
                cameraService.curWorkMode = 0;
            } else if (workmodeStr.equals("NORM_REC")) {
                cameraService.curWorkMode = 1;
                String runningStr = infoMap.get("running");
                String emrrecord = infoMap.get("emrrecord");
                // emrrecord must be exactly true, while running is compared ignoring case.
                device.recordInfo.isSensorRecOn = "true".equals(emrrecord);
                if ("true".equalsIgnoreCase(runningStr)) {
                    device.recordInfo.started();
                } else {
                    device.recordInfo.stoped();
                }
            } else if (workmodeStr.equals("AUDIO_REC")) {
                String runningStr = infoMap.get("running");
                // audioRecord becomes 1 only when running is true in any case, otherwise 0.
                device.params.audioRecord = "true".equalsIgnoreCase(runningStr) ? 1 : 0;
            }
        }
    }
}
