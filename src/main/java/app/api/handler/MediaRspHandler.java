/*
 * Reads media replies into the shared Device and turns media requests into command values.
 * onResponse acts only on a JsonResponse with faultNo 0 and non-null params. For each handled api
 * it then fills the camera options, the work mode (through the parser), the record duration or the
 * live stream URL. getValueText maps an int or String paramObj to the value word the command
 * needs.
 */
package app.api.handler;

import app.camera.params2.WorkModeParser;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

public class MediaRspHandler extends BaseApiHandler {

    /**
     * One parser instance is kept and reused for every work-mode reply.
     */
    public WorkModeParser workModeParser = new WorkModeParser();
    @Override
    public void onResponse(AbsApi apiType, BaseMsg baseMsg) {
        if (baseMsg instanceof JsonResponse && baseMsg.faultNo == 0) {
            Map<String, Object> params = ((JsonResponse) baseMsg).params;
            if (params == null) return;
            Device device = (Device) baseMsg.device;
            switch (apiType) {
                case Media_Play_GetCameraNum:
                    // camnum arrives as a decimal string, so "2" gives options {"0","1"}; zero or
                    // a negative count keeps the previous options.
                    int number = Integer.valueOf((String) params.get("camnum"));
                    if (number >0){
                        device.params.camNumOptions = new String[number];
                        for (int i = 0; i< number; i++) {
                            device.params.camNumOptions[i] = String.valueOf(i);
                        }
                    }
                    break;

                case Media_Work_GetWorkModeState:
                    // The params map is passed as a raw Map, and the parser writes the work mode
                    // into the device.
                    workModeParser.applyWorkMode(device, (Map) params);
                    break;
                case Media_Video_GetRecordDuration:
                    String rectime = (String) params.get("rectime");
                    // rectime is in seconds and times is in milliseconds, so "30" becomes 30000;
                    // the long literal keeps the product from overflowing int.
                    int seconds = Integer.parseInt(rectime);
                    device.recordInfo.times = seconds * 1000L;
                    break;
                case Media_Play_SwitchCamera:
                    String camchnl = (String) params.get("camchnl");
                    if (!StringUtils.isBlank(camchnl)) {
                        device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":554/livestream/" + camchnl;
                    }
                    break;
            }
        }
    }

    @Override
    public String getValueText(AbsApi apiType, SendMsg sendMsg) {
        switch (apiType) {
            case Media_Video_SetRecordStatus:
            {
                // Only 1 starts recording; any other value, such as 0 or 2, sends "stop".
                int status = (int) sendMsg.paramObj;
                //start, stop,
                return status == 1 ? "start" : "stop";
            }
            case Media_Audio_SetRecordStatus:
            {
                int status = (int) sendMsg.paramObj;
                //AUDIO_REC_START, AUDIO_REC_STOP
                return status == 1 ? "AUDIO_REC_START" : "AUDIO_REC_STOP";
            }
            case Media_Work_SetWorkMode:
            {
                int status = (int) sendMsg.paramObj;
                //NORM_REC, PHOTO
                switch (status) {
                    case 0:
                        return "PHOTO";
                    // Modes 1 and 2 both send the recording value.
                    case 1:
                    case 2:
                        return "NORM_REC";
                }
                // any other mode ends up with the audio stop value
                return "AUDIO_REC_STOP";
            }
            case Media_Play_SwitchCamera:
                // The camera channel string is passed through as given.
                return (String)  sendMsg.paramObj;
            default:
                return "";
        }
    }
}
